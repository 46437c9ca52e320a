/*
 * Passes only the ancestor-removed event on to CylinderAdjustPanel.panelAncestorChanged; moved and
 * added events are ignored, so the panel sees just its removal.
 */
package ui.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

 final class FuelTrimAncestorListener implements AncestorListener
 {
	private CylinderAdjustPanel panel;

	FuelTrimAncestorListener(CylinderAdjustPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void ancestorMoved(AncestorEvent evt) {
		// Não usado
	}

	@Override
	public final void ancestorAdded(AncestorEvent evt) {
		// Não usado
	}

	@Override
	public final void ancestorRemoved(AncestorEvent evt) {
		panel.panelAncestorChanged(evt);

	}

}
