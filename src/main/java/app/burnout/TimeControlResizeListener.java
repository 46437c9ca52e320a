/*
 * Resize listener on the time-control content panel whose componentResized handler does nothing.
 */
package app.burnout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TimeControlResizeListener extends ComponentAdapter {

	private TimeControlPanel panel;

	TimeControlResizeListener(TimeControlPanel p) {
		super();
		panel = p;
	}

	@Override
	public final void componentResized(ComponentEvent e) {}

}
