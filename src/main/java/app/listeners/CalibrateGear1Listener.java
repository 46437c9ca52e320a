package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's onCalibrateGear1, unchanged, on
 * the calling thread.
 */
final class CalibrateGear1Listener implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    CalibrateGear1Listener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onCalibrateGear1(controller, e);
    }
        
}
