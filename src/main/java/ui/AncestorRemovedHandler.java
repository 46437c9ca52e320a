/*
 * Listens for ancestor changes on a BoostControlPanel component. It acts only on removal, passing
 * the panel and event to BoostControlPanel.handleAncestorRemoved; moves and additions are ignored.
 */
package ui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class AncestorRemovedHandler implements AncestorListener {

	private BoostControlPanel outer;

	AncestorRemovedHandler(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void ancestorMoved(AncestorEvent event) {}

	@Override
	public final void ancestorAdded(AncestorEvent event) {}

	@Override
	public final void ancestorRemoved(AncestorEvent event) {
		BoostControlPanel.handleAncestorRemoved(outer, event);
	}
}
