/*
 * Handles edits to FuelCutPanel's maximum TPS spinner: after construction, each value is
 * validated, written into the shared EcuMemory under tpsMax and sent to the ECU when the
 * connection is ready.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class TpsMaxChangeListener implements ChangeListener {

    private FuelCutPanel panel;

    TpsMaxChangeListener(FuelCutPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        FuelCutPanel panelInstance = panel;
        if (!panelInstance.initializing) {
            // Validation comes first, so both the settings and the ECU receive the corrected value
            // rather than the typed one.
            panelInstance.tpsMaxSpinner.setValue(ValueConverter.validateValue(
                    panelInstance.tpsMaxSpinner.getValue(), "cortecombdesac", "tpsMax"));
            ValueConverter.writeValue(panelInstance.settings, panelInstance.tpsMaxSpinner.getValue(),
                    "cortecombdesac", "tpsMax");
            if (panelInstance.connection.isReady()) {
                ValueConverter.writeValueBlock(panelInstance.connection, panelInstance.settings,
                        panelInstance.tpsMaxSpinner.getValue(), "cortecombdesac", "tpsMax");
            }
        }
    }
}
