/*
 * Handles edits of LimiterConfigPanel's boost-limit spinner. Once the panel's initializing flag is
 * false, it validates the value for "limitadores"/"limiteBoost" and hands it to ValueConverter for
 * settings. It sends the value to the connection only when that is ready.
 */
package app.limiter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class BoostLimitListener implements ChangeListener {
    private LimiterConfigPanel owner;

    /**
     * Carrega o owner.
     */
    BoostLimitListener(LimiterConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        if (!owner.initializing) {
            // If validation changes the value, setValue fires a nested stateChanged that runs
            // these steps again.
            owner.boostLimitSpinner.setValue(ValueConverter.validateValue(owner.boostLimitSpinner.getValue(), "limitadores", "limiteBoost"));
            ValueConverter.writeValue(owner.settings, owner.boostLimitSpinner.getValue(), "limitadores", "limiteBoost");

            if (owner.connection.isReady()) {
                ValueConverter.writeValueBlock(owner.connection, owner.settings, owner.boostLimitSpinner.getValue(), "limitadores", "limiteBoost");
            }
        }
    }
}
