/*
 * Change listener that hands each change event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.combustExtraSpinnerStateChanged handler.
 */
package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParametersSeventhChangeListener implements ChangeListener {

	private LaunchFlatPanel panel;

	ParametersSeventhChangeListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		LaunchFlatPanel.combustExtraSpinnerStateChanged(panel, e);
	}

}
