/*
 * Attaches to the fuel-cut content panel with an empty resize handler, so resizing leaves
 * everything to the layout.
 */
package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FuelCutResizeListener extends ComponentAdapter {

    private FuelCutPanel panel;

    FuelCutResizeListener(FuelCutPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void componentResized(ComponentEvent evt) {
    }
}
