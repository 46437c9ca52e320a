/*
 * Routes mouse clicks to MainFrame.lbAquecimentoActionPerformed, and mouse entering and leaving to
 * lbAquecimentoEnter and lbAquecimentoExited, passing each event unchanged.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MainMouseAdapterThree extends MouseAdapter
{
private MainFrame window;

MainMouseAdapterThree(MainFrame w){this.window = w;}

@Override
public void mouseClicked(MouseEvent evt) {
        this.window.lbAquecimentoActionPerformed(evt);
}

@Override
public void mouseEntered(MouseEvent evt) {
        this.window.lbAquecimentoEnter(evt);
}

@Override
public void mouseExited(MouseEvent evt) {
        this.window.lbAquecimentoExited(evt);
}

}
