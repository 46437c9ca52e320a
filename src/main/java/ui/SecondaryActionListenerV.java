/*
 * Forwards every action event, with the OutputPanel given at construction, to the static handler
 * OutputPanel.handleAction18.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerV implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerV(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction18(this.owner, event);
    }
}
