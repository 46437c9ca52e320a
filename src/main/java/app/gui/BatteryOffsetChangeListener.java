/*
 * Validates and stores the battery offset on each spinner change, but only after
 * BatteryVoltagePanel has finished building.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class BatteryOffsetChangeListener implements ChangeListener {

	private BatteryVoltagePanel battery;

	BatteryOffsetChangeListener(BatteryVoltagePanel battery) {
		this.battery = battery;
	}

	public final void stateChanged(ChangeEvent event) {

		if (!battery.initializing) {
			// The validated value is set back first. If it differs, setValue fires this handler
			// again with the corrected value before the writes below.
			battery.offsetSpinner.setValue(ValueConverter.validateValue(battery.offsetSpinner.getValue(),
					"tensaobateria", "offsetTensaoBat"));
			ValueConverter.writeValue(battery.configData, battery.offsetSpinner.getValue(), "tensaobateria", "offsetTensaoBat");
			// The block is pushed to the ECU only while the link is ready; otherwise only
			// configData changes.
			if (battery.connection.isReady())
				ValueConverter.writeValueBlock(battery.connection, battery.configData,
						battery.offsetSpinner.getValue(), "tensaobateria", "offsetTensaoBat");
		}
	}
}
