package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onSensorStateChanged; it holds no state
 * of its own.
 */
final class ConfigStateListener implements ChangeListener {

    ConfigStateListener(AirConditionerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.access$100(this.panel, evt);
    }
   
    private AirConditionerPanel panel;

}
