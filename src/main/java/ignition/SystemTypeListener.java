/*
 * Routes system-type action events to IgnitionSettingsPanel's static handler, passing the owning
 * panel as its first argument.
 */
package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to IgnitionSettingsPanel.handleSystemTypeChanged.
 */
final class SystemTypeListener implements ActionListener {
    /**
     * Assigned once by the constructor and handed to the handler on each event.
     */
    private IgnitionSettingsPanel owner;

    SystemTypeListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleSystemTypeChanged(owner, event);
    }
}
