package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition2OffActionPerformed along with the panel it was built
 * for.
 */
final class ActionRelay1800 implements ActionListener {
	private OutputTestPanel owner;

	ActionRelay1800(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition2OffActionPerformed(this.owner, e);
	}
}
