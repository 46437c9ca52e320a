package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events to the owning {@link AirConditionerPanel}.
 *
 */
final class ChangeForwarder implements ChangeListener
{
	private AirConditionerPanel owner;

	/**
	 * Constructs an instance of the forwarder
	 *
	 * @param owner
	 *            {@link AirConditionerPanel} the forwarder will forward
	 *            to
	 */
	ChangeForwarder(AirConditionerPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void stateChanged(ChangeEvent e)
	{
		// Every change event goes to the single owner fixed at construction and is handed over as
		// received, through onTpsChanged.
		AirConditionerPanel.onTpsChanged(this.owner, e);
	}

}
