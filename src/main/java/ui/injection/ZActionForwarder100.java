package ui.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to LambdaControlPanel.handleEnableAction, along with the stored
 * panel.
 */
final class ZActionForwarder100 implements ActionListener {

    private LambdaControlPanel panel;

    ZActionForwarder100(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        LambdaControlPanel.handleEnableAction(panel, evt);
    }
}
