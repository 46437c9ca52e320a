package app.briderel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Listener de parent container removed
 * quando o painel de configuração de marcha lenta é retirado da tela 
 * a animação da tabela é interrompida
 * @see IdleRpmPanel
 */
final class IdleRpmAncestorListener implements AncestorListener{

    private IdleRpmPanel owner;

    IdleRpmAncestorListener(IdleRpmPanel owner){
        this.owner = owner;
    }

    @Override
    public final void ancestorRemoved(AncestorEvent evt) {
        // Stops the table animation whenever the panel leaves its container; added and moved
        // events are ignored.
        owner.tableView.stopAnimation();
    }
    
    @Override
    public final void ancestorMoved(AncestorEvent evt) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent evt) {
    }
    
}
