package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reacts to the fuel model box. Customizado unlocks the spinners only when the box is enabled, so
 * the constructor's selection leaves them locked for unmapped inputs. A preset writes its fixed
 * pair, which fires the spinner listeners, and then locks the spinners.
 */
final class FuelModelListener implements ActionListener {
   private SensorConfigPanel panel;

   FuelModelListener(SensorConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      if (this.panel.fuelSensorModel.getSelectedIndex() == 0 && this.panel.fuelSensorModel.isEnabled()) {
         this.panel.fuelPressure0V.setEnabled(true);
         this.panel.fuelPressure0VLabel.setEnabled(true);
         this.panel.fuelPsi0Label.setEnabled(true);
         this.panel.fuelPressure5V.setEnabled(true);
         this.panel.fuelPressure5VLabel.setEnabled(true);
         this.panel.fuelPsi5Label.setEnabled(true);
      } else if (this.panel.fuelSensorModel.getSelectedIndex() == 1) {
         // These pairs must match the constructor's preset detection.
         this.panel.fuelPressure0V.setValue(-3);
         this.panel.fuelPressure5V.setValue(103);
         this.panel.fuelPressure0V.setEnabled(false);
         this.panel.fuelPressure0VLabel.setEnabled(false);
         this.panel.fuelPsi0Label.setEnabled(false);
         this.panel.fuelPressure5V.setEnabled(false);
         this.panel.fuelPressure5VLabel.setEnabled(false);
         this.panel.fuelPsi5Label.setEnabled(false);
      } else if (this.panel.fuelSensorModel.getSelectedIndex() == 2) {
         this.panel.fuelPressure0V.setValue(-18);
         this.panel.fuelPressure5V.setValue(168);
         this.panel.fuelPressure0V.setEnabled(false);
         this.panel.fuelPressure0VLabel.setEnabled(false);
         this.panel.fuelPsi0Label.setEnabled(false);
         this.panel.fuelPressure5V.setEnabled(false);
         this.panel.fuelPressure5VLabel.setEnabled(false);
         this.panel.fuelPsi5Label.setEnabled(false);
      }

   }
}
