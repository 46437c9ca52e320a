/*
 * On each action event, shows the menu keyed "menuDiagnostico2" in the frame and records that key
 * as its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuDiagnostico2Action implements ActionListener {
    private MainFrame frame;
    
    MenuDiagnostico2Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuDiagnostico2");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuDiagnostico2";
    }
}
