/*
 * A second action listener that forwards every event, with its SettingsPanel, to
 * SettingsPanel.access$800.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsPanelSecondActionListener implements ActionListener {
	private SettingsPanel panel;

	SettingsPanelSecondActionListener(SettingsPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent cEvent) {
		SettingsPanel.access$800(this.panel, cEvent);
	}
}
