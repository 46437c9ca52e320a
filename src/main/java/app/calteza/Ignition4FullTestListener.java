package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition4FullActionPerformed along with the panel it was built
 * for.
 */
final class Ignition4FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition4FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition4FullActionPerformed(this.owner, e);
	}
}
