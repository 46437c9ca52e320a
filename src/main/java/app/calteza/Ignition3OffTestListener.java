package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition3OffActionPerformed along with the panel it was built
 * for.
 */
final class Ignition3OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition3OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition3OffActionPerformed(this.owner, e);
	}
}
