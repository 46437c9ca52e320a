/*
 * Keeps the channel 3 angle in step with its spinner once the panel has loaded: each change is
 * clamped by validateValue, saved to the store under caractmotor/angATDC3 and, only while the
 * serial link is ready, also written to the ECU, followed by the restart notice.
 */
package app.bluetooth;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class Angle3Listener implements ChangeListener {

    private EngineSpecPanel panel;

    Angle3Listener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        if (!panel.initializing) {
            panel.angleAtdc3Spinner.setValue(ValueConverter.validateValue(panel.angleAtdc3Spinner.getValue(), "caractmotor", "angATDC3"));
            ValueConverter.writeValue(panel.store, panel.angleAtdc3Spinner.getValue(), "caractmotor", "angATDC3");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.store, panel.angleAtdc3Spinner.getValue(), "caractmotor", "angATDC3");
                panel.view.showRestartNotice();
            }
        }
    }
}
