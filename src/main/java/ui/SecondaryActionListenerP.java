/*
 * Forwards every action event, with the OutputPanel given at construction, to the static handler
 * OutputPanel.handleAction12.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerP implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerP(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction12(this.owner, event);
    }
}
