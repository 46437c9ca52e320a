/*
 * Uses the same validate, store and block-write sequence as the alignment listener, here for
 * ignoreRevSpinner and the ignorarRev key, and likewise with no restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class IgnoreRevListener implements ChangeListener {

    private RpmPhaseSignalPanel panel;

    IgnoreRevListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (!this.panel.loading) {
            this.panel.ignoreRevSpinner.setValue(ValueConverter.validateValue(this.panel.ignoreRevSpinner.getValue(), "sinalrpmfase", "ignorarRev"));
            // The spinner is read again after setValue, so config receives the validated value
            // rather than the raw edit.
            ValueConverter.writeValue(this.panel.config, this.panel.ignoreRevSpinner.getValue(), "sinalrpmfase", "ignorarRev");
            if (this.panel.project.isReady())
                ValueConverter.writeValueBlock(this.panel.project, this.panel.config, this.panel.ignoreRevSpinner.getValue(), "sinalrpmfase", "ignorarRev");
        }
    }
}
