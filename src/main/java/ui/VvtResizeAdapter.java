/*
 * Listens for resizes of the VVT panel's scroll content, but its handler is empty, so a resize
 * does nothing.
 */
package ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class VvtResizeAdapter extends ComponentAdapter {
    
    VvtResizeAdapter(VvtPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void componentResized(ComponentEvent evt) {
    }
    
    private VvtPanel panel;
    
}
