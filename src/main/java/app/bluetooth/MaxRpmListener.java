/*
 * Clamps the maximum start RPM spinner through validateValue and saves it under
 * caractmotor/maxRPMpartida once the panel has loaded. It also sends the value to the ECU when the
 * link is ready. Unlike the other spinner listeners, it never shows the restart notice.
 */
package app.bluetooth;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MaxRpmListener implements ChangeListener {

    private EngineSpecPanel panel;

    MaxRpmListener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        if (!panel.initializing) {
            panel.maxRpmSpinner.setValue(ValueConverter.validateValue(panel.maxRpmSpinner.getValue(), "caractmotor", "maxRPMpartida"));
            ValueConverter.writeValue(panel.store, panel.maxRpmSpinner.getValue(), "caractmotor", "maxRPMpartida");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.store, panel.maxRpmSpinner.getValue(), "caractmotor", "maxRPMpartida");
            }
        }
    }
}
