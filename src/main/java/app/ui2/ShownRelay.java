/*
 * Component listener that passes each component-shown event to its LogViewPanel's panelShown;
 * resize, move and hide events are ignored.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;

final class ShownRelay extends ComponentAdapter {
    
    private app.ui2.LogViewPanel owner;
    
    ShownRelay(final app.ui2.LogViewPanel owner) {
        this.owner = owner;
    }
    
    public final void componentShown(final java.awt.event.ComponentEvent e) {
        owner.panelShown(e);
    }
        
}
