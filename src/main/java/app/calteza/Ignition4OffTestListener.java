package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition4OffActionPerformed along with the panel it was built
 * for.
 */
final class Ignition4OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition4OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition4OffActionPerformed(this.owner, e);
	}
}
