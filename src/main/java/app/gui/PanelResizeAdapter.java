/*
 * Resize listener attached to the sensor panel's content area. Its handler does nothing, and the
 * stored panel reference is never read.
 */
package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PanelResizeAdapter extends ComponentAdapter {
   private SensorConfigPanel panel;

   PanelResizeAdapter(SensorConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void componentResized(ComponentEvent event) {
      // Resizing needs no adjustment.
   }
}
