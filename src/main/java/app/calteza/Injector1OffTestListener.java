package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector1OffActionPerformed along with the panel it was built
 * for.
 */
final class Injector1OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector1OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector1OffActionPerformed(this.owner, e);
	}
}
