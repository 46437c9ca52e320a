/*
 * Applies a new lambda sensor type. It first sets the algoritmo option to "Sem correção" and then
 * stores the chosen type, pushing each to the ECU with a restart notice when the link is ready.
 * Finally it refreshes the menus.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.table.ValueConverter;
import app.ui.TuningMenus;

final class LambdaSensorTypeListener implements ActionListener {
	private LambdaSensorPanel owner;
	LambdaSensorTypeListener(LambdaSensorPanel owner) {this.owner = owner;}
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// Ignored during panel construction, while the combo is being filled from memory.
		if(!owner.initializing) {
			ValueConverter.writeComboValue(owner.config, "Sem correção", "controlelambda", "algoritmo");
			if(owner.connection.isReady()) {
				ValueConverter.writeComboValueBlock(owner.connection, owner.config, "controlelambda", "algoritmo");
				owner.tuning.showRestartNotice();
			}
			ValueConverter.writeComboValue(owner.config, owner.sensorTypeCombo.getSelectedItem(), "controlelambda", "tipoSensor");
			if(owner.connection.isReady()) {
				ValueConverter.writeComboValueBlock(owner.connection, owner.config, "controlelambda", "tipoSensor");
				owner.tuning.showRestartNotice();
			}
			TuningMenus.refreshMenuStates(owner.tuning);
		}
	}
}
