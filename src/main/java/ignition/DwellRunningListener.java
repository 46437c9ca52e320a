/*
 * Links the running-dwell spinner to the panel, whose handler validates, stores and, when
 * connected, sends the value.
 */
package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards every change event unchanged to IgnitionSettingsPanel.handleDwellRunningChanged.
 */
final class DwellRunningListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    DwellRunningListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        // The handler ignores the call while the panel is still initializing.
        IgnitionSettingsPanel.handleDwellRunningChanged(owner, event);
    }
}
