package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owner's onSelect handler.
 */
final class ControllerSelectListener implements ActionListener {
    private IgnitionPanel2 owner;

    ControllerSelectListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionPanel2.handleOutputPolarityChanged(owner, event);
    }
}
