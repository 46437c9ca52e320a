package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.ignition2HalfActionPerformed along with the panel it was built
 * for.
 */
final class Ignition2HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Ignition2HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.ignition2HalfActionPerformed(this.owner, e);
	}
}
