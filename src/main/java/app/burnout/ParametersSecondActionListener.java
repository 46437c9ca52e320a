/*
 * Action listener that hands each action event, with the held LaunchFlatPanel, to the static
 * LaunchFlatPanel.signalPolarityComboActionPerformed handler.
 */
package app.burnout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParametersSecondActionListener implements ActionListener {

	private LaunchFlatPanel panel;

	ParametersSecondActionListener(LaunchFlatPanel p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		LaunchFlatPanel.signalPolarityComboActionPerformed(panel, e);
	}

}
