/*
 * Handles edits of the panel's pulseSpinner once construction is over. It passes the value through
 * ValueConverter.validateValue and puts the result back in the spinner. It then writes that value
 * under "primeiropulso"/"tempoPulsoBomba" into the panel's EcuMemory. Only when the serial
 * connection reports ready does it also call writeValueBlock with that connection.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class FirstPulseChangeListener implements ChangeListener {
    private FirstPulsePanel panel;
            
    FirstPulseChangeListener(FirstPulsePanel panel) {
        this.panel = panel;
    }
            
    @Override public final void stateChanged(ChangeEvent event) {
        if(!panel.initializing) {
            // With a SpinnerNumberModel, a validated value unequal to the current one makes this
            // setValue fire a nested stateChanged, which runs the writes below before this call
            // continues.
            panel.pulseSpinner.setValue(ValueConverter.validateValue(panel.pulseSpinner.getValue(), "primeiropulso", 
                    "tempoPulsoBomba"));
            ValueConverter.writeValue(panel.dataSource, panel.pulseSpinner.getValue(), "primeiropulso", 
                    "tempoPulsoBomba");
            if(panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.dataSource, 
                        panel.pulseSpinner.getValue(), "primeiropulso", 
                        "tempoPulsoBomba");
            }
        }
    }
}
