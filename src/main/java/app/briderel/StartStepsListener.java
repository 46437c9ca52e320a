package app.briderel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener de estado que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class StartStepsListener implements ChangeListener {

    private BrideRelPanel owner;

    StartStepsListener(BrideRelPanel owner){
        this.owner = owner;
    }
    
    @Override
    public final void stateChanged(ChangeEvent e) {
        // Every change event is passed on unfiltered to startStepsSpinnerStateChanged; this class keeps
        // no state.
        owner.startStepsSpinnerStateChanged(e);
    }
    
}
