/*
 * Writes the phase-pattern selection to config under padraoSinalFase. When the project is ready,
 * it also block-writes the setting and triggers the restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhasePatternListener implements ActionListener {

    private RpmPhaseSignalPanel panel;

    PhasePatternListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.config, this.panel.phasePatternCombo.getSelectedItem(), "sinalrpmfase", "padraoSinalFase");
            if (this.panel.project.isReady()) {
                // The block write takes its value from config alone, so it must follow
                // writeComboValue.
                ValueConverter.writeComboValueBlock(this.panel.project, this.panel.config, "sinalrpmfase", "padraoSinalFase");
                this.panel.saver.showRestartNotice();
            }
        }
    }
}
