/*
 * On each action event, shows the menu keyed "menuVelocidadeMarcha" in the frame and records that
 * key as its current menu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuVelocidadeMarchaAction implements ActionListener {
    private MainFrame frame;
    
    MenuVelocidadeMarchaAction(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuVelocidadeMarcha");

        // SaveFileWorker.done reopens whichever menu key is stored here.
        frame.currentMenu = "menuVelocidadeMarcha";
    }
}
