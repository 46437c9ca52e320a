/*
 * Forwards click, enter and exit mouse events on the component it listens to to MainFrame's table
 * handlers; other mouse events keep MouseAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseAdapter extends MouseAdapter {
    /**
     * Frame that receives each forwarded event, fixed by the constructor.
     */
    private MainFrame frame;
    
    TableMouseAdapter(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent e) {
        frame.tableMouseClicked(e);
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        frame.tableMouseEntered(e);
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        frame.tableMouseExited(e);
    }
}
