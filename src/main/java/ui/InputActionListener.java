/*
 * Action listener that hands each event, with its OutputPanel, to OutputPanel.access$700.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds the OutputPanel given at construction; that panel is passed on with every event.
 */
final class InputActionListener implements ActionListener {
    private OutputPanel panel;
    
    InputActionListener(final OutputPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent event) {
    	OutputPanel.access$700(this.panel, event);
    }
}
