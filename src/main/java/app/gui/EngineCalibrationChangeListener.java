/*
 * Passes every state change it receives, unchanged, to the owning SensorConfigPanel's
 * engineCalibrationSpinner_StateChanged handler, which holds the logic.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EngineCalibrationChangeListener implements ChangeListener
{
	// #method variables
	private SensorConfigPanel	owner;


	// #method constructors
	EngineCalibrationChangeListener(SensorConfigPanel owner)
	{
		this.owner = owner;
	}

	// #method interface implementation
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		this.owner.engineCalibrationSpinner_StateChanged(event);
	}
}
