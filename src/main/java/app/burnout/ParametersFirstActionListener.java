/*
 * Action listener that hands each action event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.clutchSignalComboActionPerformed handler.
 */
package app.burnout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParametersFirstActionListener implements ActionListener {

	private LaunchFlatPanel panel;

	ParametersFirstActionListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		LaunchFlatPanel.clutchSignalComboActionPerformed(panel, e);
	}

}
