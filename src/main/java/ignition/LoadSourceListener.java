/*
 * Routes load-source action events to IgnitionSettingsPanel's static handler, which needs the
 * panel passed in explicitly.
 */
package ignition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to IgnitionSettingsPanel.handleLoadSourceChanged.
 */
final class LoadSourceListener implements ActionListener {
    /**
     * Set only by the constructor, and passed along with each event.
     */
    private IgnitionSettingsPanel owner;

    LoadSourceListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        IgnitionSettingsPanel.handleLoadSourceChanged(owner, event);
    }
}
