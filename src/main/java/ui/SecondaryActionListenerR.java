/*
 * Passes each action event to the static OutputPanel.handleAction14, supplying the OutputPanel
 * stored when this listener was built.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerR implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerR(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction14(this.owner, event);
    }
}
