package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleDerivativeGainChange, along with the stored
 * panel.
 */
final class ZStateForwarder1000 implements ChangeListener {

    private LambdaControlPanel panel;

    ZStateForwarder1000(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleDerivativeGainChange(panel, evt);
    }
}
