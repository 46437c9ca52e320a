/*
 * Stops the barometric table's animation once its compensation panel is removed from its ancestor
 * hierarchy; BarometricCompensationPanel registers one instance in its constructor, and moved and
 * added events are ignored.
 */
package ui.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

 final class BarometricAncestorListener implements AncestorListener
 {
    private BarometricCompensationPanel panel;
        
    BarometricAncestorListener(BarometricCompensationPanel panel) {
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
        panel.table.stopAnimation();
    }

   
}
