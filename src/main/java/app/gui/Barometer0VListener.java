/*
 * Validates each change of the 0 V pressure spinner, stores it in the ECU memory image and
 * block-writes it to the ECU when the link is ready.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class Barometer0VListener implements ChangeListener {
	private BarometerSensorPanel owner;
	Barometer0VListener(BarometerSensorPanel owner) {this.owner = owner;}
	@Override
	public final void stateChanged(ChangeEvent e) {
		if(!owner.initializing) {
			// The spinner is set to the validated value, so the stored and sent value is the one
			// the spinner shows.
			owner.spinner0V.setValue(ValueConverter.validateValue(owner.spinner0V.getValue(), "sensorbaro", "sensorBaro0V"));
			ValueConverter.writeValue(owner.config, owner.spinner0V.getValue(), "sensorbaro", "sensorBaro0V");			
			if(owner.connection.isReady()) {
				ValueConverter.writeValueBlock(owner.connection, owner.config, owner.spinner0V.getValue(), "sensorbaro", "sensorBaro0V");
			}
		}
	}
}
