/*
 * Copies the live "tpsADC" reading, formatted with the monitor's burnSizes, into the
 * closed-throttle spinner, but only while the main frame's status is "Executando".
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;
import resources.PropertiesM;

final class ClosedValueReadListener implements ActionListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	ClosedValueReadListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if ("Executando".equals(this.owner.monitor.status))
		{
			String[] realtimeValue = PropertiesM.getRealtimeValues("tpsADC");
			String outValue = ValueConverter.formatScalarValue(owner.monitor.burnSizes, realtimeValue);
			// Integer.valueOf throws NumberFormatException if the formatted text is not a plain
			// integer.
			this.owner.closedValueSpinner.setValue(Integer.valueOf(outValue));
		}
	}
}
