package app.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

final class MenuMapas1Action implements ActionListener {
    private MainFrame frame;
    
    MenuMapas1Action(MainFrame frame) {
        this.frame = frame;
    }
    /**
     * Ação que exibe o menu Mapas 1 ao clicar
     * no respectivo botão.
     * @param e O evento gerado pela ação.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // aguarda o fim da inicialização
        while(true){
            // Polls every 10 ms. An interrupt is only logged and the polling goes on.
            if(frame.starting) try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                Logger.getLogger(TuningMenus.class.getName()).log(Level.SEVERE, null, ex);
            }
            else
                break;
        }
        // Reached only once frame.starting is false. The wait cursor set above stays on until this
        // point.
        frame.showMenu("menuMapas1");

        frame.currentMenu = "menuMapas1";
        frame.setCursor(Cursor.getDefaultCursor());
    }
}
