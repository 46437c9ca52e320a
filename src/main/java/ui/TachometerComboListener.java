/*
 * Copies the tachometer output-speed choice from the panel's combo box into configuration memory,
 * and also sends that value's block over the serial session when the session reports ready.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class TachometerComboListener implements ActionListener {
    TachometerComboListener(TachometerPanel panel) {

        this.panel = panel;
    }
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The panel's loading flag is still true while its constructor fills the combo, so those
        // selection events write nothing.
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.configFile, this.panel.speedCombo.getSelectedItem(), "tacometro", "velocidadeSaida");
            // Memory is always updated first, so a change made while disconnected is kept even
            // though nothing is sent.
            if (this.panel.session.isReady()) {
                ValueConverter.writeComboValueBlock(this.panel.session, this.panel.configFile, "tacometro", "velocidadeSaida");
            }
        }
    }
    
    private TachometerPanel panel;
  
}
