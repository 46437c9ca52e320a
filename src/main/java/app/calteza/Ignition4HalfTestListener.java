package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition4HalfActionPerformed along with the panel it was built
 * for.
 */
final class Ignition4HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition4HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition4HalfActionPerformed(this.owner, e);
	}
}
