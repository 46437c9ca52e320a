package ignition;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener para redimensionamento
 */
final class ControllerResizeListener extends ComponentAdapter {
    private IgnitionSettingsPanel owner;

    ControllerResizeListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    /**
     * Only resize events are forwarded; moves, shows and hides keep ComponentAdapter's empty
     * defaults.
     */
    @Override
    public final void componentResized(ComponentEvent event) {
        IgnitionSettingsPanel.handleContentResized(owner, event);
    }
}
