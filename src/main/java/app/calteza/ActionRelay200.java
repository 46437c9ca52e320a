package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.stopTestActionPerformed along with the panel it was built
 * for.
 */
final class ActionRelay200 implements ActionListener {
	private OutputTestPanel owner;

	ActionRelay200(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.stopTestActionPerformed(this.owner, e);
	}
}
