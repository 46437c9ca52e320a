/*
 * Shows menuInjecao5 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InjecaoMenu5Listener implements ActionListener 
{
private MainFrame window;

InjecaoMenu5Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuInjecao5");
this.window.currentMenu = "menuInjecao5"; 
}
}
