/*
 * Keeps the channel 2 angle in step with its spinner once the panel has loaded: each change is
 * clamped by validateValue, saved to the store under caractmotor/angATDC2 and, only while the
 * serial link is ready, also written to the ECU, followed by the restart notice.
 */
package app.bluetooth;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class Angle2Listener implements ChangeListener {

    private EngineSpecPanel panel;

    Angle2Listener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        if (!panel.initializing) {
            panel.angleAtdc2Spinner.setValue(ValueConverter.validateValue(panel.angleAtdc2Spinner.getValue(), "caractmotor", "angATDC2"));
            ValueConverter.writeValue(panel.store, panel.angleAtdc2Spinner.getValue(), "caractmotor", "angATDC2");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.store, panel.angleAtdc2Spinner.getValue(), "caractmotor", "angATDC2");
                panel.view.showRestartNotice();
            }
        }
    }
}
