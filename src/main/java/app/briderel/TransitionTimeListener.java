package app.briderel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener de estado que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class TransitionTimeListener implements ChangeListener {

    private BrideRelPanel owner;

    TransitionTimeListener(BrideRelPanel owner){
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Every change event is passed on unfiltered to transitionTimeSpinnerStateChanged; this class keeps
        // no state.
        owner.transitionTimeSpinnerStateChanged(e);
    }
    
}
