package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's gbDemand_StateChanged, unchanged, on the calling
 * thread.
 */
final class StateChangeRelay2 implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    StateChangeRelay2(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onGear4RatioChanged(controller, e);
    }
        
}
