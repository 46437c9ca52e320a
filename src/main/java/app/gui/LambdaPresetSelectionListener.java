/*
 * Switches the lambda panel between preset and custom calibration: Customizado enables only the
 * generate button, and each preset enables only the calibrate button.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LambdaPresetSelectionListener implements ActionListener{
	private LambdaSensorPanel owner;
	LambdaPresetSelectionListener(LambdaSensorPanel owner) {this.owner = owner;}
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		if(owner.presetCombo.getSelectedIndex() == 3) {
			owner.generateButton.setEnabled(true);
			owner.calibrateButton.setEnabled(false);
		}
		else
		{
			owner.generateButton.setEnabled(false);
			owner.calibrateButton.setEnabled(true);
		}
	}
}
