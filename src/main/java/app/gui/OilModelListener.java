/*
 * Reacts to a change of the oil sensor model combo box on the shared SensorConfigPanel by setting
 * which oil calibration controls can be edited. Index 0 unlocks both pressure spinners and their
 * labels. Indexes 1 and 2 load a fixed pair of spinner values and lock the controls, so a preset
 * cannot be edited by hand.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OilModelListener implements ActionListener {
   private SensorConfigPanel panel;

   OilModelListener(SensorConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // Index 0 unlocks only when the combo itself is enabled. A disabled combo at index 0 leaves
      // every control as it was, and any index above 2 matches no branch.
      if (this.panel.oilSensorModel.getSelectedIndex() == 0 && this.panel.oilSensorModel.isEnabled()) {
         this.panel.oilPressure0V.setEnabled(true);
         this.panel.oilPressure0VLabel.setEnabled(true);
         this.panel.oilPsi0Label.setEnabled(true);
         this.panel.oilPressure5V.setEnabled(true);
         this.panel.oilPressure5VLabel.setEnabled(true);
         this.panel.oilPsi5Label.setEnabled(true);
      } else if (this.panel.oilSensorModel.getSelectedIndex() == 1) {
         // Preset 1 is -3 at 0V and 103 at 5V. The panel constructor checks for this same pair
         // when it picks the starting index, so the two places must change together.
         this.panel.oilPressure0V.setValue(-3);
         this.panel.oilPressure5V.setValue(103);
         this.panel.oilPressure0V.setEnabled(false);
         this.panel.oilPressure0VLabel.setEnabled(false);
         this.panel.oilPsi0Label.setEnabled(false);
         this.panel.oilPressure5V.setEnabled(false);
         this.panel.oilPressure5VLabel.setEnabled(false);
         this.panel.oilPsi5Label.setEnabled(false);
      } else if (this.panel.oilSensorModel.getSelectedIndex() == 2) {
         this.panel.oilPressure0V.setValue(-18);
         this.panel.oilPressure5V.setValue(168);
         this.panel.oilPressure0V.setEnabled(false);
         this.panel.oilPressure0VLabel.setEnabled(false);
         this.panel.oilPsi0Label.setEnabled(false);
         this.panel.oilPressure5V.setEnabled(false);
         this.panel.oilPressure5VLabel.setEnabled(false);
         this.panel.oilPsi5Label.setEnabled(false);
      }

   }
}
