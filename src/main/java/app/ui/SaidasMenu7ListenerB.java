/*
 * On any action, asks the MainFrame to show menuSaidas7 and then stores that name as its
 * currentMenu.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaidasMenu7ListenerB implements ActionListener 
{
private MainFrame window;

SaidasMenu7ListenerB(MainFrame w){this.window = w;}

@Override
public void actionPerformed(ActionEvent evt) {
        this.window.showMenu("menuSaidas7");
        this.window.currentMenu = "menuSaidas7";   
}
}
