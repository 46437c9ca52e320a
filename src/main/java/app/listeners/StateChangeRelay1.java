package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's gbMotor_StateChanged, unchanged, on the calling
 * thread.
 */
final class StateChangeRelay1 implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    StateChangeRelay1(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onGear3RatioChanged(controller, e);
    }
        
}
