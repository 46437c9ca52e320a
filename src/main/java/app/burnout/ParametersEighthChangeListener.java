/*
 * Change listener that hands each change event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.controlBandSpinnerStateChanged handler.
 */
package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParametersEighthChangeListener implements ChangeListener {

	private LaunchFlatPanel panel;

	ParametersEighthChangeListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		LaunchFlatPanel.controlBandSpinnerStateChanged(panel, e);
	}

}
