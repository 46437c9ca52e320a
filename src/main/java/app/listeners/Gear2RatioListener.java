package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's onGear2RatioChanged, unchanged, on the
 * calling thread.
 */
final class Gear2RatioListener implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    Gear2RatioListener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onGear2RatioChanged(controller, e);
    }
        
}
