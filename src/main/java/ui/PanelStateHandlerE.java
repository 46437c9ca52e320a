/*
 * Forwards each change event, together with the panel supplied at construction, to
 * BoostControlPanel.handleStateE.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelStateHandlerE implements ChangeListener {

	private BoostControlPanel outer;

	PanelStateHandlerE(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		BoostControlPanel.handleStateE(outer, event);
	}
}
