package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector2OffActionPerformed along with the panel it was built
 * for.
 */
final class Injector2OffTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector2OffTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector2OffActionPerformed(this.owner, e);
	}
}
