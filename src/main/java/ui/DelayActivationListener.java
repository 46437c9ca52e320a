package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events unchanged to AirConditionerPanel.onDelayActivationChanged; it holds no state
 * of its own.
 */
final class DelayActivationListener implements ChangeListener {

    DelayActivationListener(AirConditionerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        AirConditionerPanel.onDelayActivationChanged(this.panel, evt);
    }
   
    private AirConditionerPanel panel;

}
