/*
 * Forwards each action event it receives to
 * CylinderAdjustPanel.cylinderEnableComboActionPerformed; it holds only the panel reference.
 */
package ui.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class FuelTrimActionListener implements ActionListener
 {
	private CylinderAdjustPanel panel;

	FuelTrimActionListener(CylinderAdjustPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		panel.cylinderEnableComboActionPerformed(evt);

	}

}
