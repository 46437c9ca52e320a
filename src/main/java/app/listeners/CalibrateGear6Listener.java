package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's onCalibrateGear6, unchanged, on
 * the calling thread.
 */
final class CalibrateGear6Listener implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    CalibrateGear6Listener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onCalibrateGear6(controller, e);
    }
        
}
