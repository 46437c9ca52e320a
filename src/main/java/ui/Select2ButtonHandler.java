/*
 * When the first Selecionar button fires, runs chooseOutput for slot saidaGeral2, then has
 * TuningMenus refresh menu states with the panel's appContext.
 */
package ui;

import app.ui.TuningMenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Select2ButtonHandler implements ActionListener {
	private OutputConfigPanel panel;

	Select2ButtonHandler(OutputConfigPanel panel) {
        this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		OutputConfigPanel panelRef = this.panel;
        this.panel.chooseOutput("saidaGeral2");
		TuningMenus.refreshMenuStates(panelRef.appContext);
	}
}
