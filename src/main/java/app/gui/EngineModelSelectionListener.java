/*
 * Keeps the two engine-sensor buttons in step with engineModelCombo: at index 3 (Customizado)
 * generation is enabled and preset calibration is disabled, and any other entry reverses both.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EngineModelSelectionListener implements ActionListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	EngineModelSelectionListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if (this.owner.engineModelCombo.getSelectedIndex() == 3)
		{
			this.owner.generateEngineCalibButton.setEnabled(true);
			this.owner.calibrateEngineButton.setEnabled(false);
		}
		else
		{
			this.owner.generateEngineCalibButton.setEnabled(false);
			this.owner.calibrateEngineButton.setEnabled(true);
		}
	}
}
