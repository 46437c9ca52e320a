/*
 * Shows the same "menuArrancada2" menu as MenuArrancada2Action on each action event and records
 * that key as the frame's current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuArrancada2RepeatAction implements ActionListener {
    private MainFrame frame;
    
    MenuArrancada2RepeatAction(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuArrancada2");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuArrancada2";
    }
}
