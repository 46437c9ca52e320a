package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onTabSelected; it holds no state of its
 * own.
 */
final class ConfigSelectionListener implements ChangeListener {
    ConfigSelectionListener(AirConditionerPanel panel) {
        this.panel = panel;
    }
    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.access$400(this.panel, evt);
    }
     
    private AirConditionerPanel panel;
    
}
