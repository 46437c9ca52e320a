/*
 * Routes every action event it receives to the controlAlgorithmBoxActionPerformed handler of the
 * injection config panel passed to its constructor.
 */
package ui.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the injection config panel.
 */
final class ControlAlgorithmActionListener implements ActionListener {

    /**
     * Panel that receives every forwarded event; set once by the constructor.
     */
    private InjectionConfigPanel panel;

    ControlAlgorithmActionListener(InjectionConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.controlAlgorithmBoxActionPerformed(event);
    }
}
