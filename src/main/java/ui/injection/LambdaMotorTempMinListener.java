package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleMotorTempMinChange, along with the stored
 * panel.
 */
final class LambdaMotorTempMinListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaMotorTempMinListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleMotorTempMinChange(panel, evt);
    }
}
