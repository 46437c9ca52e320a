/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateG.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerG implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerG(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateG(outer, event);
	}
}
