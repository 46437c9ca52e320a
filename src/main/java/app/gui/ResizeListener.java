/*
 * A component listener attached to the content panel; its resize callback has an empty body, so
 * resizing is left entirely to the layout managers.
 */
package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {

    private RpmPhaseSignalPanel panel;

    ResizeListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
    }
}
