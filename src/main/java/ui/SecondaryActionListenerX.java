/*
 * Routes each action event to the static OutputPanel.handleAction2, together with the OutputPanel
 * that was supplied to its constructor.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerX implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerX(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction2(this.owner, event);
    }
}
