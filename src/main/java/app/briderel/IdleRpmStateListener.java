/*
 * Writes each user edit of IdleRpmPanel's A/C RPM compensation spinner to ECU memory and, if the
 * serial link is ready, to the ECU.
 */
package app.briderel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

/**
 * Listener de estado da compensação de RPM por A/C
 * @see IdleRpmPanel
 */
final class IdleRpmStateListener implements ChangeListener{

    private IdleRpmPanel owner;

    IdleRpmStateListener(IdleRpmPanel owner){
        this.owner = owner;
    }


    @Override
    public final void stateChanged(ChangeEvent evt) {
        // Skips events raised while the panel is still initializing, so loaded values aren't
        // written back.
        if (!owner.initializing) {
            // Both writes below use this validated value.
            owner.compensSpinner.setValue(ValueConverter.validateValue(owner.compensSpinner.getValue(), "configslenta", "compensRPMAC"));
            ValueConverter.writeValue(owner.controller, owner.compensSpinner.getValue(), "configslenta", "compensRPMAC");
            if (owner.owner.isReady()) {
                ValueConverter.writeValueBlock(owner.owner, owner.controller, owner.compensSpinner.getValue(), "configslenta", "compensRPMAC");
            }
        }
    }
}
