/*
 * Passes each action event to the static OutputConfigPanel.handleAction5, supplying the panel
 * stored when this relay was constructed.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionRelayB implements ActionListener {
    private OutputConfigPanel owner;

    PanelActionRelayB(OutputConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputConfigPanel.handleAction5(this.owner, event);
    }
}
