/*
 * Links the fixed-timing combo to the panel, whose handler stores and sends the option, then
 * enables or disables the fixed-timing fields.
 */
package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to IgnitionSettingsPanel.handleFixedTimingToggled.
 */
final class FixedTimingToggleListener implements ActionListener {
    private IgnitionSettingsPanel owner;

    FixedTimingToggleListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The enabling step runs even during construction.
        IgnitionSettingsPanel.handleFixedTimingToggled(owner, event);
    }
}
