/*
 * Shows menuInjecao8 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InjecaoMenu8Listener implements ActionListener 
{
private MainFrame window;

InjecaoMenu8Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuInjecao8");
this.window.currentMenu = "menuInjecao8"; 
    }
 }
