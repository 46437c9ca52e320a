/*
 * Receives size changes of the air temperature panel's content area; componentResized does no
 * work, so resizing is left to that panel's GroupLayout.
 */
package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

 final class AirTempResizeListener extends ComponentAdapter
 {
    private AirTempCompensationPanel panel;
        
    AirTempResizeListener(AirTempCompensationPanel panel) {
        this.panel = panel;      
    }
    
    @Override
    public final void componentResized(ComponentEvent evt) 
    {
        // Não usado
    }
}
