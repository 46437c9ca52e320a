/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateA.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerA implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerA(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateA(outer, event);
	}
}
