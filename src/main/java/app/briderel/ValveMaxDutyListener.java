package app.briderel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener de estado que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class ValveMaxDutyListener implements ChangeListener {

    private BrideRelPanel owner;

    ValveMaxDutyListener(BrideRelPanel owner){
        this.owner = owner;
    }


    @Override
    public final void stateChanged(ChangeEvent e) {
        // Every change event is passed on unfiltered to valveMaxDutySpinnerStateChanged; this class keeps
        // no state.
        owner.valveMaxDutySpinnerStateChanged(e);
    }
}
