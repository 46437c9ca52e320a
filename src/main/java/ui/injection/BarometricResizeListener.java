/*
 * Gets resize events from the barometric panel's content area; componentResized does no work,
 * leaving resizing to that panel's GroupLayout.
 */
package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

 final class BarometricResizeListener extends ComponentAdapter
 {
    private BarometricCompensationPanel panel;
        
    BarometricResizeListener(BarometricCompensationPanel panel) {
        this.panel = panel;      
    }
    
    @Override
    public final void componentResized(ComponentEvent evt) 
    {
        // Não usado
    }
}
