/*
 * On any action, asks the MainFrame to show menuSaidas3 and stores that name as its currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaidasMenu3ListenerB implements ActionListener
{
private MainFrame window;

SaidasMenu3ListenerB(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuSaidas3");
this.window.currentMenu = "menuSaidas3";   
}
}
