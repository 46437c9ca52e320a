/*
 * On any action, asks the MainFrame to show menuSaidas5 and stores that name as its currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaidasMenu5ListenerB implements ActionListener
{
private MainFrame window;

SaidasMenu5ListenerB(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuSaidas5");
this.window.currentMenu = "menuSaidas5";   
}
}
