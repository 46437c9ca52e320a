package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to the owner's onChange handler.
 */
final class ControllerChangeListener implements ChangeListener {
    private IgnitionPanel2 owner;

    ControllerChangeListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionPanel2.handleDwellMaxChanged(owner, event);
    }
}
