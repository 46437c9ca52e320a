/*
 * Handles the minimum-RPM spinner. Once the panel has finished loading, it validates the value for
 * "limitadores"/"minRPMlimitador" and puts the result back in the spinner. It then writes the
 * value to settings and, if the connection is ready, to the connection.
 */
package app.limiter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class MinRpmListener implements ChangeListener {
    private LimiterConfigPanel owner;

    /**
     * Carrega o owner.
     */
    MinRpmListener(LimiterConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        if (!owner.initializing) {
            // A changed value makes setValue re-fire stateChanged.
            owner.minRpmSpinner.setValue(ValueConverter.validateValue(owner.minRpmSpinner.getValue(), "limitadores", "minRPMlimitador"));
            ValueConverter.writeValue(owner.settings, owner.minRpmSpinner.getValue(), "limitadores", "minRPMlimitador");
            
            if (owner.connection.isReady()) {
                ValueConverter.writeValueBlock(owner.connection, owner.settings, owner.minRpmSpinner.getValue(), "limitadores", "minRPMlimitador");
            }
        }
    }
}
