/*
 * Handles changes of the 5 V pressure spinner the same way as the 0 V one, but keyed to the
 * sensorBaro5V entry of sensorbaro.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class Barometer5VListener implements ChangeListener {
	private BarometerSensorPanel owner;
	Barometer5VListener(BarometerSensorPanel owner) {this.owner = owner;}
	@Override
	public final void stateChanged(ChangeEvent e) {
		// Skipped while the panel is initializing, so loading the stored value does not trigger a
		// write.
		if(!owner.initializing) {
			owner.spinner5V.setValue(ValueConverter.validateValue(owner.spinner5V.getValue(), "sensorbaro", "sensorBaro5V"));
			ValueConverter.writeValue(owner.config, owner.spinner5V.getValue(), "sensorbaro", "sensorBaro5V");
			if(owner.connection.isReady()) {
				ValueConverter.writeValueBlock(owner.connection, owner.config, owner.spinner5V.getValue(), "sensorbaro", "sensorBaro5V");
			}
		}
	}
}
