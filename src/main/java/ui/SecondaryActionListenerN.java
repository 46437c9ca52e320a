/*
 * Passes each action event to the static OutputPanel.handleAction10, supplying the OutputPanel
 * stored when this listener was built.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerN implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerN(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction10(this.owner, event);
    }
}
