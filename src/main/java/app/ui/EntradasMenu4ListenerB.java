/*
 * On any action, asks the MainFrame to show menuEntradas4 and stores that name as its currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EntradasMenu4ListenerB implements ActionListener
{
private MainFrame window;

EntradasMenu4ListenerB(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuEntradas4");
this.window.currentMenu = "menuEntradas4";   
}
}
