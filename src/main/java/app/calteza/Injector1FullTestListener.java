package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector1FullActionPerformed along with the panel it was built
 * for.
 */
final class Injector1FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector1FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector1FullActionPerformed(this.owner, e);
	}
}
