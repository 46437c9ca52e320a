/*
 * Passes each change event to the static OutputPanel.handleChange13, supplying the OutputPanel
 * stored when this listener was built.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SecondaryChangeListenerQ implements ChangeListener {
    private OutputPanel owner;

    SecondaryChangeListenerQ(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        OutputPanel.handleChange13(this.owner, event);
    }
}
