/*
 * Handles changes to the signal source combo. Outside loading, it writes velocidadeSinal to config
 * and, when the project is ready, to the project with a restart notice. It then, even during
 * loading, enables the phase pattern and phase edge controls only for source index 0.
 */
package app.gui;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SignalSourceListener implements ActionListener {

    private RpmPhaseSignalPanel panel;

    SignalSourceListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.config, this.panel.signalSourceCombo.getSelectedItem(), "sinalrpmfase", "velocidadeSinal");
            if (this.panel.project.isReady()) {
                ValueConverter.writeComboValueBlock(this.panel.project, this.panel.config, "sinalrpmfase", "velocidadeSinal");
                this.panel.saver.showRestartNotice();
            }
        }
        // This check lies outside the loading guard, so the constructor's initial selection also
        // sets the phase controls' state, which the later RPM pattern selection can override.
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
    }
}
