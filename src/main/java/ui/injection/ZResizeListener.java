package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes every resize event straight to LambdaControlPanel.handleResize, along with the stored
 * panel.
 */
final class ZResizeListener extends ComponentAdapter {

    private LambdaControlPanel panel;

    ZResizeListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void componentResized(ComponentEvent evt) {
        LambdaControlPanel.handleResize(panel, evt);
    }
}
