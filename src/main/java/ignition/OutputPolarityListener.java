/*
 * Routes output-polarity action events to IgnitionSettingsPanel's static handler, supplying the
 * panel as its first argument.
 */
package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to IgnitionSettingsPanel.handleOutputPolarityChanged.
 */
final class OutputPolarityListener implements ActionListener {
    /**
     * Assigned once in the constructor and reused for every event.
     */
    private IgnitionSettingsPanel owner;

    OutputPolarityListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleOutputPolarityChanged(owner, event);
    }
}
