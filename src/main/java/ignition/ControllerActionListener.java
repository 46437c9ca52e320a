package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owner's onAction handler.
 */
final class ControllerActionListener implements ActionListener {
    private IgnitionPanel2 owner;

    ControllerActionListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionPanel2.handleLoadSourceChanged(owner, event);
    }
}
