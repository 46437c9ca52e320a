/*
 * Ignores moved and added ancestor events; when the InjectionConfigPanel is removed from its
 * ancestor hierarchy, it calls the panel's formAncestorAdded method with that event.
 */
package ui.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

 final class InjectorAncestorListener implements AncestorListener
 {

    private InjectionConfigPanel panel;

    InjectorAncestorListener(InjectionConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void ancestorMoved(AncestorEvent evt) {
        // Não usado
    }

    @Override
    public final void ancestorAdded(AncestorEvent evt) {
        // Não usado
    }

    @Override
    public final void ancestorRemoved(AncestorEvent evt) {
        panel.formAncestorAdded(evt);
    }
}
