/*
 * Handles edits to the 0 V fuel pressure spinner, including presets written by the fuel model box:
 * it validates the value, shows it, stores it in the configuration and sends it to a ready ECU.
 */
package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class FuelPressure0VListener implements ChangeListener {
   private SensorConfigPanel panel;

   FuelPressure0VListener(SensorConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void stateChanged(ChangeEvent event) {
      // Changes made while the panel initializes are ignored, so loading values into the spinners
      // writes nothing back.
      if (!this.panel.initializing) {
         Object value = this.panel.fuelPressure0V.getValue();
         value = ValueConverter.validateValue(value, "pressaooleocombust", "pressaoCombust0V");
         this.panel.fuelPressure0V.setValue(value);
         ValueConverter.writeValue(this.panel.configuration, this.panel.fuelPressure0V.getValue(), "pressaooleocombust", "pressaoCombust0V");
         if (this.panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(this.panel.ecu, this.panel.configuration, this.panel.fuelPressure0V.getValue(), "pressaooleocombust", "pressaoCombust0V");
         }

      }
   }
}
