/*
 * Pressing slot 3's button opens the picker with entradaAnalog3, then TuningMenus refreshes menu
 * states through the panel's frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.TuningMenus;

final class SelectEntrada3Listener implements ActionListener {
	private AnalogInputsPanel entrada3;
	
	SelectEntrada3Listener(AnalogInputsPanel entrada3) {
		this.entrada3 = entrada3;
	}

	public final void actionPerformed(ActionEvent event) {
		entrada3.selectEntrada("entradaAnalog3"); //$NON-NLS-1$
		TuningMenus.refreshMenuStates(entrada3.refresher);
	}
}
