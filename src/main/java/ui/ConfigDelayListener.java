package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onDelayChanged; it holds no state of its
 * own.
 */
final class ConfigDelayListener implements ChangeListener {
    
    ConfigDelayListener(AirConditionerPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.access$300(this.panel, evt);
    }
      
    private AirConditionerPanel panel;
    
}
