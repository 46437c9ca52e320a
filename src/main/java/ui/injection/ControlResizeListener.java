/*
 * Passes resize events to the panel's contentPanelComponentResized handler; the other component
 * events keep ComponentAdapter's empty defaults and are ignored.
 */
package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Forwards resize events to the injection config panel.
 */
final class ControlResizeListener extends ComponentAdapter {

	/**
	 * Target panel, set once by the constructor.
	 */
	private InjectionConfigPanel panel;

	ControlResizeListener(InjectionConfigPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent event) {
		panel.contentPanelComponentResized(event);
	}
}
