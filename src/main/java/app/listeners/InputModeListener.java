package app.listeners;

import java.awt.event.ActionListener;

/**
 * Forwards every action event to the controller's onInputModeChanged, unchanged, on
 * the calling thread.
 */
final class InputModeListener implements ActionListener {
    
    private app.listeners.GearSpeedPanel controller;
    
    InputModeListener(final app.listeners.GearSpeedPanel controller) {
        this.controller = controller;
    }
    
    public final void actionPerformed(final java.awt.event.ActionEvent e) {
        GearSpeedPanel.onInputModeChanged(controller, e);
    }
        
}
