/*
 * Listens for changes on the owning panel's empty-tank spinner and, once the panel has finished
 * initializing, validates the value, writes it to the settings memory, and sends it over the
 * connection only when that connection is ready.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

//classe para listener do spinner do tanque vazio
final class EmptyTankListener implements ChangeListener
{
	private TankLevelPanel owner;
	
	EmptyTankListener(TankLevelPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		if (!owner.initializing)
		{
			owner.emptyTankSpinner.setValue(ValueConverter.validateValue(owner.emptyTankSpinner.getValue(), "niveltanque", "valorTanqueVazio"));
			ValueConverter.writeValue(owner.settings, owner.emptyTankSpinner.getValue(), "niveltanque", "valorTanqueVazio");
			
			if (owner.connection.isReady())
			{
				ValueConverter.writeValueBlock(owner.connection, owner.settings, owner.emptyTankSpinner.getValue(), "niveltanque", "valorTanqueVazio");
			}
		}
	}
}
