/*
 * Validates the tooth-count spinner value, stores it under numeroDentes, and, when the project is
 * ready, block-writes it and shows the restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ToothCountListener implements ChangeListener {

    private RpmPhaseSignalPanel panel;

    ToothCountListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (!this.panel.loading) {
            // The validated result replaces the spinner value before anything is written, so
            // config and the project both see the validated number rather than the typed one.
            this.panel.toothCountSpinner.setValue(ValueConverter.validateValue(this.panel.toothCountSpinner.getValue(), "sinalrpmfase", "numeroDentes"));
            ValueConverter.writeValue(this.panel.config, this.panel.toothCountSpinner.getValue(), "sinalrpmfase", "numeroDentes");
            if (this.panel.project.isReady()) {
                ValueConverter.writeValueBlock(this.panel.project, this.panel.config, this.panel.toothCountSpinner.getValue(), "sinalrpmfase", "numeroDentes");
                this.panel.saver.showRestartNotice();
            }
        }
    }
}
