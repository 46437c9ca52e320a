/*
 * On each action event, shows the menu keyed "menuLimitadores" in the frame and records that key
 * as its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuLimitadoresAction implements ActionListener {
    private MainFrame frame;
    
    MenuLimitadoresAction(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuLimitadores");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuLimitadores";
    }
}
