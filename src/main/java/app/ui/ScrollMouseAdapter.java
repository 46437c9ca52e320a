/*
 * Forwards click, enter and exit mouse events on the component it listens to to MainFrame's scroll
 * handlers; other mouse events keep MouseAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScrollMouseAdapter extends MouseAdapter {
    /**
     * Frame that receives each forwarded event, fixed by the constructor.
     */
    private MainFrame frame;
    
    ScrollMouseAdapter(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent e) {
        frame.scrollMouseClicked(e);
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        frame.scrollMouseEntered(e);
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        frame.scrollMouseExited(e);
    }
}
