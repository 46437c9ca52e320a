/*
 * Forwards resize events to CylinderAdjustPanel.scrollContentResized; other component events use
 * ComponentAdapter's empty defaults.
 */
package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

 final class FuelTrimResizeListener extends ComponentAdapter
 {
	private CylinderAdjustPanel panel;

	FuelTrimResizeListener(CylinderAdjustPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent evt) {
		panel.scrollContentResized(evt);
	}

}
