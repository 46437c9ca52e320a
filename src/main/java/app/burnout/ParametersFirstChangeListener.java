/*
 * Change listener that hands each change event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.controlBandIgnitionSpinnerStateChanged handler.
 */
package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParametersFirstChangeListener implements ChangeListener {

	private LaunchFlatPanel panel;

	ParametersFirstChangeListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		LaunchFlatPanel.controlBandIgnitionSpinnerStateChanged(panel, e);
	}

}
