/*
 * Handles edits of StartWarmupPanel's decaySpinner under "partidaaquec"/"tempoDecaimento" once
 * construction is over. It validates the value, puts it back in the spinner and stores it in
 * EcuMemory. When the connection reports ready, it also sends the value with writeValueBlock and
 * then asks the MainFrame to show its restart notice.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.table.ValueConverter;

final class StartWarmupChangeListener implements ChangeListener {
    private StartWarmupPanel panel;
            
    StartWarmupChangeListener(StartWarmupPanel panel) {
        this.panel = panel;
    }
            
    @Override public final void stateChanged(ChangeEvent event) {
        if(!panel.initializing) {
            // A value changed by validation makes this setValue fire a nested stateChanged before
            // the writes below run.
            panel.decaySpinner.setValue(ValueConverter.validateValue(
                    panel.decaySpinner.getValue(), 
                    "partidaaquec", 
                    "tempoDecaimento"));
            ValueConverter.writeValue(panel.dataSource,
                    panel.decaySpinner.getValue(), "partidaaquec", "tempoDecaimento");
            if(panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.dataSource,
                        panel.decaySpinner.getValue(), "partidaaquec", "tempoDecaimento");
                // The notice follows only a write over the connection; an edit stored only in
                // EcuMemory shows nothing.
                panel.parent.showRestartNotice();
            }
        }
    }
}
