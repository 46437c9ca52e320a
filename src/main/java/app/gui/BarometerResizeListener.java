/*
 * Listens for resizes of the barometer panel's content area, holding the owning panel it was
 * created for.
 */
package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class BarometerResizeListener extends ComponentAdapter {
	private BarometerSensorPanel owner;
	BarometerResizeListener(BarometerSensorPanel owner) {this.owner = owner;}
	@Override
	public final void componentResized(ComponentEvent e) {

	}
}
