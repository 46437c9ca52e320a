/*
 * Change listener that hands each change event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.launchIgnitionSpinnerStateChanged handler.
 */
package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParametersSixthChangeListener implements ChangeListener {

	private LaunchFlatPanel panel;

	ParametersSixthChangeListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		LaunchFlatPanel.launchIgnitionSpinnerStateChanged(panel, e);
	}

}
