/*
 * Forwards each action event, together with the panel supplied at construction, to
 * BoostControlPanel.handleActionA.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionHandlerA implements ActionListener {

	private BoostControlPanel outer;

	PanelActionHandlerA(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		BoostControlPanel.handleActionA(outer, event);
	}
}
