package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector4HalfActionPerformed along with the panel it was built
 * for.
 */
final class Injector4HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector4HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector4HalfActionPerformed(this.owner, e);
	}
}
