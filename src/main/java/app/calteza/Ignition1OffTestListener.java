package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition1OffActionPerformed along with the panel it was built
 * for.
 */
final class Ignition1OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition1OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition1OffActionPerformed(this.owner, e);
	}
}
