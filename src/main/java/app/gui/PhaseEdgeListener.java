/*
 * Stores the phase-edge combo selection in config under bordaSinalFase once loading is over, and
 * forwards it through writeComboValueBlock when the project is ready, without a restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhaseEdgeListener implements ActionListener {

    private RpmPhaseSignalPanel panel;

    PhaseEdgeListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.config, this.panel.phaseEdgeCombo.getSelectedItem(), "sinalrpmfase", "bordaSinalFase");
            if (this.panel.project.isReady()) {
                // writeComboValueBlock is given no value, only config and the keys, so it runs
                // after the config write above.
                ValueConverter.writeComboValueBlock(this.panel.project, this.panel.config, "sinalrpmfase", "bordaSinalFase");
            }
        }
    }
}
