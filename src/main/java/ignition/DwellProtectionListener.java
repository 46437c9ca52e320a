/*
 * Links the dwell protection combo to the panel, whose handler stores and sends the option, then
 * enables or disables the max-dwell fields.
 */
package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to IgnitionSettingsPanel.handleDwellProtectionChanged.
 */
final class DwellProtectionListener implements ActionListener {
    private IgnitionSettingsPanel owner;

    DwellProtectionListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The enabling step runs even during construction.
        IgnitionSettingsPanel.handleDwellProtectionChanged(owner, event);
    }
}
