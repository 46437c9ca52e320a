/*
 * Forwards each resize of the component it listens to to MainFrame.menusComponentResized; move,
 * show and hide events are left unhandled.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter {
    private MainFrame frame;
    
    ResizeAdapter(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void componentResized(final ComponentEvent e) {
        frame.menusComponentResized(e);
    }
}
