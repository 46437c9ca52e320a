/*
 * Keeps the two air-sensor buttons of TempSensorPanel in step with airModelCombo: when Customizado
 * (index 3) is selected, generation is enabled and preset calibration is disabled, and any other
 * entry reverses both.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AirCustomToggleListener implements ActionListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	AirCustomToggleListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if (this.owner.airModelCombo.getSelectedIndex() == 3)
		{
			this.owner.generateAirCalibButton.setEnabled(true);
			this.owner.calibrateAirButton.setEnabled(false);
		}
		else
		{
			this.owner.generateAirCalibButton.setEnabled(false);
			this.owner.calibrateAirButton.setEnabled(true);
		}
	}
}
