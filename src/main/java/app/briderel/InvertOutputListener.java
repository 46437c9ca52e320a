package app.briderel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener de ação que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class InvertOutputListener implements ActionListener {

    private BrideRelPanel owner;

    InvertOutputListener(BrideRelPanel owner){
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Every action event goes straight to invertOutputComboActionPerformed, with no filtering
        // done here.
        owner.invertOutputComboActionPerformed(e);
    }
    
}
