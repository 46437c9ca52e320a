/*
 * Links the start-dwell spinner to the panel, whose handler validates, stores and, when connected,
 * sends the value.
 */
package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to IgnitionSettingsPanel.handleDwellStartChanged.
 */
final class DwellStartListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    DwellStartListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        // The handler ignores the call while the panel is still initializing.
        IgnitionSettingsPanel.handleDwellStartChanged(owner, event);
    }
}
