/*
 * Forwards every action event, with the OutputPanel given at construction, to the static handler
 * OutputPanel.handleAction3.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListenerY implements ActionListener {
    private OutputPanel owner;

    SecondaryActionListenerY(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputPanel.handleAction3(this.owner, event);
    }
}
