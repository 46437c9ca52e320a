/*
 * Shows menuMapas5 on the owning MainFrame when an action fires, then records it as the window's
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MapasMenu5Listener implements ActionListener 
{
private MainFrame window;

MapasMenu5Listener(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuMapas5");
this.window.currentMenu = "menuMapas5"; 
}
}
