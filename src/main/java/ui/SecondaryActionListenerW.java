/*
 * Passes each action event to the static OutputPanel.handleAction1, supplying the OutputPanel
 * stored when this listener was built.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerW implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerW(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction1(this.owner, event);
    }
}
