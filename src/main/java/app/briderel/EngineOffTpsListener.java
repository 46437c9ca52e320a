package app.briderel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener de estado que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class EngineOffTpsListener implements ChangeListener {

    private BrideRelPanel owner;

    EngineOffTpsListener(BrideRelPanel owner){
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Every change event is passed on unfiltered to engineOffTpsSpinnerStateChanged; no state is kept.
        owner.engineOffTpsSpinnerStateChanged(e);
    }
}
