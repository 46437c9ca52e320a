/*
 * Saves the engine displacement from its spinner after clamping it with validateValue. It then
 * recomputes reqFuel and saves that as well. Each value is also written to the ECU while the
 * serial link is ready, and the restart notice comes only after the reqFuel write.
 */
package app.bluetooth;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DisplacementListener implements ChangeListener {

    private EngineSpecPanel panel;

    DisplacementListener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        if (!panel.initializing) {
            panel.displacementSpinner.setValue(ValueConverter.validateValue(panel.displacementSpinner.getValue(), "caractmotor", "deslocMotor"));
            
			ValueConverter.writeValue(panel.store, panel.displacementSpinner.getValue(), "caractmotor", "deslocMotor");
            
			if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.store, panel.displacementSpinner.getValue(), "caractmotor", "deslocMotor");
            }
            // calcReqFuel is given only the store, so the new displacement must already be saved
            // there before this call.
            double valor_reqfuel = ValueConverter.calcReqFuel(panel.store);
            System.out.println("reqFuel=" + valor_reqfuel);
            ValueConverter.writeValue(panel.store, valor_reqfuel, "configsinjecao", "reqFuel");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.store, valor_reqfuel, "configsinjecao", "reqFuel");
                panel.view.showRestartNotice();
            }
        }
    }
}
