/*
 * Listens for resizes of the tachometer panel's scroll content, but its handler is empty, so a
 * resize causes no action.
 */
package ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TachometerResizeAdapter extends ComponentAdapter {
        
    TachometerResizeAdapter(TachometerPanel panel) {

        this.panel = panel;
    }
    @Override
    public final void componentResized(ComponentEvent evt) {
    }
    
    private TachometerPanel panel;
    
}
