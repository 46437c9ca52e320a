package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuMarchaLenta2Action implements ActionListener {
    private MainFrame frame;
    
    MenuMarchaLenta2Action(MainFrame frame) {
        this.frame = frame;
    }
    /**
     * Ação que exibe o menu Marcha Lenta 2 ao clicar
     * no respectivo botão.
     * @param e O evento gerado pela ação.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuMarchaLenta2");

        // Recording it here lets SaveFileWorker show menuMarchaLenta2 again after a project is
        // loaded.
        frame.currentMenu = "menuMarchaLenta2";
    }
}
