package app.limiter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, with its panel, to LimiterConfigPanel.onBoostCutChanged.
 */
final class ActionRelay implements ActionListener
{
	private LimiterConfigPanel dialog;
	
	ActionRelay(LimiterConfigPanel dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		LimiterConfigPanel.onBoostCutChanged(dialog, evt);
	}
}
