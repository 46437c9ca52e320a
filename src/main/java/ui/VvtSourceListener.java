/*
 * Copies the load-source choice into memory under "vvtcontrol"/"fonteCarga" and, when the session
 * is ready, sends it to the device. It then relabels the grid's vertical axis to match the new
 * source.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class VvtSourceListener implements ActionListener {
    
    VvtSourceListener(VvtPanel panel) {

        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.configFile, this.panel.sourceCombo.getSelectedItem(), "vvtcontrol", "fonteCarga");
            if (this.panel.session.isReady()) {
                ValueConverter.writeComboValueBlock(this.panel.session, this.panel.configFile, "vvtcontrol", "fonteCarga");
            }
            // The label is updated whether or not the value was sent. An item equal to "MAP" shows
            // "kPa", and any other item shows "TPS", matching the rule the constructor uses.
            if ("MAP".equals(this.panel.sourceCombo.getSelectedItem())) {
                this.panel.sensorLabel.setText("<HTML>k<br>P<br>a</HTML>");
            } else {
                this.panel.sensorLabel.setText("<HTML>T<br>P<br>S</HTML>");
            }
        }
    }
    
    private VvtPanel panel;

}
