package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owner's onChange handler.
 */
final class ControllerChangeListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    ControllerChangeListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleDwellMaxChanged(owner, event);
    }
}
