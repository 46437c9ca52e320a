/*
 * Handles edits to the alignment spinner once loading has finished. The value goes through
 * validateValue back into the spinner, is then stored in config under alinhamentoPrimeiroDente,
 * and is also passed to writeValueBlock when project.isReady(). Unlike most sibling listeners, it
 * shows no restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AlignmentListener implements ChangeListener {

    private RpmPhaseSignalPanel panel;

    AlignmentListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (!this.panel.loading) {
            // Setting the spinner from its own listener re-enters this method only if validation
            // changed the value, because SpinnerNumberModel fires only on a real change.
            this.panel.alignmentSpinner.setValue(ValueConverter.validateValue(this.panel.alignmentSpinner.getValue(), "sinalrpmfase", "alinhamentoPrimeiroDente"));
            ValueConverter.writeValue(this.panel.config, this.panel.alignmentSpinner.getValue(), "sinalrpmfase", "alinhamentoPrimeiroDente");
            if (this.panel.project.isReady())
                ValueConverter.writeValueBlock(this.panel.project, this.panel.config, this.panel.alignmentSpinner.getValue(), "sinalrpmfase", "alinhamentoPrimeiroDente");
        }
    }
}
