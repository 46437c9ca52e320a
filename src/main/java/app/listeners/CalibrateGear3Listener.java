package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's onCalibrateGear3, unchanged, on the
 * calling thread.
 */
final class CalibrateGear3Listener implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    CalibrateGear3Listener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onCalibrateGear3(controller, e);
    }
        
}
