/*
 * Handles edits of the ignition-delay spinner. Once loading has ended, it validates the value for
 * "limitadores"/"retardoIgnicao" and puts the result back in the spinner. It then writes to
 * settings and, only if the connection is ready, to the connection.
 */
package app.limiter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class IgnitionDelayListener implements ChangeListener {
    private LimiterConfigPanel owner;

    /**
     * Carrega o owner.
     */
    IgnitionDelayListener(LimiterConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        if (!owner.initializing) {
            // When the validated value differs, setValue re-fires stateChanged on this listener.
            owner.ignitionDelaySpinner.setValue(ValueConverter.validateValue(owner.ignitionDelaySpinner.getValue(), "limitadores", "retardoIgnicao"));
            ValueConverter.writeValue(owner.settings, owner.ignitionDelaySpinner.getValue(), "limitadores", "retardoIgnicao");
            
            if (owner.connection.isReady()) {
                ValueConverter.writeValueBlock(owner.connection, owner.settings, owner.ignitionDelaySpinner.getValue(), "limitadores", "retardoIgnicao");
            }
        }
    }
}
