/*
 * On each action event, shows the menu keyed "menuEntradas5" in the frame and records that key as
 * its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuEntradas5Action implements ActionListener {
    private MainFrame frame;
    
    MenuEntradas5Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuEntradas5");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuEntradas5";
    }
}
