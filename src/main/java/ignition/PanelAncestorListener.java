/*
 * Stops the animation of both ignition grids when the panel is removed from its ancestor hierarchy
 * and ignores added and moved events. It reads the panel's package-private grid fields, so both
 * must already be set.
 */
package ignition;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class PanelAncestorListener implements AncestorListener {

	private IgnitionPanel panel;

	PanelAncestorListener(IgnitionPanel thisPanel) {
		this.panel = thisPanel;
	}

	@Override
	public final void ancestorRemoved(AncestorEvent event) {
		this.panel.airTable.stopAnimation();
		this.panel.coolantTable.stopAnimation();
	}

	@Override
	public final void ancestorMoved(AncestorEvent event) {
		return;
	}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
		return;
	}
	
}
