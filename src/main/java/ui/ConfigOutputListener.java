package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onOutputStateChanged; it holds no state
 * of its own.
 */
final class ConfigOutputListener implements ChangeListener {
   
    ConfigOutputListener(AirConditionerPanel panel) {
        this.panel = panel;
    }
    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.access$200(this.panel, evt);
    } 
    
    private AirConditionerPanel panel;

}
