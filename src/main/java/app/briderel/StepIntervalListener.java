package app.briderel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener de ação que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class StepIntervalListener implements ActionListener {

    private BrideRelPanel owner;

    StepIntervalListener(BrideRelPanel owner){
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Every action event goes straight to stepIntervalComboActionPerformed, with no filtering
        // done here.
        owner.stepIntervalComboActionPerformed(e);
    }
    
}
