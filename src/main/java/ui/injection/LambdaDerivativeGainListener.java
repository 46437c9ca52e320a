package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleDerivativeGainChange, along with the stored
 * panel.
 */
final class LambdaDerivativeGainListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaDerivativeGainListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleDerivativeGainChange(panel, evt);
    }
}
