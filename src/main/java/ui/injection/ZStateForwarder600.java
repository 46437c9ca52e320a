package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleTpsMaxChange, along with the stored
 * panel.
 */
final class ZStateForwarder600 implements ChangeListener {

    private LambdaControlPanel panel;

    ZStateForwarder600(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleTpsMaxChange(panel, evt);
    }
}
