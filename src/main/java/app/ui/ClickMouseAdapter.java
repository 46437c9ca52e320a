/*
 * Passes only mouse clicks on to MainFrame.headerMouseClicked; press, release, enter and exit
 * events fall through to MouseAdapter's empty defaults.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickMouseAdapter extends MouseAdapter {
    private MainFrame frame;
    
    ClickMouseAdapter(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent e) {
        frame.headerMouseClicked(e);
    }
}
