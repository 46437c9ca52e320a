package app.limiter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Same as StateChangeRelay, but hands each change event to LimiterConfigPanel.onLimitRpmChanged.
 */
final class SecondStateChangeRelay implements ChangeListener
{
	private LimiterConfigPanel dialog;
	
	SecondStateChangeRelay(LimiterConfigPanel dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		LimiterConfigPanel.onLimitRpmChanged(dialog, evt);
	}
}
