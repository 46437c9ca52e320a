/*
 * Holds the battery panel for resize events on its content panel; the handler does nothing.
 */
package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class BatteryPanelResizeListener extends ComponentAdapter {

	private BatteryVoltagePanel battery;

	BatteryPanelResizeListener(BatteryVoltagePanel battery) {
		super();
		this.battery = battery;
	}

	public final void componentResized(ComponentEvent evt) {
	}
}
