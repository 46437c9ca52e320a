package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.stopTestActionPerformed along with the panel it was built
 * for.
 */
final class StopTestListener implements ActionListener {
	private OutputTestPanel owner;

	StopTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.stopTestActionPerformed(this.owner, e);
	}
}
