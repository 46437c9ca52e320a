/*
 * Links the max-dwell spinner to the panel, whose handler validates, stores and, when connected,
 * sends the value.
 */
package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to IgnitionSettingsPanel.handleDwellMaxChanged.
 */
final class DwellMaxListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    DwellMaxListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        // The handler ignores the call while the panel is still initializing.
        IgnitionSettingsPanel.handleDwellMaxChanged(owner, event);
    }
}
