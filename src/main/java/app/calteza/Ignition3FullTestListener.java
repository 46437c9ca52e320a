package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition3FullActionPerformed along with the panel it was built
 * for.
 */
final class Ignition3FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition3FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition3FullActionPerformed(this.owner, e);
	}
}
