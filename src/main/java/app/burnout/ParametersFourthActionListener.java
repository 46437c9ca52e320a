/*
 * Action listener that hands each action event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.flatEnableComboActionPerformed handler.
 */
package app.burnout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParametersFourthActionListener implements ActionListener {

	private LaunchFlatPanel panel;

	ParametersFourthActionListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		LaunchFlatPanel.flatEnableComboActionPerformed(panel, e);
	}

}
