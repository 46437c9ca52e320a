package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's onCalibrateGear2, unchanged, on
 * the calling thread.
 */
final class CalibrateGear2Listener implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    CalibrateGear2Listener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onCalibrateGear2(controller, e);
    }
        
}
