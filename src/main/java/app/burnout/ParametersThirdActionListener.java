/*
 * Action listener that hands each action event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.launchEnableComboActionPerformed handler.
 */
package app.burnout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParametersThirdActionListener implements ActionListener {

	private LaunchFlatPanel panel;

	ParametersThirdActionListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		LaunchFlatPanel.launchEnableComboActionPerformed(panel, e);
	}

}
