/*
 * Handles the second-bank enable combo in SecondBankPanel. After initialization it saves the
 * selection to ECU memory, sends it when connected, recomputes reqFuel from the updated memory and
 * saves and sends that too, then refreshes the tuning menus. On every call, even during
 * initialization, it enables or disables the mode and flow controls from the selected index.
 */
package ui.injection;

import app.table.ValueConverter;
import app.ui.TuningMenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class SecondBankEnableListener implements ActionListener
 {

    private SecondBankPanel panel;

    SecondBankEnableListener(SecondBankPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        // The constructor's setSelectedItem fires this listener while initializing is still true;
        // saving is skipped then, but the enable step below still runs so the controls match the
        // loaded value.
        if(!panel.initializing) {
            // Salva o habilitar
            ValueConverter.writeComboValue(panel.session, panel.enableCombo.getSelectedItem(),
                    "segundabanca", "habilitarSegBanca");

            // Grava direto na ecu
            if(panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.session, "segundabanca", "habilitarSegBanca");
                panel.ecu.showRestartNotice();
            }

            // Atualiza o reqFuel
            double reqFuel = ValueConverter.calcReqFuel(panel.session);
            System.out.println("reqFuel=" + reqFuel);

            ValueConverter.writeValue(panel.session, reqFuel, "configsinjecao", "reqFuel");

            if(panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.session, reqFuel, "configsinjecao", "reqFuel");
                panel.ecu.showRestartNotice();

            }

            // Atualiza o menu de acordo com o habilitar da segunda bancada
            TuningMenus.refreshMenuStates(panel.ecu);

        }

        //  Habilita ou desabilita painel
        if(panel.enableCombo.getSelectedIndex() == 0) {
            panel.modeCombo.setEnabled(false);
            panel.modeLabel.setEnabled(false);
            panel.flowSpinner.setEnabled(false);
            panel.flowLabel.setEnabled(false);
            panel.flowUnitLabel.setEnabled(false);

        }else {
            panel.modeCombo.setEnabled(true);
            panel.modeLabel.setEnabled(true);
            panel.flowSpinner.setEnabled(true);
            panel.flowLabel.setEnabled(true);
            panel.flowUnitLabel.setEnabled(true);
        }
    }
}
