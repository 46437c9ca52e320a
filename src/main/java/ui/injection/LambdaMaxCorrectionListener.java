package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleMaxCorrectionChange, along with the stored
 * panel.
 */
final class LambdaMaxCorrectionListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaMaxCorrectionListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleMaxCorrectionChange(panel, evt);
    }
}
