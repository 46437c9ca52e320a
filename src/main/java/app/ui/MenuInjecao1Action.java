package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuInjecao1Action implements ActionListener {
    private MainFrame frame;
    
    MenuInjecao1Action(MainFrame frame) {
        this.frame = frame;
    }
    /**
     * Ação que exibe o menu Injeção 1 ao clicar
     * no respectivo botão.
     * @param e O evento gerado pela ação.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        frame.showMenu("menuInjecao1");

        // Recording it here lets SaveFileWorker show menuInjecao1 again after a project is loaded.
        frame.currentMenu = "menuInjecao1";
    }
}
