package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition1HalfActionPerformed along with the panel it was built
 * for.
 */
final class Ignition1HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition1HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition1HalfActionPerformed(this.owner, e);
	}
}
