/*
 * On any action, asks the MainFrame to show menuEntradas8 and stores that name as its currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EntradasMenu8ListenerB implements ActionListener
{
private MainFrame window;

EntradasMenu8ListenerB(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuEntradas8");
this.window.currentMenu = "menuEntradas8";   
}
}
