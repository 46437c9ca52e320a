/*
 * When the third Selecionar button fires, runs chooseOutput for slot saidaGeral4, then has
 * TuningMenus refresh menu states with the panel's appContext.
 */
package ui;

import app.ui.TuningMenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Select4ButtonHandler implements ActionListener {
	private OutputConfigPanel panel;

	Select4ButtonHandler(OutputConfigPanel panel) {
        this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		OutputConfigPanel panelRef = this.panel;
        this.panel.chooseOutput("saidaGeral4");
		TuningMenus.refreshMenuStates(panelRef.appContext);
	}
}
