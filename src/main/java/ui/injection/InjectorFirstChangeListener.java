/*
 * Forwards every change event it receives to InjectionConfigPanel.dutyCycleSpinnerStateChanged; it
 * keeps only a reference to the panel.
 */
package ui.injection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 final class InjectorFirstChangeListener implements ChangeListener
 {

    private InjectionConfigPanel panel;

    InjectorFirstChangeListener(InjectionConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent evt) {
        panel.dutyCycleSpinnerStateChanged(evt);
    }
}
