package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's onGear5RatioChanged, unchanged, on the calling
 * thread.
 */
final class Gear5RatioListener implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    Gear5RatioListener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onGear5RatioChanged(controller, e);
    }
        
}
