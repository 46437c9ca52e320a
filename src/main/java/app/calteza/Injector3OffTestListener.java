package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector3OffActionPerformed along with the panel it was built
 * for.
 */
final class Injector3OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector3OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector3OffActionPerformed(this.owner, e);
	}
}
