/*
 * Routes mouse clicks to MainFrame.lbDadosActionPerformed, and mouse entering and leaving to
 * lbDadosEnter and lbDadosExited, passing each event unchanged.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MainMouseAdapterTwo extends MouseAdapter
{
private MainFrame window;

MainMouseAdapterTwo(MainFrame w){this.window = w;}

@Override
public void mouseClicked(MouseEvent evt) {
        this.window.lbDadosActionPerformed(evt);
    }

@Override
public void mouseEntered(MouseEvent evt) {
        this.window.lbDadosEnter(evt);
    }

@Override
public void mouseExited(MouseEvent evt) {
        this.window.lbDadosExited(evt);
    }
}
