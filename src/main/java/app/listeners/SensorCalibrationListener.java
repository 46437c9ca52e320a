package app.listeners;

import javax.swing.event.ChangeListener;

/**
 * Forwards every change event to the controller's onSensorCalibrationChanged, unchanged, on the
 * calling thread.
 */
final class SensorCalibrationListener implements ChangeListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    SensorCalibrationListener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void stateChanged(final javax.swing.event.ChangeEvent e) {
        GearSpeedPanel.onSensorCalibrationChanged(controller, e);
    }
        
}
