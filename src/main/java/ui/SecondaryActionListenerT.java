/*
 * Routes each action event to the static OutputPanel.handleAction16, together with the OutputPanel
 * that was supplied to its constructor.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerT implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerT(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction16(this.owner, event);
    }
}
