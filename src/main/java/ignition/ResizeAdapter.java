/*
 * Receives resize events from the ignition panel's content area, but its only override has an
 * empty body, so a resize does nothing.
 */
package ignition;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter {

	private IgnitionPanel panel;
	
	ResizeAdapter(IgnitionPanel ignitionPanel) {
		this.panel = ignitionPanel;
	}

	@Override
	public final void componentResized(ComponentEvent event) {
	}

}
