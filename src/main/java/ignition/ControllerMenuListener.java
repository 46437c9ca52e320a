package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each menu action event unchanged to the owner's onMenu.
 */
final class ControllerMenuListener implements ActionListener {
    private IgnitionSettingsPanel owner;

    ControllerMenuListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleSystemTypeChanged(owner, event);
    }
}
