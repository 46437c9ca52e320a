package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition3HalfActionPerformed along with the panel it was built
 * for.
 */
final class Ignition3HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition3HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition3HalfActionPerformed(this.owner, e);
	}
}
