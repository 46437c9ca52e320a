/*
 * Stops the time-control table's animation when the panel leaves its ancestor chain; move and add
 * events are ignored.
 */
package app.burnout;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class TimeControlAncestorListener implements AncestorListener {

	private TimeControlPanel panel;

	TimeControlAncestorListener(TimeControlPanel p) {
		this.panel = p;
	}

	@Override
	public final void ancestorMoved(AncestorEvent e) {
	}

	@Override
	public final void ancestorAdded(AncestorEvent e) {
	}

	@Override
	public final void ancestorRemoved(AncestorEvent e) {
		panel.tempoTable.stopAnimation();
	}

}
