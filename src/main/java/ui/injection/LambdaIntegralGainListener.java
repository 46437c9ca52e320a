package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleIntegralGainChange, along with the stored
 * panel.
 */
final class LambdaIntegralGainListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaIntegralGainListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleIntegralGainChange(panel, evt);
    }
}
