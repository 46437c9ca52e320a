/*
 * Applies the sensor model chosen in the combo to the barometer panel. The custom entry unlocks
 * the 0 V and 5 V spinners and their labels. Each preset writes a fixed pressure pair into the
 * spinners and locks them.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BarometerModelListener implements ActionListener {
	private BarometerSensorPanel owner;
	BarometerModelListener(BarometerSensorPanel owner) {this.owner = owner;}
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The custom entry unlocks the controls only while the combo itself is enabled; otherwise
		// nothing changes.
		if(owner.modelCombo.getSelectedIndex() == 0 && owner.modelCombo.isEnabled()) {
			owner.spinner0V.setEnabled(true);
			owner.label0V.setEnabled(true);
			owner.unit0VLabel.setEnabled(true);
			owner.spinner5V.setEnabled(true);
			owner.label5V.setEnabled(true);
			owner.unit5VLabel.setEnabled(true);
		}
		else if(owner.modelCombo.getSelectedIndex() == 1) {
			// Setting these values fires the spinners' change listeners, so after loading, a
			// preset pair such as 10 and 105 kPa for GM 1 BAR is validated, stored and sent like a
			// manual edit.
			owner.spinner0V.setValue(10);
			owner.spinner5V.setValue(105);
			owner.spinner0V.setEnabled(false);
			owner.label0V.setEnabled(false);
			owner.unit0VLabel.setEnabled(false);
			owner.spinner5V.setEnabled(false);
			owner.label5V.setEnabled(false);
			owner.unit5VLabel.setEnabled(false);
		}
		else if(owner.modelCombo.getSelectedIndex() == 2) {
			owner.spinner0V.setValue(9);
			owner.spinner5V.setValue(208);
			owner.spinner0V.setEnabled(false);
			owner.label0V.setEnabled(false);
			owner.unit0VLabel.setEnabled(false);
			owner.spinner5V.setEnabled(false);
			owner.label5V.setEnabled(false);
			owner.unit5VLabel.setEnabled(false);
		}
		else if(owner.modelCombo.getSelectedIndex() == 3) {
			owner.spinner0V.setValue(1);
			owner.spinner5V.setValue(315);
			owner.spinner0V.setEnabled(false);
			owner.label0V.setEnabled(false);
			owner.unit0VLabel.setEnabled(false);
			owner.spinner5V.setEnabled(false);
			owner.label5V.setEnabled(false);
			owner.unit5VLabel.setEnabled(false);
		}
	}
}
