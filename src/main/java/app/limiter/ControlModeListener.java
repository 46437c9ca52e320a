/*
 * Handles selection in the control-mode combo. Outside initialization it passes the selected item
 * to ValueConverter.writeComboValue for settings. It sends the "limitadores"/"modoControle" entry
 * to the connection only when isReady() is true, so settings still change while offline.
 */
package app.limiter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class ControlModeListener implements ActionListener {
    private LimiterConfigPanel owner;

    /**
     * Carrega o owner.
     */
    ControlModeListener(LimiterConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!owner.initializing) {
            ValueConverter.writeComboValue(owner.settings, owner.controlModeCombo.getSelectedItem(), "limitadores", "modoControle");
            
            if (owner.connection.isReady()) {
                ValueConverter.writeComboValueBlock(owner.connection, owner.settings, "limitadores", "modoControle");
            }
        }
    }
}
