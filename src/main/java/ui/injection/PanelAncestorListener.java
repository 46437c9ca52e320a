/*
 * Stops the animation of both injection tables when the panel leaves its component hierarchy. The
 * add and move callbacks are empty, so nothing here restarts the animations.
 */
package ui.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class PanelAncestorListener implements AncestorListener {
	private QuickInjectionPanel panel;

	PanelAncestorListener(QuickInjectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
	}

	@Override
	public final void ancestorRemoved(AncestorEvent event) {
		panel.tpsTable.stopAnimation();
		panel.mapTable.stopAnimation();
	}
}
