package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector1HalfActionPerformed along with the panel it was built
 * for.
 */
final class Injector1HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector1HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector1HalfActionPerformed(this.owner, e);
	}
}
