/*
 * Receives resize events from the content panel it is registered on; componentResized has an empty
 * body, so nothing happens on resize.
 */
package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FirstPulseResizeListener extends ComponentAdapter {
    private FirstPulsePanel panel;
            
    FirstPulseResizeListener(FirstPulsePanel panel) {
        this.panel = panel;
    }
            
    @Override public final void componentResized(ComponentEvent event) {
        
    }
}
