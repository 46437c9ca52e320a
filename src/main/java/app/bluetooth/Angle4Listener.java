/*
 * Keeps the channel 4 angle in step with its spinner once the panel has loaded: each change is
 * clamped by validateValue, saved to the store under caractmotor/angATDC4 and, only while the
 * serial link is ready, also written to the ECU, followed by the restart notice.
 */
package app.bluetooth;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class Angle4Listener implements ChangeListener {

    private EngineSpecPanel panel;

    Angle4Listener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        if (!panel.initializing) {
            panel.angleAtdc4Spinner.setValue(ValueConverter.validateValue(panel.angleAtdc4Spinner.getValue(), "caractmotor", "angATDC4"));
            ValueConverter.writeValue(panel.store, panel.angleAtdc4Spinner.getValue(), "caractmotor", "angATDC4");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.store, panel.angleAtdc4Spinner.getValue(), "caractmotor", "angATDC4");
                panel.view.showRestartNotice();
            }
        }
    }
}
