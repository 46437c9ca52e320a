package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleRpmMinChange, along with the stored
 * panel.
 */
final class LambdaRpmMinListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaRpmMinListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleRpmMinChange(panel, evt);
    }
}
