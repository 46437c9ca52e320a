package app.burnout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Forwards component resize events to the owning {@link LaunchFlatPanel}.
 */
final class ParametersResizeListener extends ComponentAdapter {

	private LaunchFlatPanel panel;

	ParametersResizeListener(LaunchFlatPanel p) {
		super();
		panel = p;
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		// LaunchFlatPanel recomputes positions from the event; no layout work happens in this
		// class.
		LaunchFlatPanel.contentPanelComponentResized(panel, e);
	}

}
