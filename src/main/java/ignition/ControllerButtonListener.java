package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each button action event unchanged to the owner's onButton handler.
 */
final class ControllerButtonListener implements ActionListener {
    private IgnitionPanel2 owner;

    ControllerButtonListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionPanel2.handleDwellProtectionChanged(owner, event);
    }
}
