/*
 * On every change to the open-throttle spinner, runs its value through
 * ValueConverter.validateValue for "sensortemptps"/"valorBorbAberta" and writes the result back
 * into the same spinner.
 */
package app.gui;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class OpenValueChangeListener implements ChangeListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	OpenValueChangeListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}

	// #method handle functionality
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		this.owner.openValueSpinner.setValue(ValueConverter.validateValue(this.owner.openValueSpinner.getValue(), "sensortemptps", "valorBorbAberta"));
	}
}
