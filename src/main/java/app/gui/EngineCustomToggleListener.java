/*
 * Passes every combo action it receives, unchanged, to the owning SensorConfigPanel's
 * EngineSensorModels_ComboBoxAction handler.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EngineCustomToggleListener implements ActionListener
{
	// #method variables
	private SensorConfigPanel	owner;


	// #method constructors
	EngineCustomToggleListener(SensorConfigPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		this.owner.EngineSensorModels_ComboBoxAction(event);
	}
}
