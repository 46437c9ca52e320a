package app.briderel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener de estado que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class MinStepsListener implements ChangeListener {

    private BrideRelPanel owner;

    MinStepsListener(BrideRelPanel owner){
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Every change event is passed on unfiltered to minStepsSpinnerStateChanged; this class keeps
        // no state.
        owner.minStepsSpinnerStateChanged(e);
    }
    
    
}
