/*
 * On any action, asks the MainFrame to show menuSaidas4 and stores that name as its currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaidasMenu4ListenerB implements ActionListener
{
private MainFrame window;

SaidasMenu4ListenerB(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuSaidas4");
this.window.currentMenu = "menuSaidas4";   
}
}
