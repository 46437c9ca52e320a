package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition2FullActionPerformed along with the panel it was built
 * for.
 */
final class Ignition2FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition2FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition2FullActionPerformed(this.owner, e);
	}
}
