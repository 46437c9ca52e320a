/*
 * Shows menuEntradas4 on the owning MainFrame when an action fires, then records it as the
 * window's currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EntradasMenu4Listener implements ActionListener 
{
private MainFrame window;

EntradasMenu4Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuEntradas4");
this.window.currentMenu = "menuEntradas4";  
    }
}
