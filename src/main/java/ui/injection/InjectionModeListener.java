/*
 * Saves the injection mode chosen in SecondBankPanel's mode combo to ECU memory, sends it to the
 * ECU with a restart notice when the link is ready, and refreshes the tuning menus; it does
 * nothing while the panel is initializing.
 */
package ui.injection;

import app.table.ValueConverter;
import app.ui.TuningMenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class InjectionModeListener implements ActionListener
 {

    private SecondBankPanel panel;

    InjectionModeListener(SecondBankPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        if(!panel.initializing) {
            // Salva o modo de injeção
            ValueConverter.writeComboValue(panel.session, panel.modeCombo.getSelectedItem(),
                    "segundabanca", "modoInjecao");

            // Grava direto na ecu
            if(panel.connection.isReady()) {
                // No value is passed here, so what gets written is what writeComboValue just put
                // in session; this call must follow it.
                ValueConverter.writeComboValueBlock(panel.connection, panel.session, "segundabanca", "modoInjecao");
                panel.ecu.showRestartNotice();

            }
            // Atualiza os menus
            TuningMenus.refreshMenuStates(panel.ecu);
        }

    }
}
