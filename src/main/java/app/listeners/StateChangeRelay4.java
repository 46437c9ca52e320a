package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's gbSpeed_StateChanged, unchanged, on the calling
 * thread.
 */
final class StateChangeRelay4 implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    StateChangeRelay4(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onGear6RatioChanged(controller, e);
    }
        
}
