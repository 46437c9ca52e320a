/*
 * Shows menuSaidas5 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaidasMenu5Listener implements ActionListener 
{
private MainFrame window;

SaidasMenu5Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuSaidas5");
this.window.currentMenu = "menuSaidas5";  
    }
}
