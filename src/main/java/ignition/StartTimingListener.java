/*
 * Routes start-timing change events to IgnitionSettingsPanel's static handler, pairing each event
 * with the panel given at construction.
 */
package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards every change event unchanged to IgnitionSettingsPanel.handleStartTimingChanged.
 */
final class StartTimingListener implements ChangeListener {
    /**
     * Fixed at construction, so each listener instance is tied to one panel.
     */
    private IgnitionSettingsPanel owner;

    StartTimingListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleStartTimingChanged(owner, event);
    }
}
