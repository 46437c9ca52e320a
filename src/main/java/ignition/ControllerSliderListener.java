package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards every slider change event unchanged to the owner's onSliderChanged.
 */
final class ControllerSliderListener implements ChangeListener {
    private IgnitionSettingsPanel owner;

    ControllerSliderListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleStartTimingChanged(owner, event);
    }
}
