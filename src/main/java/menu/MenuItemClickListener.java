/*
 * On mouse press, collapses the item if it is expanded, or otherwise starts an ExpandTask thread,
 * then calls the item's listener with a null event. expanded changes only when the animation
 * finishes, so rapid repeated presses still see the old state.
 */
package menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MenuItemClickListener extends MouseAdapter {
    
    private MenuItem owner;
    
    MenuItemClickListener(MenuItem owner){
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent e){
        
        MenuItem owner = this.owner;
        
        if (owner.expanded){
            
            owner.collapse();
                        
        }else {
                        
            new Thread( new ExpandTask(owner) ).start();

        }
        
        if (owner.listener != null)
            owner.listener.actionPerformed(null);

    }
    
}
