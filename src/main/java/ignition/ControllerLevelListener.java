package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owner's onLevelChanged handler.
 */
final class ControllerLevelListener implements ChangeListener {
    private IgnitionPanel2 owner;

    ControllerLevelListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionPanel2.handleSparkDurationChanged(owner, event);
    }
}
