/*
 * After loading, runs each pulse-duration change through ValueConverter.validateValue and puts the
 * result back into the spinner. It then writes that value to memory and, when the session is
 * ready, sends it to the device.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class TachometerSpinnerListener implements ChangeListener {

    TachometerSpinnerListener(TachometerPanel panel) {

        this.panel = panel;
    }
    
    @Override
    public final void stateChanged(ChangeEvent evt) {
        if (!this.panel.loading) {
            // If validation changes the value, setValue fires this handler again. The recursion
            // stops once validation returns the value already held, because an equal value fires
            // no event.
            this.panel.pulseSpinner.setValue(ValueConverter.validateValue(this.panel.pulseSpinner.getValue(), "tacometro", "duracaoPulso"));
            ValueConverter.writeValue(this.panel.configFile, this.panel.pulseSpinner.getValue(), "tacometro", "duracaoPulso");
            if (this.panel.session.isReady()) {
                ValueConverter.writeValueBlock(this.panel.session, this.panel.configFile, this.panel.pulseSpinner.getValue(), "tacometro", "duracaoPulso");
            }
        }
    }
    
    private TachometerPanel panel;
}
