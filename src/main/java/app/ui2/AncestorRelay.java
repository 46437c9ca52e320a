/*
 * Ancestor listener that passes only ancestor-added events to its LogViewPanel's
 * panelAncestorAdded.
 */
package app.ui2;

import javax.swing.event.AncestorListener;

final class AncestorRelay implements AncestorListener {
    
    private app.ui2.LogViewPanel owner;
    
    AncestorRelay(final app.ui2.LogViewPanel owner) {
        this.owner = owner;
    }
    
    public final void ancestorAdded(final javax.swing.event.AncestorEvent e) {
        owner.panelAncestorAdded(e);
    }
        
    /**
     * Removal and move events are dropped; the interface requires both methods, so they stay as
     * empty bodies.
     */
    public final void ancestorRemoved(final javax.swing.event.AncestorEvent e) {
    }

    public final void ancestorMoved(final javax.swing.event.AncestorEvent e) {
    }
        
}
