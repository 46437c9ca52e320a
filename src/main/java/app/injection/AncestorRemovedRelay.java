/*
 * Stops the map grid's worker whenever the injection map panel or one of its ancestors leaves the
 * displayed component hierarchy; add and move events do nothing.
 */
package app.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class AncestorRemovedRelay implements AncestorListener
{
	private InjectionMapPanel panel;
	
	AncestorRemovedRelay(InjectionMapPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void ancestorAdded(AncestorEvent evt)
	{
		;
	}

	@Override
	public final void ancestorMoved(AncestorEvent evt)
	{
		;
	}

	@Override
	public final void ancestorRemoved(AncestorEvent event)
	{
		this.panel.mapGrid.stopWorker();
	}
}
