/*
 * Receives resize events from TempSensorPanel's content panel; its componentResized body is empty,
 * so a resize changes nothing.
 */
package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PanelResizeListener extends ComponentAdapter
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	PanelResizeListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}

	// #method handle functionality
	@Override
	public final void componentResized(ComponentEvent event)
	{
	}
}
