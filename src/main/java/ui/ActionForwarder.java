package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning {@link AirConditionerPanel}.
 *
 */
final class ActionForwarder implements ActionListener
{

	private AirConditionerPanel owner;

	/**
	 * Constructs an instance of the forwarder
	 *
	 * @param owner
	 *            {@link AirConditionerPanel} the forwarder will forward
	 *            to
	 */
	ActionForwarder(AirConditionerPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Every action event goes to the single owner fixed at construction and is handed over as
		// received, through onPolarityChanged.
		AirConditionerPanel.onPolarityChanged(this.owner, e);
	}

}
