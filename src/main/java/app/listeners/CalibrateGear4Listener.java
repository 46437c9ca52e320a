package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's onCalibrateGear4, unchanged, on the
 * calling thread.
 */
final class CalibrateGear4Listener implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    CalibrateGear4Listener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onCalibrateGear4(controller, e);
    }
        
}
