/*
 * Handles edits to FuelCutPanel's minimum RPM spinner: after construction, each value is replaced
 * by its validated form, saved to the shared EcuMemory under rpmMin and sent to the ECU only when
 * the connection reports ready.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class RpmMinChangeListener implements ChangeListener {

    private FuelCutPanel panel;

    RpmMinChangeListener(FuelCutPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        FuelCutPanel panelInstance = panel;
        if (!panelInstance.initializing) {
            panelInstance.rpmMinSpinner.setValue(ValueConverter.validateValue(
                    panelInstance.rpmMinSpinner.getValue(), "cortecombdesac", "rpmMin"));
            // Reads the spinner again instead of keeping the validated result, so the stored value
            // is whatever the spinner now holds.
            ValueConverter.writeValue(panelInstance.settings, panelInstance.rpmMinSpinner.getValue(),
                    "cortecombdesac", "rpmMin");
            if (panelInstance.connection.isReady()) {
                ValueConverter.writeValueBlock(panelInstance.connection, panelInstance.settings,
                        panelInstance.rpmMinSpinner.getValue(), "cortecombdesac", "rpmMin");
            }
        }
    }
}
