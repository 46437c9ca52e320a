/*
 * On each action event, shows the menu keyed "menuSaidas7" in the frame and records that key as
 * its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuSaidas7Action implements ActionListener {
    private MainFrame frame;
    
    MenuSaidas7Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuSaidas7");

        // SaveFileWorker.done reopens the menu key stored here.
        frame.currentMenu = "menuSaidas7";
    }
}
