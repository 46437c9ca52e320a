package app.calteza;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Forwards only resize events to OutputTestPanel.contentPanelComponentResized. Other component events keep the
 * adapter's empty defaults.
 */
final class ContentResizeListener extends ComponentAdapter {
	private OutputTestPanel owner;

	ContentResizeListener(OutputTestPanel owner) {
		this.owner = owner;
	}

	public final void componentResized(ComponentEvent e) {
		OutputTestPanel.contentPanelComponentResized(this.owner, e);
	}
}
