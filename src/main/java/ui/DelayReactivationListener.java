package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onDelayReactivationChanged; it holds no state
 * of its own.
 */
final class DelayReactivationListener implements ChangeListener {
   
    DelayReactivationListener(AirConditionerPanel panel) {
        this.panel = panel;
    }
    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.onDelayReactivationChanged(this.panel, evt);
    } 
    
    private AirConditionerPanel panel;

}
