/*
 * Handles edits to FuelCutPanel's minimum engine temperature spinner: after construction, each
 * value is validated, written into the shared EcuMemory under tempMotorMin and, when the
 * connection is ready, sent to the ECU as well.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class TempMotorMinChangeListener implements ChangeListener {

    private FuelCutPanel panel;

    TempMotorMinChangeListener(FuelCutPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        FuelCutPanel panelInstance = panel;
        if (!panelInstance.initializing) {
            panelInstance.tempMotorMinSpinner.setValue(ValueConverter.validateValue(
                    panelInstance.tempMotorMinSpinner.getValue(), "cortecombdesac", "tempMotorMin"));
            ValueConverter.writeValue(panelInstance.settings, panelInstance.tempMotorMinSpinner.getValue(),
                    "cortecombdesac", "tempMotorMin");
            // When offline, the edit stays in the settings only; this listener never sends it
            // later.
            if (panelInstance.connection.isReady()) {
                ValueConverter.writeValueBlock(panelInstance.connection, panelInstance.settings,
                        panelInstance.tempMotorMinSpinner.getValue(), "cortecombdesac", "tempMotorMin");
            }
        }
    }
}
