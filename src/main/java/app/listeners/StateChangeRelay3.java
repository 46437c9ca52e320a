package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's gbGear_StateChanged, unchanged, on the calling
 * thread.
 */
final class StateChangeRelay3 implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    StateChangeRelay3(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onGear5RatioChanged(controller, e);
    }
        
}
