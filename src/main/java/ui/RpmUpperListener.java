package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onRpmUpperChanged; it holds no state of its
 * own.
 */
final class RpmUpperListener implements ChangeListener {
    RpmUpperListener(AirConditionerPanel panel) {
        this.panel = panel;
    }
    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.onRpmUpperChanged(this.panel, evt);
    }
     
    private AirConditionerPanel panel;
    
}
