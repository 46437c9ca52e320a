/*
 * Receives resize events for the analog inputs content panel, but its handler has an empty body.
 */
package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class AnalogInputsResizeListener extends ComponentAdapter {
	private AnalogInputsPanel panel;
	
	AnalogInputsResizeListener(AnalogInputsPanel panel) {
		super();
		this.panel = panel;
	}

	public final void componentResized(ComponentEvent evt) {
	}
}
