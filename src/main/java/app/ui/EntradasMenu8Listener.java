/*
 * Shows menuEntradas8 on the owning MainFrame when an action fires, then records it as the
 * window's currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EntradasMenu8Listener implements ActionListener 
{
private MainFrame window;

EntradasMenu8Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuEntradas8");
this.window.currentMenu = "menuEntradas8"; 
}
}
