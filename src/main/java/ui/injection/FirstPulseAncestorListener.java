/*
 * Stops the first-pulse panel's table animation when the panel or one of its ancestors is hidden
 * or removed from the hierarchy; moves and additions are ignored.
 */
package ui.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class FirstPulseAncestorListener implements AncestorListener {
    private FirstPulsePanel panel;
            
    FirstPulseAncestorListener(FirstPulsePanel panel) {
        this.panel = panel;
    }
            
    @Override public final void ancestorMoved(AncestorEvent event) {
        
    }
            
    @Override public final void ancestorAdded(AncestorEvent event) {
        
    }
            
    @Override public final void ancestorRemoved(AncestorEvent event) {
        // Assumes the constructor has already assigned pulseTable.
        panel.pulseTable.stopAnimation();
    }
}
