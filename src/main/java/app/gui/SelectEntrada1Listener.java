/*
 * Pressing slot 1's button opens the picker with entradaAnalog1, then TuningMenus refreshes menu
 * states through the panel's frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.TuningMenus;

final class SelectEntrada1Listener implements ActionListener {
	
	private AnalogInputsPanel entrada1;

	SelectEntrada1Listener(AnalogInputsPanel entrada1) {
		this.entrada1 = entrada1;
	}

	public final void actionPerformed(ActionEvent event) {
		entrada1.selectEntrada("entradaAnalog1"); //$NON-NLS-1$
		TuningMenus.refreshMenuStates(entrada1.refresher);
	}
}
