/*
 * Reacts to edits of the start/stop RPM spinner: it validates the value, stores it under
 * "startstopengine.pararMotorPartidaAcima" and sends it when the ECU link is ready, ignoring
 * events while the panel is still being built.
 */
package ui;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StartStopChangeListener implements ChangeListener
{
    private StartStopPanel panel;
    
    StartStopChangeListener(final StartStopPanel startStopPanel) {
        panel = startStopPanel;
    }
    
    @Override
    public final void stateChanged(final ChangeEvent event) {
        // The panel's initializing flag is still true while its constructor runs, so events fired
        // during setup are dropped.
        if (!panel.initializing) {
            final StartStopPanel panel = this.panel;
            // If validation changes the value, setValue fires another change event and this method
            // runs again with the corrected value.
            panel.stopRpmSpinner.setValue(ValueConverter.validateValue(panel.stopRpmSpinner.getValue(), "startstopengine", "pararMotorPartidaAcima"));
            ValueConverter.writeValue(panel.config, panel.stopRpmSpinner.getValue(), "startstopengine", "pararMotorPartidaAcima");
            // Config is written before this check, so an offline edit is kept but not sent.
            if (panel.mainWindow.isReady()) {
                ValueConverter.writeValueBlock(panel.mainWindow, panel.config, panel.stopRpmSpinner.getValue(), "startstopengine", "pararMotorPartidaAcima");
            }
        }
    }
}
