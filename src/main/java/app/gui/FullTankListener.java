/*
 * Listens for changes on the owning panel's full-tank spinner and, once the panel has finished
 * initializing, validates the value, writes it to the settings memory, and sends it over the
 * connection only when that connection is ready.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

//classe para listener do spinner do tanque cheio
final class FullTankListener implements ChangeListener
{
	private TankLevelPanel owner;
	
	FullTankListener(TankLevelPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		if (!owner.initializing)
		{
			owner.fullTankSpinner.setValue(ValueConverter.validateValue(owner.fullTankSpinner.getValue(), "niveltanque", "valorTanqueCheio"));
			ValueConverter.writeValue(owner.settings, owner.fullTankSpinner.getValue(), "niveltanque", "valorTanqueCheio");
			
			if (owner.connection.isReady())
			{
				ValueConverter.writeValueBlock(owner.connection, owner.settings, owner.fullTankSpinner.getValue(), "niveltanque", "valorTanqueCheio");
			}
		}
	}
}
