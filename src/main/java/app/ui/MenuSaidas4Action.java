/*
 * On each action event, shows the menu keyed "menuSaidas4" in the frame and records that key as
 * its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuSaidas4Action implements ActionListener {
    private MainFrame frame;
    
    MenuSaidas4Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuSaidas4");

        // SaveFileWorker.done reopens the menu key stored here.
        frame.currentMenu = "menuSaidas4";
    }
}
