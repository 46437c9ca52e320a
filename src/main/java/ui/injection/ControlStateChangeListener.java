/*
 * Routes every change event it receives to the flowSpinnerStateChanged handler of the injection
 * config panel given at construction.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events to the injection config panel.
 */
final class ControlStateChangeListener implements ChangeListener {

	/**
	 * Target panel, set once by the constructor.
	 */
	private InjectionConfigPanel panel;

	ControlStateChangeListener(InjectionConfigPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		panel.flowSpinnerStateChanged(event);
	}
}
