/*
 * Handles the ignition-angle calculation combo. After loading, the selection is saved under
 * caractmotor/calcAngDisparo and, with a ready link, sent to the ECU with a restart notice. Then,
 * on every event, it toggles the three channel angle spinners and their DPMS labels.
 */
package app.bluetooth;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IgnitionCalcListener implements ActionListener {

    private EngineSpecPanel panel;

    IgnitionCalcListener(EngineSpecPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.store, panel.ignitionCalcCombo.getSelectedItem(), "caractmotor", "calcAngDisparo");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.store, "caractmotor", "calcAngDisparo");
                panel.view.showRestartNotice();
            }
        }
		//Os angulos por canal so ficam habilitados na opcao de indice 1
        if (panel.ignitionCalcCombo.getSelectedIndex() == 1) {
            panel.angleAtdc2Spinner.setEnabled(true);
            panel.angleAtdc3Spinner.setEnabled(true);
            panel.angleAtdc4Spinner.setEnabled(true);
            panel.angleDpms2Label.setEnabled(true);
            panel.angleDpms3Label.setEnabled(true);
            panel.angleDpms4Label.setEnabled(true);
        } else {
            // Any other index, including -1 when nothing is selected, disables all six controls.
            panel.angleAtdc2Spinner.setEnabled(false);
            panel.angleAtdc3Spinner.setEnabled(false);
            panel.angleAtdc4Spinner.setEnabled(false);
            panel.angleDpms2Label.setEnabled(false);
            panel.angleDpms3Label.setEnabled(false);
            panel.angleDpms4Label.setEnabled(false);
        }
    }
}
