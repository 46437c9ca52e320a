package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's onGear6RatioChanged, unchanged, on the calling
 * thread.
 */
final class Gear6RatioListener implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    Gear6RatioListener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onGear6RatioChanged(controller, e);
    }
        
}
