package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owner's onToggle handler.
 */
final class ControllerToggleListener implements ChangeListener {
    private IgnitionPanel2 owner;

    ControllerToggleListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionPanel2.handleDwellStartChanged(owner, event);
    }
}
