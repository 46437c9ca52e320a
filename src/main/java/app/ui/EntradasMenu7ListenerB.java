/*
 * On any action, asks the MainFrame to show menuEntradas7 and then stores that name as its
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EntradasMenu7ListenerB implements ActionListener
{
private MainFrame window;

EntradasMenu7ListenerB(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
this.window.showMenu("menuEntradas7");
this.window.currentMenu = "menuEntradas7";   
        }
}
