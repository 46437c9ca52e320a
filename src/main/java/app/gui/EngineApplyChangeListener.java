/*
 * Passes every state change it receives, unchanged, to the owning SensorConfigPanel's
 * engineApplySpinner_StateChanged handler.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EngineApplyChangeListener implements ChangeListener
{
	// #method variables
	private SensorConfigPanel	owner;


	// #method constructors
	EngineApplyChangeListener(SensorConfigPanel owner)
	{
		this.owner = owner;
	}

	// #method interface implementation
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		this.owner.engineApplySpinner_StateChanged(event);
	}
}
