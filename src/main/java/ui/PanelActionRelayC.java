/*
 * Routes each action event to the static OutputConfigPanel.handleAction6, along with the
 * OutputConfigPanel that was supplied to its constructor.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionRelayC implements ActionListener {
    private OutputConfigPanel owner;

    PanelActionRelayC(OutputConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputConfigPanel.handleAction6(this.owner, event);
    }
}
