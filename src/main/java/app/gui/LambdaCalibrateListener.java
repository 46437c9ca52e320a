/*
 * Sends the stored calibration table that matches the preset combo to the ECU as transfer "2" when
 * the serial link is ready. The Customizado entry, index 3, matches no branch and sends nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import resources.PropertiesM;

final class LambdaCalibrateListener  implements ActionListener {
	private LambdaSensorPanel owner;
	LambdaCalibrateListener(LambdaSensorPanel owner) {this.owner = owner;}
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// The indices follow the preset combo order: NarrowBand, then WideBand RT, then the WB
		// controller with fixed points.
		if(owner.presetCombo.getSelectedIndex() == 0) {
			int[] calibration = PropertiesM.getCalibrationTable("sensorlambda", "narrowband");
			if(owner.connection.isReady()) {
				owner.connection.queueTransfer("2", calibration);
			}
		}
		else if(owner.presetCombo.getSelectedIndex() == 1) {
			int[] calibration = PropertiesM.getCalibrationTable("sensorlambda", "widebandrt");
			if(owner.connection.isReady()) {
				owner.connection.queueTransfer("2", calibration);
			}
		}
		else if(owner.presetCombo.getSelectedIndex() == 2) {
			int[] calibration = PropertiesM.getCalibrationTable("sensorlambda", "controladorA02V059La48V130L");
			if(owner.connection.isReady()) {
				owner.connection.queueTransfer("2", calibration);
			}
		}
	}
}
