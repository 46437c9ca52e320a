/*
 * Forwards every change event, with the OutputPanel given at construction, to the static handler
 * OutputPanel.handleChange17.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SecondaryChangeListenerU implements ChangeListener {
    private OutputPanel owner;

    SecondaryChangeListenerU(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        OutputPanel.handleChange17(this.owner, event);
    }
}
