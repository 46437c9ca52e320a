/*
 * Keeps FuelCutPanel's activation-delay spinner in step with the settings and the ECU: after
 * construction, each change is validated, stored in the shared EcuMemory and, when the connection
 * is ready, sent to the ECU.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class DelayChangeListener implements ChangeListener {

    private FuelCutPanel panel;

    DelayChangeListener(FuelCutPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        FuelCutPanel panelInstance = panel;
        if (!panelInstance.initializing) {
            // The spinner takes the validated value before anything is written, so out-of-range
            // edits are never stored as typed.
            panelInstance.delaySpinner.setValue(ValueConverter.validateValue(
                    panelInstance.delaySpinner.getValue(), "cortecombdesac", "delayAtivacao"));
            ValueConverter.writeValue(panelInstance.settings, panelInstance.delaySpinner.getValue(),
                    "cortecombdesac", "delayAtivacao");
            if (panelInstance.connection.isReady()) {
                ValueConverter.writeValueBlock(panelInstance.connection, panelInstance.settings,
                        panelInstance.delaySpinner.getValue(), "cortecombdesac", "delayAtivacao");
            }
        }
    }
}
