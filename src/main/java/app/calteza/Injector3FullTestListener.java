package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector3FullActionPerformed along with the panel it was built
 * for.
 */
final class Injector3FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector3FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector3FullActionPerformed(this.owner, e);
	}
}
