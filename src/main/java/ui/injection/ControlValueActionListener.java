/*
 * Routes every action event it receives to the injectorCountBoxActionPerformed handler of the
 * injection config panel given at construction.
 */
package ui.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the injection config panel.
 */
final class ControlValueActionListener implements ActionListener {

	/**
	 * Target panel, set once by the constructor.
	 */
	private InjectionConfigPanel panel;

	ControlValueActionListener(InjectionConfigPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		panel.injectorCountBoxActionPerformed(event);
	}
}
