/*
 * Pressing slot 2's button opens the picker with entradaAnalog2, then TuningMenus refreshes menu
 * states through the panel's frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.TuningMenus;

final class SelectEntrada2Listener implements ActionListener {
	private AnalogInputsPanel entrada2;

	SelectEntrada2Listener(AnalogInputsPanel entrada2) {
		this.entrada2 = entrada2;
	}

	public final void actionPerformed(ActionEvent event) {
		entrada2.selectEntrada("entradaAnalog2"); //$NON-NLS-1$
		TuningMenus.refreshMenuStates(entrada2.refresher);
	}
}
