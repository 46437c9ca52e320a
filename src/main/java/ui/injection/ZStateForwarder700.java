package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleMinRunTimeChange, along with the stored
 * panel.
 */
final class ZStateForwarder700 implements ChangeListener {

    private LambdaControlPanel panel;

    ZStateForwarder700(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleMinRunTimeChange(panel, evt);
    }
}
