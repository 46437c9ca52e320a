/*
 * Copies the solenoid-direction choice into configuration memory under
 * "vvtcontrol"/"direcaoSolenoide". It also sends that block to the device when the serial session
 * is ready, and writes nothing while the panel is still loading.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class VvtDirectionListener implements ActionListener {
    
    VvtDirectionListener(VvtPanel panel) {

        this.panel = panel;
    }    
    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.configFile, this.panel.solenoidDirectionCombo.getSelectedItem(), "vvtcontrol", "direcaoSolenoide");
            // Memory is updated even when disconnected, so the choice is still there if it is sent
            // later.
            if (this.panel.session.isReady()) {
                ValueConverter.writeComboValueBlock(this.panel.session, this.panel.configFile, "vvtcontrol", "direcaoSolenoide");
            }
        }
    }
    
    private VvtPanel panel;
}
