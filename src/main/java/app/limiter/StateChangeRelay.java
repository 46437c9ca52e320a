/*
 * Lets a static LimiterConfigPanel handler react to change events, passing along the panel
 * instance this relay was created with.
 */
package app.limiter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each change event, with its panel, to LimiterConfigPanel.onMaxControlTimeChanged.
 */
final class StateChangeRelay implements ChangeListener
{
	private LimiterConfigPanel dialog;
	
	StateChangeRelay(LimiterConfigPanel dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		LimiterConfigPanel.onMaxControlTimeChanged(dialog, evt);
	}
}
