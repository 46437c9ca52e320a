/*
 * Reacts to a choice in FuelCutPanel's enable combo box. Index 0 disables every threshold spinner
 * together with its labels and unit labels, and any other index enables them again. Once the panel
 * is built, the chosen item is also stored in the shared EcuMemory. When the connection is ready,
 * it is written to the ECU and the main frame is asked to show its restart notice.
 */
package ui.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class FuelCutActionListener implements ActionListener {

    private FuelCutPanel panel;

    FuelCutActionListener(FuelCutPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        FuelCutPanel panelInstance = panel;
        // Index 0 counts as the off choice, so enabling depends on the order of the option list
        // loaded in FuelCutPanel's constructor.
        if (panelInstance.enableCombo.getSelectedIndex() == 0) {
            panelInstance.tpsMaxSpinner.setEnabled(false);
            panelInstance.tpsMaxLabel.setEnabled(false);
            panelInstance.percentLabel.setEnabled(false);
            panelInstance.tempMotorMinSpinner.setEnabled(false);
            panelInstance.tempMotorMinLabel.setEnabled(false);
            panelInstance.tempUnitLabel.setEnabled(false);
            panelInstance.delaySpinner.setEnabled(false);
            panelInstance.delayLabel.setEnabled(false);
            panelInstance.secondsLabel.setEnabled(false);
            panelInstance.rpmMinSpinner.setEnabled(false);
            panelInstance.rpmMinLabel.setEnabled(false);
        } else {
            panelInstance.tpsMaxSpinner.setEnabled(true);
            panelInstance.tpsMaxLabel.setEnabled(true);
            panelInstance.percentLabel.setEnabled(true);
            panelInstance.tempMotorMinSpinner.setEnabled(true);
            panelInstance.tempMotorMinLabel.setEnabled(true);
            panelInstance.tempUnitLabel.setEnabled(true);
            panelInstance.delaySpinner.setEnabled(true);
            panelInstance.delayLabel.setEnabled(true);
            panelInstance.secondsLabel.setEnabled(true);
            panelInstance.rpmMinSpinner.setEnabled(true);
            panelInstance.rpmMinLabel.setEnabled(true);
        }

        // The enabling above runs even during construction, so selecting the stored value in the
        // constructor leaves the controls matching it, while this write is skipped.
        if (!panelInstance.initializing) {
            ValueConverter.writeComboValue(panelInstance.settings, panelInstance.enableCombo.getSelectedItem(),
                    "cortecombdesac", "habilitar");
            if (panelInstance.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panelInstance.connection, panelInstance.settings,
                        "cortecombdesac", "habilitar");
                // Only a change that reaches the ECU brings up the notice; an offline change just
                // updates the settings.
                panelInstance.changeNotifier.showRestartNotice();
            }
        }
    }
}
