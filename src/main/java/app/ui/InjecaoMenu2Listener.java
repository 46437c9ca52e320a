/*
 * Shows menuInjecao2 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InjecaoMenu2Listener implements ActionListener 
{
private MainFrame window;

InjecaoMenu2Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuInjecao2");
this.window.currentMenu = "menuInjecao2"; 
}
}
