/*
 * Hides a menu item's sub-items one at a time, last to first and 20 ms apart, on a background
 * thread. Each hide and the nested collapse of that sub-item's own children are queued to the
 * Swing event thread. A final queued task repaints and revalidates the parent and clears expanded.
 */
package menu;

import javax.swing.SwingUtilities;

final class CollapseTask implements Runnable {
    
    private MenuItem owner;
    
    CollapseTask(MenuItem owner){
        this.owner = owner;
    }
    
    @Override
    public final void run(){
        
        for (int i = owner.subItems.size()-1; i >= 0; i--){
            
            try{Thread.sleep(20);}catch(Exception e){}
            
            final int index = i;
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
                    ((MenuItem)owner.subItems.get(index)).setVisible(false);
                    
                    ((MenuItem)owner.subItems.get(index)).collapse();
                }
            });
            
        }

        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                owner.getParent().repaint();
                owner.getParent().revalidate();
                
                owner.expanded = false;
            }
        });
        
    }
    
}
