/*
 * Handles selection in the cut-method combo. Outside initialization it passes the selected item to
 * ValueConverter.writeComboValue for settings. It sends the "limitadores"/"metodoCorte" entry to
 * the connection only when isReady() is true, so settings still change while offline.
 */
package app.limiter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class CutMethodListener implements ActionListener {
    private LimiterConfigPanel owner;

    /**
     * Carrega o owner.
     */
    CutMethodListener(LimiterConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!owner.initializing) {
            ValueConverter.writeComboValue(owner.settings, owner.cutMethodCombo.getSelectedItem(), "limitadores", "metodoCorte");
            
            if (owner.connection.isReady()) {
                ValueConverter.writeComboValueBlock(owner.connection, owner.settings, "limitadores", "metodoCorte");
            }
        }
    }
}
