package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

//classe para mudança de tamanho do painel de nível do tanque
final class TankLevelResizeListener extends ComponentAdapter
{
	private TankLevelPanel owner;
	
	TankLevelResizeListener(TankLevelPanel owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Called on every size change of the tank panel's levelWrapper.
	 */
	@Override
	public final void componentResized(ComponentEvent evt)
	{
		
	}
}
