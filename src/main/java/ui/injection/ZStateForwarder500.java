package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleRpmMinChange, along with the stored
 * panel.
 */
final class ZStateForwarder500 implements ChangeListener {

    private LambdaControlPanel panel;

    ZStateForwarder500(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleRpmMinChange(panel, evt);
    }
}
