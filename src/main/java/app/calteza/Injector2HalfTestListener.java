package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector2HalfActionPerformed along with the panel it was built
 * for.
 */
final class Injector2HalfTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector2HalfTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector2HalfActionPerformed(this.owner, e);
	}
}
