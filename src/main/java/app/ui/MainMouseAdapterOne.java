/*
 * Routes mouse clicks to MainFrame.btnMainActionPerformed, and mouse entering and leaving to
 * btnMainEnter and btnMainExit, passing each event unchanged.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 final class MainMouseAdapterOne extends MouseAdapter
 {
private MainFrame window;

MainMouseAdapterOne(MainFrame w){this.window = w;}

@Override
public void mouseClicked(MouseEvent evt) {
        this.window.btnMainActionPerformed(evt);
    }

@Override
public void mouseEntered(MouseEvent evt) {
        this.window.btnMainEnter(evt);
    }

@Override
public void mouseExited(MouseEvent evt) {
        this.window.btnMainExit(evt);
    }
 }
