/*
 * Action listener that forwards each event, with its OutputPanel, to OutputPanel.access$500.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The panel reference is fixed at construction and is passed on with every event.
 */
final class OutputActionListener implements ActionListener {
    private OutputPanel panel;
    
    OutputActionListener(final OutputPanel outputPanel) {
        this.panel = outputPanel;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
    	OutputPanel.access$500(this.panel, e);
    }
}
