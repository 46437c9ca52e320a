/*
 * Copies the VVT control-mode choice into memory under "vvtcontrol"/"modo", and also sends that
 * block to the device when the session is ready. Events that fire while the panel is still loading
 * are ignored.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class VvtModeListener implements ActionListener {
    
    VvtModeListener(VvtPanel panel) {

        this.panel = panel;
    }
    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.configFile, this.panel.modeCombo.getSelectedItem(), "vvtcontrol", "modo");
            if (this.panel.session.isReady()) {
                ValueConverter.writeComboValueBlock(this.panel.session, this.panel.configFile, "vvtcontrol", "modo");
            }
        }
    }
 
    private VvtPanel panel;
    
}
