package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector3HalfActionPerformed along with the panel it was built
 * for.
 */
final class Injector3HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector3HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector3HalfActionPerformed(this.owner, e);
	}
}
