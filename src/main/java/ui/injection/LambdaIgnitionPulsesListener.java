package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleIgnitionPulsesChange, along with the stored
 * panel.
 */
final class LambdaIgnitionPulsesListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaIgnitionPulsesListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleIgnitionPulsesChange(panel, evt);
    }
}
