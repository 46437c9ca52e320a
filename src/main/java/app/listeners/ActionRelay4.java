package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's btnInsertSpeed_ActionPerformed, unchanged, on
 * the calling thread.
 */
final class ActionRelay4 implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    ActionRelay4(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onCalibrateGear6(controller, e);
    }
        
}
