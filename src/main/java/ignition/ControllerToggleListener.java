package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owner's onToggle handler.
 */
final class ControllerToggleListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    ControllerToggleListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleDwellStartChanged(owner, event);
    }
}
