/*
 * Stops the animation of all four TableGridPanel fields of StartWarmupPanel when that panel or one
 * of its ancestors is hidden or removed from the hierarchy; moves and additions are ignored.
 */
package ui.injection;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class StartWarmupAncestorListener implements AncestorListener {
    private StartWarmupPanel panel;
            
    StartWarmupAncestorListener(StartWarmupPanel panel) {
        this.panel = panel;
    }
            
    @Override public final void ancestorMoved(AncestorEvent event) {
        
    }
            
    @Override public final void ancestorAdded(AncestorEvent event) {
        
    }
            
    @Override public final void ancestorRemoved(AncestorEvent event) {
        // Each call assumes the constructor has already assigned that table.
        panel.fuelPrimeTable.stopAnimation();
        panel.warmupFuelTable.stopAnimation();
        panel.afterStartEnrichTable.stopAnimation();
        panel.afterStartDurationTable.stopAnimation();
    }
}
