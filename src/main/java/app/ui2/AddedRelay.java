/*
 * Container listener that passes each component-added event to its LogViewPanel's
 * notebook_ComponentAdded; removal events fall through to ContainerAdapter's empty default.
 */
package app.ui2;

import java.awt.event.ContainerAdapter;

final class AddedRelay extends ContainerAdapter {
    
    private app.ui2.LogViewPanel owner;
    
    AddedRelay(final app.ui2.LogViewPanel owner) {
        this.owner = owner;
    }
    
    public final void componentAdded(final java.awt.event.ContainerEvent e) {
        owner.notebook_ComponentAdded(e);
    }
        
}
