/*
 * Shows menuMapas4 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MapasMenu4Listener implements ActionListener
{
private MainFrame window;

MapasMenu4Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuMapas4");
this.window.currentMenu = "menuMapas4"; 
   }
}
