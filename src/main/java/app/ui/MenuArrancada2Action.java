/*
 * On each action event, shows the menu keyed "menuArrancada2" in the frame and records that key as
 * its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuArrancada2Action implements ActionListener {
    private MainFrame frame;
    
    MenuArrancada2Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuArrancada2");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuArrancada2";
    }
}
