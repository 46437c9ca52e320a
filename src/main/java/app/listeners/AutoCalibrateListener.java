package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's onAutoCalibrate, unchanged, on the
 * calling thread.
 */
final class AutoCalibrateListener implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    AutoCalibrateListener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onAutoCalibrate(controller, e);
    }
        
}
