/*
 * Routes each action event to the static OutputPanel.handleAction11, together with the OutputPanel
 * that was supplied to its constructor.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerO implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerO(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction11(this.owner, event);
    }
}
