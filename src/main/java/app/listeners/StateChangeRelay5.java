package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's gbEnableMotor_StateChanged, unchanged, on the
 * calling thread.
 */
final class StateChangeRelay5 implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    StateChangeRelay5(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onSensorCalibrationChanged(controller, e);
    }
        
}
