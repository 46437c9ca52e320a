/*
 * Stops the VVT panel's table-editor worker whenever the panel is removed from its ancestor
 * hierarchy. Added and moved events are ignored.
 */
package ui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class VvtAncestorListener implements AncestorListener{

    VvtAncestorListener(VvtPanel panel) {
        this.panel = panel;
    }
 
    @Override
    public final void ancestorMoved(AncestorEvent evt) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent evt) {
    }

    @Override
    public final void ancestorRemoved(AncestorEvent evt) {
        this.panel.sensorGrid.stopWorker();
    }
    
    private VvtPanel panel;
    
}
