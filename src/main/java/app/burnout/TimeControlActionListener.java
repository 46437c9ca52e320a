/*
 * Reacts to the enable combo of TimeControlPanel. Once initialization is over, it writes the
 * selected item into settings. When dataStore is also ready, it writes the block out and shows a
 * restart notice. On every event it then enables or disables the table panel, the table and both
 * labels.
 */
package app.burnout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;

final class TimeControlActionListener implements ActionListener {

	private TimeControlPanel panel;

	TimeControlActionListener(TimeControlPanel p) {
		this.panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!panel.initializing) {
			ValueConverter.writeComboValue(panel.settings, panel.enableCombo.getSelectedItem(), "controletracao", "habilitarControlTrac");
			if (panel.dataStore.isReady()) {
				ValueConverter.writeComboValueBlock(panel.dataStore, panel.settings, "controletracao", "habilitarControlTrac");
				panel.session.showRestartNotice();
			}
		}
		// This runs even while initializing, so the constructor's first selection sets the enabled
		// state; index 0, the first listed option, turns the table off.
		if (panel.enableCombo.getSelectedIndex() == 0) {
			panel.tablePanel.setEnabled(false);
			panel.tempoTable.setInteractive(false);
			panel.rpmLabel.setEnabled(false);
			panel.tempoLabel.setEnabled(false);
		} else {
			panel.tablePanel.setEnabled(true);
			panel.tempoTable.setInteractive(true);
			panel.rpmLabel.setEnabled(true);
			panel.tempoLabel.setEnabled(true);
		}
	}

}
