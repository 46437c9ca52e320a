/*
 * Receives size changes of the second bank panel's content area; componentResized does no work, so
 * resizing is left to the panel's GroupLayout.
 */
package ui.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

 final class SecondBankResizeListener extends ComponentAdapter
 {
    private SecondBankPanel panel;
        
    SecondBankResizeListener(SecondBankPanel panel) {
        this.panel = panel;      
    }
    
    @Override
    public final void componentResized(ComponentEvent evt) 
    {
        // Não usado
    }
}
