/*
 * On each action event, shows the menu keyed "menuEntradas8" in the frame and records that key as
 * its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuEntradas8Action implements ActionListener {
    private MainFrame frame;
    
    MenuEntradas8Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuEntradas8");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuEntradas8";
    }
}
