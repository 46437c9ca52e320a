package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.startTestActionPerformed along with the panel it was built
 * for.
 */
final class StartTestListener implements ActionListener {
	private OutputTestPanel owner;

	StartTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.startTestActionPerformed(this.owner, e);
	}
}
