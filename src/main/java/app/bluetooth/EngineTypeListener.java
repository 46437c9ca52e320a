/*
 * Saves the engine-type combo selection under caractmotor/tipoMotor once the panel has loaded.
 * While the serial link is ready it also writes that entry to the ECU and shows the restart
 * notice; otherwise the change stays only in the store.
 */
package app.bluetooth;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EngineTypeListener implements ActionListener {

    private EngineSpecPanel panel;

    EngineTypeListener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.store, panel.engineTypeCombo.getSelectedItem(), "caractmotor", "tipoMotor");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.store, "caractmotor", "tipoMotor");
                panel.view.showRestartNotice();
            }
        }
    }
}
