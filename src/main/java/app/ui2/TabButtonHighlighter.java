/*
 * Mouse listener that shows a button's border only while the pointer is over it and hides it again
 * on exit; components other than AbstractButton are ignored. It keeps no state, so the single
 * shared instance in TabHeader.closeListener serves every tab's close button.
 */
package app.ui2;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

final class TabButtonHighlighter extends MouseAdapter {
    
    @Override
    public final void mouseEntered(MouseEvent e) {
        
        Component component = e.getComponent();
        
        if(component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            button.setBorderPainted(true);
        }
    }
    
    @Override
    public final void mouseExited(MouseEvent e) {
        
        Component component = e.getComponent();
        
        if(component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            button.setBorderPainted(false);
        }
    }
        
    
}
