package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each button action event unchanged to the owner's onButton handler.
 */
final class ControllerButtonListener implements ActionListener {
    private IgnitionSettingsPanel owner;

    ControllerButtonListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleDwellProtectionChanged(owner, event);
    }
}
