/*
 * Forwards each resize event, together with the held panel, to BoostControlPanel.handleResize.
 */
package ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PanelResizeHandler extends ComponentAdapter {

	private BoostControlPanel outer;

	PanelResizeHandler(BoostControlPanel outer) {
		this.outer = outer;
	}

	@Override
	public final void componentResized(ComponentEvent event) {
		BoostControlPanel.handleResize(outer, event);
	}
}
