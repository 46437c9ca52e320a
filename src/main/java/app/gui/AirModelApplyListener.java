/*
 * Sends a stored preset table for the air temperature sensor: the combo index selects the "fiat",
 * "gm" or "vw" table under "tempar", and the table is queued on the serial link with target "1"
 * only if the link is ready.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import resources.PropertiesM;

final class AirModelApplyListener implements ActionListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	AirModelApplyListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Index 3 (Customizado) matches no branch, so nothing is sent; that entry is handled by
		// the generate button instead.
		if (this.owner.airModelCombo.getSelectedIndex() == 0)
		{
			int[] values = PropertiesM.getCalibrationTable("tempar", "fiat");
			if (this.owner.link.isReady())
			{
				this.owner.link.queueTransfer("1", values);
			}
		}
		else if (this.owner.airModelCombo.getSelectedIndex() == 1)
		{
			int[] values = PropertiesM.getCalibrationTable("tempar", "gm");
			if (this.owner.link.isReady())
			{
				this.owner.link.queueTransfer("1", values);
			}
		}
		else if (this.owner.airModelCombo.getSelectedIndex() == 2)
		{
			int[] values = PropertiesM.getCalibrationTable("tempar", "vw");
			if (this.owner.link.isReady())
			{
				this.owner.link.queueTransfer("1", values);
			}
		}
	}
}
