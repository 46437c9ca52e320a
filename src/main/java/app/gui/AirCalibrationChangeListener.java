/*
 * Passes every state change it receives, unchanged, to the owning SensorConfigPanel's
 * airCalibrationSpinner_StateChanged handler, which does the actual work.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AirCalibrationChangeListener implements ChangeListener
{
	// #method variables
	private SensorConfigPanel	owner;


	// #method constructors
	AirCalibrationChangeListener(SensorConfigPanel owner)
	{
		this.owner = owner;
	}

	// #method interface implementation
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		this.owner.airCalibrationSpinner_StateChanged(event);
	}
}
