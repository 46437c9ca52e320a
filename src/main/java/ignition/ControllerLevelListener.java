package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owner's onLevelChanged handler.
 */
final class ControllerLevelListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    ControllerLevelListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleSparkDurationChanged(owner, event);
    }
}
