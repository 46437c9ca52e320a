/*
 * Change listener that hands each change event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.tpsMaxSpinnerStateChanged handler.
 */
package app.burnout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParametersThirdChangeListener implements ChangeListener {

	private LaunchFlatPanel panel;

	ParametersThirdChangeListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		LaunchFlatPanel.tpsMaxSpinnerStateChanged(panel, e);
	}

}
