package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.startTestActionPerformed along with the panel it was built
 * for.
 */
final class ActionRelay100 implements ActionListener {
	private OutputTestPanel owner;

	ActionRelay100(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.startTestActionPerformed(this.owner, e);
	}
}
