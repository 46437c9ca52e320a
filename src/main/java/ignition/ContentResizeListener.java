/*
 * Swing resize adapter bound to one IgnitionSettingsPanel; each componentResized event is handed,
 * with that owner, to the panel's static handleContentResized method.
 */
package ignition;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener para redimensionamento
 */
final class ContentResizeListener extends ComponentAdapter {
    private IgnitionSettingsPanel owner;

    ContentResizeListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        IgnitionSettingsPanel.handleContentResized(owner, event);
    }
}
