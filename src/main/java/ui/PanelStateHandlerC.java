/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateC.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerC implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerC(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateC(outer, event);
	}
}
