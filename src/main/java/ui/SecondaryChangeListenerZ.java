/*
 * Passes each change event to the static OutputPanel.handleChange4, supplying the OutputPanel
 * stored when this listener was built.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SecondaryChangeListenerZ implements ChangeListener {
    private OutputPanel owner;

    SecondaryChangeListenerZ(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        OutputPanel.handleChange4(this.owner, event);
    }
}
