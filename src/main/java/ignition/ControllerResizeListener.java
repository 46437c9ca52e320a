package ignition;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener para redimensionamento
 */
final class ControllerResizeListener extends ComponentAdapter {
    private IgnitionPanel2 owner;

    ControllerResizeListener(IgnitionPanel2 owner) {
        this.owner = owner;
    }

    /**
     * Only resize events are forwarded; moves, shows and hides keep ComponentAdapter's empty
     * defaults.
     */
    @Override
    public final void componentResized(ComponentEvent event) {
        IgnitionPanel2.handleContentResized(owner, event);
    }
}
