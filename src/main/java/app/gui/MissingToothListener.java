/*
 * Validates the missing-tooth spinner value, writes it to config under numeroDentesFaltando, and,
 * when the project is ready, sends it through writeValueBlock and asks saver for a restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MissingToothListener implements ChangeListener {

    private RpmPhaseSignalPanel panel;

    MissingToothListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (!this.panel.loading) {
            this.panel.missingToothSpinner.setValue(ValueConverter.validateValue(this.panel.missingToothSpinner.getValue(), "sinalrpmfase", "numeroDentesFaltando"));
            ValueConverter.writeValue(this.panel.config, this.panel.missingToothSpinner.getValue(), "sinalrpmfase", "numeroDentesFaltando");
            // The notice follows only a block write; if the project is not ready, the change stays
            // in config alone.
            if (this.panel.project.isReady()) {
                ValueConverter.writeValueBlock(this.panel.project, this.panel.config, this.panel.missingToothSpinner.getValue(), "sinalrpmfase", "numeroDentesFaltando");
                this.panel.saver.showRestartNotice();
            }
        }
    }
}
