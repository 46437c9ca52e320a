package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition1FullActionPerformed along with the panel it was built
 * for.
 */
final class Ignition1FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition1FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition1FullActionPerformed(this.owner, e);
	}
}
