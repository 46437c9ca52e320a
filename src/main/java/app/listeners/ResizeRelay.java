/*
 * Component listener that relays resize notifications to GearSpeedPanel's static handler, passing
 * the panel it was built with as the first argument.
 */
package app.listeners;

import java.awt.event.ComponentAdapter;

/**
 * Forwards only componentResized to GearSpeedPanel.onPanelResized; other component events are
 * ignored.
 */
final class ResizeRelay extends ComponentAdapter {
    
    private app.listeners.GearSpeedPanel controller;
    
    ResizeRelay(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void componentResized(final java.awt.event.ComponentEvent e) {
        GearSpeedPanel.onPanelResized(controller, e);
    }  
        
}
