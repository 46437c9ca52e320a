/*
 * Forwards click, enter and exit mouse events on the component it listens to to MainFrame's graph
 * handlers; other mouse events keep MouseAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GraphMouseAdapter extends MouseAdapter {
    /**
     * Frame that receives each forwarded event, fixed by the constructor.
     */
    private MainFrame frame;
    
    GraphMouseAdapter(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent e) {
        frame.graphMouseClicked(e);
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        frame.graphMouseEntered(e);
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        frame.graphMouseExited(e);
    }
}
