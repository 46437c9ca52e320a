package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owner's onAction handler.
 */
final class ControllerActionListener implements ActionListener {
    private IgnitionSettingsPanel owner;

    ControllerActionListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleLoadSourceChanged(owner, event);
    }
}
