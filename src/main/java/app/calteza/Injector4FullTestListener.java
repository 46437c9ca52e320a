package app.calteza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to OutputTestPanel.injector4FullActionPerformed along with the panel it was built
 * for.
 */
final class Injector4FullTestListener implements ActionListener {
	private OutputTestPanel owner;

	Injector4FullTestListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		OutputTestPanel.injector4FullActionPerformed(this.owner, e);
	}
}
