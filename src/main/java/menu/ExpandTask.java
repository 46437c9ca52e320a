/*
 * Shows a menu item's direct sub-items first to last, 20 ms apart, from a background thread, with
 * each setVisible queued to the Swing event thread. A final queued task repaints and revalidates
 * the parent and sets expanded.
 */
package menu;

import javax.swing.SwingUtilities;

final class ExpandTask implements Runnable {
    
    private MenuItem owner;
    
    ExpandTask(MenuItem owner){
        this.owner = owner;
    }
    
    @Override
    public final void run(){
        
        for (int i = 0; i < owner.subItems.size(); i++){
            
            try{Thread.sleep(20);}catch(Exception e){}

            final int index = i;
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
                    ((MenuItem)owner.subItems.get(index)).setVisible(true);
                }
            });
            
        }

        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                owner.getParent().repaint();
                owner.getParent().revalidate();
                
                owner.expanded = true;
            }
        });
        
    }
    
}
