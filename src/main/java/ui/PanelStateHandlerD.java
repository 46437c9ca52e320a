/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateD.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerD implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerD(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateD(outer, event);
	}
}
