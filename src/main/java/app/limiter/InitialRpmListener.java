/*
 * Handles edits of the initial-RPM spinner. After initialization, it validates the value for
 * "limitadores"/"rpmInicial" and writes the result back to the spinner. It then passes the value
 * to settings and, when the connection is ready, to the connection.
 */
package app.limiter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class InitialRpmListener implements ChangeListener {
    private LimiterConfigPanel owner;

    /**
     * Carrega o owner.
     */
    InitialRpmListener(LimiterConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        if (!owner.initializing) {
            // A changed value makes setValue raise a nested stateChanged.
            owner.initialRpmSpinner.setValue(ValueConverter.validateValue(owner.initialRpmSpinner.getValue(), "limitadores", "rpmInicial"));
            ValueConverter.writeValue(owner.settings, owner.initialRpmSpinner.getValue(), "limitadores", "rpmInicial");

            if (owner.connection.isReady()) {
                ValueConverter.writeValueBlock(owner.connection, owner.settings, owner.initialRpmSpinner.getValue(), "limitadores", "rpmInicial");
            }
        }
    }
}
