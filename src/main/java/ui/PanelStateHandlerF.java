/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateF.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerF implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerF(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateF(outer, event);
	}
}
