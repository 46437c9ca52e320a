/*
 * Change listener that forwards each event, with its OutputPanel, to OutputPanel.access$600.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel reference is fixed at construction and is passed on with every event.
 */
final class OutputChangeListener implements ChangeListener {
    private OutputPanel panel;
    
    OutputChangeListener(final OutputPanel outputPanel) {
        this.panel = outputPanel;
    }
    
    @Override
    public final void stateChanged(final ChangeEvent e) {
    	OutputPanel.access$600(this.panel, e);
    }
}
