package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards every spinner change event unchanged to the owner's onSpinnerChanged.
 */
final class ControllerSpinnerListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    ControllerSpinnerListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleDwellRunningChanged(owner, event);
    }
}
