/*
 * Forwards click, enter and exit mouse events on the component it listens to to MainFrame's chart
 * handlers; other mouse events keep MouseAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ChartMouseAdapter extends MouseAdapter {
    /**
     * Frame that receives each forwarded event, fixed by the constructor.
     */
    private MainFrame frame;
    
    ChartMouseAdapter(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent e) {
        frame.chartMouseClicked(e);
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        frame.chartMouseEntered(e);
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        frame.chartMouseExited(e);
    }
}
