package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to LambdaControlPanel.handleMinRunTimeChange, along with the stored
 * panel.
 */
final class LambdaMinRunTimeListener implements ChangeListener {

    private LambdaControlPanel panel;

    LambdaMinRunTimeListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        LambdaControlPanel.handleMinRunTimeChange(panel, evt);
    }
}
