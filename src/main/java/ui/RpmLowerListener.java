package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onRpmLowerChanged; it holds no state of its
 * own.
 */
final class RpmLowerListener implements ChangeListener {
    
    RpmLowerListener(AirConditionerPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.onRpmLowerChanged(this.panel, evt);
    }
      
    private AirConditionerPanel panel;
    
}
