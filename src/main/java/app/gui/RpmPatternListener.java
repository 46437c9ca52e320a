/*
 * Handles a new RPM signal pattern in two stages. Outside loading, it stores the selection and
 * derives a second setting, fixarPontoPartida under configsignicao, then block-writes both and
 * shows a restart notice when the project is ready. It then always recomputes which RPM and phase
 * controls are enabled, from the pattern index and the signal source index.
 */
package app.gui;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RpmPatternListener implements ActionListener {

    private RpmPhaseSignalPanel panel;

    RpmPatternListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.config, this.panel.rpmPatternCombo.getSelectedItem(), "sinalrpmfase", "padraoSinalRPM");
            // Exactly one pattern name, matched by string equality, sets fixarPontoPartida to
            // Habilitar; every other selection, including a null one, writes Desabilitar, so
            // switching away from that pattern clears the setting.
            if ("Mitsubishi 4G63".equals((String) this.panel.rpmPatternCombo.getSelectedItem()))
                ValueConverter.writeComboValue(this.panel.config, "Habilitar", "configsignicao", "fixarPontoPartida");
            else
                ValueConverter.writeComboValue(this.panel.config, "Desabilitar", "configsignicao", "fixarPontoPartida");
            // Both keys are block-written together, so the derived setting never reaches the
            // project without the pattern that caused it.
            if (this.panel.project.isReady()) {
                ValueConverter.writeComboValueBlock(this.panel.project, this.panel.config, "sinalrpmfase", "padraoSinalRPM");
                ValueConverter.writeComboValueBlock(this.panel.project, this.panel.config, "configsignicao", "fixarPontoPartida");
                this.panel.saver.showRestartNotice();
            }
        }
        // This block sits outside the loading check, so the selection made in the constructor also
        // sets the initial enabled state; index 0 is the only pattern that unlocks the tooth,
        // source and missing-tooth controls.
        if (this.panel.rpmPatternCombo.getSelectedIndex() == 0) {
            this.panel.toothCountSpinner.setEnabled(true);
            this.panel.toothCountLabel.setEnabled(true);
            this.panel.signalSourceCombo.setEnabled(true);
            this.panel.signalSourceLabel.setEnabled(true);
            this.panel.missingToothSpinner.setEnabled(true);
            this.panel.missingToothLabel.setEnabled(true);
            this.panel.alignmentSpinner.setEnabled(true);
            this.panel.alignmentLabel.setEnabled(true);
            this.panel.rpmEdgeCombo.setEnabled(true);
            this.panel.rpmEdgeLabel.setEnabled(true);
            // The phase controls are on only if the signal source is also at index 0, mirroring
            // SignalSourceListener; with pattern 0 and source 1, for example, both phase combos
            // stay off.
            if (this.panel.signalSourceCombo.getSelectedIndex() == 0) {
                this.panel.phasePatternCombo.setEnabled(true);
                this.panel.phasePatternLabel.setEnabled(true);
                this.panel.phaseEdgeCombo.setEnabled(true);
                this.panel.phaseEdgeLabel.setEnabled(true);
            } else {
                this.panel.phasePatternCombo.setEnabled(false);
                this.panel.phasePatternLabel.setEnabled(false);
                this.panel.phaseEdgeCombo.setEnabled(false);
                this.panel.phaseEdgeLabel.setEnabled(false);
            }
        } else {
            // For any other pattern, the source combo is disabled as well, so SignalSourceListener
            // cannot re-enable the phase controls until index 0 is chosen here again.
            this.panel.toothCountSpinner.setEnabled(false);
            this.panel.toothCountLabel.setEnabled(false);
            this.panel.signalSourceCombo.setEnabled(false);
            this.panel.signalSourceLabel.setEnabled(false);
            this.panel.missingToothSpinner.setEnabled(false);
            this.panel.missingToothLabel.setEnabled(false);
            // Alignment and RPM edge stay editable for every pattern.
            this.panel.alignmentSpinner.setEnabled(true);
            this.panel.alignmentLabel.setEnabled(true);
            this.panel.rpmEdgeCombo.setEnabled(true);
            this.panel.rpmEdgeLabel.setEnabled(true);
            this.panel.phasePatternCombo.setEnabled(false);
            this.panel.phasePatternLabel.setEnabled(false);
            this.panel.phaseEdgeCombo.setEnabled(false);
            this.panel.phaseEdgeLabel.setEnabled(false);
        }
    }
}
