/*
 * Change listener that passes each event and its OutputPanel to OutputPanel.access$800.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the OutputPanel given at construction and uses it for every forwarded event.
 */
final class InputChangeListener implements ChangeListener {
    private OutputPanel panel;
    
    InputChangeListener(final OutputPanel outputPanel) {
        this.panel = outputPanel;
    }
    @Override
    public final void stateChanged(final ChangeEvent event) {
    	OutputPanel.access$800(this.panel, event);
    }
}
