/*
 * Shows menuSaidas7 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaidasMenu7Listener implements ActionListener 
{
private MainFrame window;

SaidasMenu7Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuSaidas7");
this.window.currentMenu = "menuSaidas7";  
}
}
