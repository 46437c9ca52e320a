/*
 * Handles the ChartPanel popup menu by opening a selection dialog for removing or adding channels,
 * then hands the user's choice to RemoveChannelAction or AddChannelAction. The menu item text,
 * received as the action command, picks the branch.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import resources.PropertiesM;

final class ChannelPopupListener implements ActionListener{
    /**
     * Chart whose channels are edited; both action classes reach it through this field.
     */
    final ChartPanel owner;
    ChannelPopupListener (ChartPanel owner){
        this.owner = owner;
    }
   
  /**
   * Responds to a popup menu selection.
   *
   * @param e Cada JMenuItem tem o seu Action Command associado com um valor
   *          distinto.
   */
  @Override
  public final void actionPerformed (ActionEvent e){
    System.out.println (
                       "Popup menu item [" + e.getActionCommand () + "] was pressed.");    
     // Removal is offered only while more than one channel is plotted. The dialog labels are field
     // 1 of each channel's realtime values.
     if("Remover canal".equals(e.getActionCommand()) && owner.channels.size()>1){
        

        String[] labels = new String[owner.channels.size()];
        for(int i =0; i<owner.channels.size();i++){
            labels[i] = PropertiesM.getRealtimeValues((String) owner.channels.get(i))[1];
        }
        SelectionDialog s =new SelectionDialog("Selecione um item da lista: ", labels);
        
        s.setActionListener(new RemoveChannelAction(this,s));
        s.show();
        System.out.println("aqui1");
        
    }else if(("Adicionar canal").equals(e.getActionCommand()) && owner.channels.size()<10){
        
       // Adding is offered only below ten channels. The dialog lists field 2 of realtime entries
       // whose field 5, used as a column index, exists in the first data row.
       List<String[]> list= PropertiesM.getRealtimeEntries();
       String[] namesOfChannels = new String[(int) list.size()];
       System.out.println(list.size());
       // Drop entries whose index is outside the recorded channels
       for(int i = 0; i<list.size(); )
           if(Integer.valueOf(list.get(i)[5])>((int[]) owner.logChart.dataRows.get(0)).length-1)
           {
               // Index i is not advanced after a removal, because the next entry shifts into slot
               // i.
               list.remove(i);
               System.out.println(list.size());
           }
           else
            i++;
       String[] names = new String[list.size()];
       // Entries whose value in the first data row equals -1000 are not named, so their slots stay
       // null in the array given to the dialog.
       for(int i = 0; i<list.size(); i++)
           if(Integer.valueOf(list.get(i)[5])<=(((int[]) owner.logChart.dataRows.get(0)).length-1)&&(((int[]) owner.logChart.dataRows.get(0))[Integer.valueOf(list.get(i)[5])])!=(-1000))
           {
               names[i] = list.get(i)[2];
           }
           
       
        SelectionDialog s =new SelectionDialog("Selecione um item da lista: ", names);
        
        s.setActionListener(new AddChannelAction(this,s));
        s.show();
        System.out.println("aqui2");
        
    }
    
  }


  
} // end class ChannelPopupListener
