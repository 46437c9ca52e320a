/*
 * After loading, validates each solenoid-frequency change and puts the result back into the
 * spinner, then writes it to memory. When the session is ready, it also sends the block to the
 * device.
 */
package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class VvtFrequencySpinnerListener implements ChangeListener {

    VvtFrequencySpinnerListener(VvtPanel panel) {

        this.panel = panel;
    }   
    @Override
    public final void stateChanged(ChangeEvent evt) {
        if (!this.panel.loading) {
            // If validation alters the value, setValue fires this handler once more; an unchanged
            // value fires no event, which ends the recursion.
            this.panel.frequencySpinner.setValue(ValueConverter.validateValue(this.panel.frequencySpinner.getValue(), "vvtcontrol", "freqSolenoide"));
            ValueConverter.writeValue(this.panel.configFile, this.panel.frequencySpinner.getValue(), "vvtcontrol", "freqSolenoide");
            if (this.panel.session.isReady()) {
                ValueConverter.writeValueBlock(this.panel.session, this.panel.configFile, this.panel.frequencySpinner.getValue(), "vvtcontrol", "freqSolenoide");
                // The restart notice from the main frame appears only when the value has actually
                // been sent to a ready session.
                this.panel.refreshable.showRestartNotice();
            }
        }
    }
    
    private VvtPanel panel;
}
