package ui.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to LambdaControlPanel.handleEnableAction, along with the stored
 * panel.
 */
final class LambdaEnableListener implements ActionListener {

    private LambdaControlPanel panel;

    LambdaEnableListener(LambdaControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        LambdaControlPanel.handleEnableAction(panel, evt);
    }
}
