package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the owner's onSelect handler.
 */
final class ControllerSelectListener implements ActionListener {
    private IgnitionSettingsPanel owner;

    ControllerSelectListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleOutputPolarityChanged(owner, event);
    }
}
