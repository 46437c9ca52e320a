/*
 * Forwards each action event, together with the panel supplied at construction, to
 * BoostControlPanel.handleActionB.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionHandlerB implements ActionListener {

	private BoostControlPanel outer;

	PanelActionHandlerB(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		BoostControlPanel.handleActionB(outer, event);
	}
}
