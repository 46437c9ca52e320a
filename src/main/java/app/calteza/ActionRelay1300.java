package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector3HalfActionPerformed along with the panel it was built
 * for.
 */
final class ActionRelay1300 implements ActionListener {
	private OutputTestPanel owner;

	ActionRelay1300(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector3HalfActionPerformed(this.owner, e);
	}
}
