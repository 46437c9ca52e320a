package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owner's onCommand handler.
 */
final class ControllerCommandListener implements ActionListener {
    private IgnitionPanel2 owner;

    ControllerCommandListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionPanel2.handleFixedTimingToggled(owner, event);
    }
}
