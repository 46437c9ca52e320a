/*
 * Shows menuInjecao7 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InjecaoMenu7Listener implements ActionListener 
{
private MainFrame window;

InjecaoMenu7Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuInjecao7");
this.window.currentMenu = "menuInjecao7"; 
}
}
