package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owner's onValueChanged handler.
 */
final class ControllerValueListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    ControllerValueListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleFixedTimingChanged(owner, event);
    }
}
