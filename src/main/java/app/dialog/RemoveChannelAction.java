/*
 * Handles the selection dialog's confirm action by removing each item the user selected from the
 * chart held by the popup listener.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class RemoveChannelAction implements ActionListener{
    private SelectionDialog s;
    private ChannelPopupListener m;
    RemoveChannelAction(ChannelPopupListener m, SelectionDialog e){
        this.m = m;
        this.s = e;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Items are removed one by one in selection order, and an empty selection changes nothing.
        List r = s.getSelectedItems();
        for(int i = 0; i<r.size();i++){
            m.owner.removeChannel(r.get(i));
        }
    }
    
}
