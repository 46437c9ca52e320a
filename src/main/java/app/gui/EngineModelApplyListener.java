/*
 * Sends a stored preset table for the engine temperature sensor: the combo index selects the
 * "fiat", "gm" or "vw" table under "tempmotor", and the table is queued on the serial link with
 * target "0" only if the link is ready.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import resources.PropertiesM;

final class EngineModelApplyListener implements ActionListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	EngineModelApplyListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Index 3 (Customizado) matches no branch and sends nothing; that entry is handled by the
		// generate button.
		if (this.owner.engineModelCombo.getSelectedIndex() == 0)
		{
			int[] values = PropertiesM.getCalibrationTable("tempmotor", "fiat");
			if (this.owner.link.isReady())
			{
				this.owner.link.queueTransfer("0", values);
			}
		}
		else if (this.owner.engineModelCombo.getSelectedIndex() == 1)
		{
			int[] values = PropertiesM.getCalibrationTable("tempmotor", "gm");
			if (this.owner.link.isReady())
			{
				this.owner.link.queueTransfer("0", values);
			}
		}
		else if (this.owner.engineModelCombo.getSelectedIndex() == 2)
		{
			int[] values = PropertiesM.getCalibrationTable("tempmotor", "vw");
			if (this.owner.link.isReady())
			{
				this.owner.link.queueTransfer("0", values);
			}
		}
	}
}
