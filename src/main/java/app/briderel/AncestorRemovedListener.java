package app.briderel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Listener de parent container removed
 * repassa a remoção do painel para o painel de configuração
 * @see BrideRelPanel
 */
final class AncestorRemovedListener implements AncestorListener {

    private BrideRelPanel owner;

    AncestorRemovedListener(BrideRelPanel owner){
        this.owner = owner;
    }

    @Override
    public final void ancestorRemoved(AncestorEvent evt) {
        // Only removal reaches the panel, through formAncestorRemoved; added and moved events are
        // dropped here.
        owner.formAncestorRemoved(evt);
    }
    
    @Override
    public final void ancestorMoved(AncestorEvent evt) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent evt) {
    }
    
}
