/*
 * On each action event, shows the menu keyed "menuDiagnostico1" in the frame and records that key
 * as its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuDiagnostico1Action implements ActionListener {
    private MainFrame frame;
    
    MenuDiagnostico1Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuDiagnostico1");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuDiagnostico1";
    }
}
