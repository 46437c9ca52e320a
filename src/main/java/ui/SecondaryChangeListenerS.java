/*
 * Routes each change event to the static OutputPanel.handleChange15, together with the OutputPanel
 * that was supplied to its constructor.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SecondaryChangeListenerS implements ChangeListener {
    private OutputPanel owner;

    SecondaryChangeListenerS(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        OutputPanel.handleChange15(this.owner, event);
    }
}
