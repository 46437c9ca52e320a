/*
 * On each action event, shows the menu keyed "menuSaidas8" in the frame and records that key as
 * its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuSaidas8Action implements ActionListener {
    private MainFrame frame;
    
    MenuSaidas8Action(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuSaidas8");

        // SaveFileWorker.done reopens the menu key stored here.
        frame.currentMenu = "menuSaidas8";
    }
}
