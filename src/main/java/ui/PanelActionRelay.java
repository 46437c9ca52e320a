/*
 * Forwards every action event, together with the OutputConfigPanel given at construction, to the
 * static handler OutputConfigPanel.handleAction4.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionRelay implements ActionListener {
    private OutputConfigPanel owner;

    PanelActionRelay(OutputConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OutputConfigPanel.handleAction4(this.owner, event);
    }
}
