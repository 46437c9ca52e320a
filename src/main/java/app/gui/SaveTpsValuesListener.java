/*
 * Saves both TPS spinner values, closed first and then open, into the EcuMemory store and, when
 * the serial link is ready, also sends each one as a value block. Each value is written to the
 * store before the link check, so the store is updated even when the link is not ready.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class SaveTpsValuesListener implements ActionListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	SaveTpsValuesListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ValueConverter.writeValue(this.owner.store, owner.closedValueSpinner.getValue(), "sensortemptps", "valorBorbFechada");
		if (this.owner.link.isReady())
		{
			ValueConverter.writeValueBlock(this.owner.link, this.owner.store, owner.closedValueSpinner.getValue(), "sensortemptps", "valorBorbFechada");
		}

		ValueConverter.writeValue(this.owner.store, owner.openValueSpinner.getValue(), "sensortemptps", "valorBorbAberta");
		if (this.owner.link.isReady())
		{
			ValueConverter.writeValueBlock(this.owner.link, this.owner.store, owner.openValueSpinner.getValue(), "sensortemptps", "valorBorbAberta");
		}
	}
}
