package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's btnReset_ActionPerformed, unchanged, on the
 * calling thread.
 */
final class ActionRelay5 implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    ActionRelay5(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onAutoCalibrate(controller, e);
    }
        
}
