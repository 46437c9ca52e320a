package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector2FullActionPerformed along with the panel it was built
 * for.
 */
final class Injector2FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector2FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector2FullActionPerformed(this.owner, e);
	}
}
