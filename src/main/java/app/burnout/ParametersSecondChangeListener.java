/*
 * Change listener that hands each change event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.rpmSwitchSpinnerStateChanged handler.
 */
package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParametersSecondChangeListener implements ChangeListener {

	private LaunchFlatPanel panel;

	ParametersSecondChangeListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		LaunchFlatPanel.rpmSwitchSpinnerStateChanged(panel, e);
	}

}
