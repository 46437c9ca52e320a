/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateB.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerB implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerB(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateB(outer, event);
	}
}
