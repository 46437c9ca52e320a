package app.briderel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener de estado que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class StateListener400 implements ChangeListener {

    private BrideRelPanel owner;

    StateListener400(BrideRelPanel owner){
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Every change event is passed on unfiltered to transitionTimeSpinnerStateChanged; this class keeps
        // no state.
        owner.transitionTimeSpinnerStateChanged(e);
    }
    
}
