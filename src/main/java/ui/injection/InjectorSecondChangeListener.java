/*
 * Forwards every change event it receives to InjectionConfigPanel.deadTimeSpinnerStateChanged; the
 * listener stores nothing but the panel.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class InjectorSecondChangeListener implements ChangeListener
 {

    private InjectionConfigPanel panel;

    InjectorSecondChangeListener(InjectionConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        panel.deadTimeSpinnerStateChanged(evt);
    }
}
