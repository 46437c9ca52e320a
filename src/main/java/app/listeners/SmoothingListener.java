package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's onSmoothingChanged, unchanged, on the
 * calling thread.
 */
final class SmoothingListener implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    SmoothingListener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onSmoothingChanged(controller, e);
    }
        
}
