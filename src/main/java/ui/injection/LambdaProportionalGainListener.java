package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleProportionalGainChange, along with the stored
 * panel.
 */
final class LambdaProportionalGainListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaProportionalGainListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleProportionalGainChange(panel, evt);
    }
}
