/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateH.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerH implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerH(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateH(outer, event);
	}
}
