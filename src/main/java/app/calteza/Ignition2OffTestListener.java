package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition2OffActionPerformed along with the panel it was built
 * for.
 */
final class Ignition2OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition2OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition2OffActionPerformed(this.owner, e);
	}
}
