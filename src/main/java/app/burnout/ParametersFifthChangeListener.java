/*
 * Change listener that hands each change event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.rpmFinalSpinnerStateChanged handler.
 */
package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParametersFifthChangeListener implements ChangeListener {

	private LaunchFlatPanel panel;

	ParametersFifthChangeListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		LaunchFlatPanel.rpmFinalSpinnerStateChanged(panel, e);
	}

}
