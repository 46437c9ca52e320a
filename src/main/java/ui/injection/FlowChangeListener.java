/*
 * Handles edits of the secondary injector flow spinner in SecondBankPanel. After initialization it
 * clamps the value through ValueConverter, stores it in ECU memory and, when the serial link is
 * ready, writes it to the ECU and shows the restart notice; it then recomputes reqFuel and stores
 * and sends it the same way.
 */
package ui.injection;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class FlowChangeListener implements ChangeListener
 {

    private SecondBankPanel panel;

    FlowChangeListener(SecondBankPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {

        // Changes made while the panel loads its saved values are skipped, so loading writes
        // nothing back.
        if(!panel.initializing) {

            // Valida o valor
            panel.flowSpinner.setValue(
                    ValueConverter.validateValue(panel.flowSpinner.getValue(), "segundabanca", "fluxoInjetorSec"));

            // Salva o fluxo
            ValueConverter.writeValue(panel.session, panel.flowSpinner.getValue(),
                    "segundabanca", "fluxoInjetorSec");

            // Grava direto na ecu
            if(panel.connection.isReady()) {
                // Runs only with a ready link; otherwise the value stays in session memory alone.
                ValueConverter.writeValueBlock(panel.connection, panel.session, panel.flowSpinner.getValue(),
                        "segundabanca", "fluxoInjetorSec");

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
        }
    }
}
