/*
 * Handles limiter-type selection. Outside initialization it writes the type to settings; with a
 * ready connection it also sends it and asks MainFrame to show a restart notice. In every case,
 * loading included, it then sets which controls are enabled from the selected index: 0 disables
 * them all, 1 and 3 enable the full set, and 2 enables a subset. The boost-limit controls are
 * turned on here only when boostCutCombo has index 1.
 */
package app.limiter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class LimiterTypeListener implements ActionListener {
    private LimiterConfigPanel owner;

    LimiterTypeListener(LimiterConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Only the write is guarded by initializing; the enabling code below is not. This lets the
        // constructor's setSelectedItem on the type combo apply the initial enabled states.
        if (!this.owner.initializing) {
            ValueConverter.writeComboValue(this.owner.settings, this.owner.limiterTypeCombo.getSelectedItem(), "limitadores", "tipoLimitador");

            if (this.owner.connection.isReady()) {
                ValueConverter.writeComboValueBlock(this.owner.connection, this.owner.settings, "limitadores", "tipoLimitador");
                // The restart notice follows only a send to a ready connection; a change made
                // while not ready updates settings and shows no notice.
                this.owner.callback.showRestartNotice();
            }
        }

        // Index 0 disables every control except the type combo and its label, including the
        // boost-limit trio whatever the boost-cut choice is.
        if (this.owner.limiterTypeCombo.getSelectedIndex() == 0) {
            this.owner.minRpmLabel.setEnabled(false);
            this.owner.minRpmSpinner.setEnabled(false);
            this.owner.cutMethodLabel.setEnabled(false);
            this.owner.cutMethodCombo.setEnabled(false);
            this.owner.initialRpmLabel.setEnabled(false);
            this.owner.initialRpmSpinner.setEnabled(false);
            this.owner.controlModeLabel.setEnabled(false);
            this.owner.controlModeCombo.setEnabled(false);
            this.owner.ignitionDelayLabel.setEnabled(false);
            this.owner.ignitionDelaySpinner.setEnabled(false);
            this.owner.degreesLabel.setEnabled(false);
            this.owner.maxControlTimeLabel.setEnabled(false);
            this.owner.maxControlTimeSpinner.setEnabled(false);
            this.owner.secondsLabel.setEnabled(false);
            this.owner.limitRpmLabel.setEnabled(false);
            this.owner.limitRpmSpinner.setEnabled(false);
            this.owner.boostCutLabel.setEnabled(false);
            this.owner.boostCutCombo.setEnabled(false);
            this.owner.boostLimitLabel.setEnabled(false);
            this.owner.boostLimitSpinner.setEnabled(false);
            this.owner.kpaLabel.setEnabled(false);
            return;
        }

        // Indexes 1 and 3 enable every group. The boost-limit trio is switched on only for
        // boost-cut index 1; otherwise its enabled state is not changed here.
        if (this.owner.limiterTypeCombo.getSelectedIndex() == 1 || this.owner.limiterTypeCombo.getSelectedIndex() == 3) {
            this.owner.minRpmLabel.setEnabled(true);
            this.owner.minRpmSpinner.setEnabled(true);
            this.owner.cutMethodLabel.setEnabled(true);
            this.owner.cutMethodCombo.setEnabled(true);
            this.owner.initialRpmLabel.setEnabled(true);
            this.owner.initialRpmSpinner.setEnabled(true);
            this.owner.controlModeLabel.setEnabled(true);
            this.owner.controlModeCombo.setEnabled(true);
            this.owner.ignitionDelayLabel.setEnabled(true);
            this.owner.ignitionDelaySpinner.setEnabled(true);
            this.owner.degreesLabel.setEnabled(true);
            this.owner.maxControlTimeLabel.setEnabled(true);
            this.owner.maxControlTimeSpinner.setEnabled(true);
            this.owner.secondsLabel.setEnabled(true);
            this.owner.limitRpmLabel.setEnabled(true);
            this.owner.limitRpmSpinner.setEnabled(true);
            this.owner.boostCutLabel.setEnabled(true);
            this.owner.boostCutCombo.setEnabled(true);
            if (this.owner.boostCutCombo.getSelectedIndex() == 1) {
                this.owner.boostLimitLabel.setEnabled(true);
                this.owner.boostLimitSpinner.setEnabled(true);
                this.owner.kpaLabel.setEnabled(true);
            }
            return;
        }

        // Index 2 enables the min-RPM, limit-RPM and boost-cut controls. It disables cut method,
        // initial RPM, control mode, ignition delay and max control time, along with their unit
        // labels. An index outside 0 to 3 matches no branch and changes no state.
        if (this.owner.limiterTypeCombo.getSelectedIndex() == 2) {
            this.owner.minRpmLabel.setEnabled(true);
            this.owner.minRpmSpinner.setEnabled(true);
            this.owner.cutMethodLabel.setEnabled(false);
            this.owner.cutMethodCombo.setEnabled(false);
            this.owner.initialRpmLabel.setEnabled(false);
            this.owner.initialRpmSpinner.setEnabled(false);
            this.owner.controlModeLabel.setEnabled(false);
            this.owner.controlModeCombo.setEnabled(false);
            this.owner.ignitionDelayLabel.setEnabled(false);
            this.owner.ignitionDelaySpinner.setEnabled(false);
            this.owner.degreesLabel.setEnabled(false);
            this.owner.maxControlTimeLabel.setEnabled(false);
            this.owner.maxControlTimeSpinner.setEnabled(false);
            this.owner.secondsLabel.setEnabled(false);
            this.owner.limitRpmLabel.setEnabled(true);
            this.owner.limitRpmSpinner.setEnabled(true);
            this.owner.boostCutLabel.setEnabled(true);
            this.owner.boostCutCombo.setEnabled(true);
            if (this.owner.boostCutCombo.getSelectedIndex() == 1) {
                this.owner.boostLimitLabel.setEnabled(true);
                this.owner.boostLimitSpinner.setEnabled(true);
                this.owner.kpaLabel.setEnabled(true);
            }
        }
    }
}
