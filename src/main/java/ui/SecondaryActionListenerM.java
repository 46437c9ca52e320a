/*
 * Forwards every action event, with the OutputPanel given at construction, to the static handler
 * OutputPanel.handleAction9.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerM implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerM(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction9(this.owner, event);
    }
}
