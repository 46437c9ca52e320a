package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owner's onCommand handler.
 */
final class ControllerCommandListener implements ActionListener {
    private IgnitionSettingsPanel owner;

    ControllerCommandListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleFixedTimingToggled(owner, event);
    }
}
