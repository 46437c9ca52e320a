/*
 * Stops the secondary injection table's worker when the panel or an ancestor is removed or hidden;
 * the other ancestor events do nothing.
 */
package app.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class InjectionMapAncestorListener implements AncestorListener {

	private SecondaryInjectionMapPanel panel;

	InjectionMapAncestorListener(SecondaryInjectionMapPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void ancestorAdded(AncestorEvent ancestorevent) {
	}

	@Override
	public final void ancestorRemoved(AncestorEvent ancestorevent) {
		// ancestorAdded is empty, so this listener never restarts the worker.
		this.panel.grid.stopWorker();
	}

	@Override
	public final void ancestorMoved(AncestorEvent ancestorevent) {
	}

}
