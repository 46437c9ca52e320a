package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector4OffActionPerformed along with the panel it was built
 * for.
 */
final class Injector4OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector4OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector4OffActionPerformed(this.owner, e);
	}
}
