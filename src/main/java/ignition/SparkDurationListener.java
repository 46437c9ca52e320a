/*
 * Routes spark-duration change events to IgnitionSettingsPanel's static handler, along with the
 * panel this listener was created for.
 */
package ignition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event unchanged to IgnitionSettingsPanel.handleSparkDurationChanged.
 */
final class SparkDurationListener implements ChangeListener {
    /**
     * Only the constructor writes this field, and nothing reassigns it.
     */
    private IgnitionSettingsPanel owner;

    SparkDurationListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        IgnitionSettingsPanel.handleSparkDurationChanged(owner, event);
    }
}
