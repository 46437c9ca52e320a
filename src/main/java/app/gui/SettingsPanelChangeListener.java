/*
 * Forwards every change event, together with the SettingsPanel fixed at construction, to
 * SettingsPanel.access$700.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SettingsPanelChangeListener implements ChangeListener {
	private SettingsPanel panel;

	SettingsPanelChangeListener(SettingsPanel panel) {
		this.panel = panel;
	}

	public final void stateChanged(ChangeEvent changeEvent) {
		SettingsPanel.access$700(this.panel, changeEvent);
	}
}
