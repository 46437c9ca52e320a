/*
 * Handles the ToothLogChartPanel popup menu. The item text, received as the action command,
 * selects removing or adding a channel, and an OptionPickerDialog then passes the chosen value to
 * the panel's removeChannel or addChannel through its OK listener.
 */
package app.dialog;

import app.ui.OptionPickerDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import resources.PropertiesM;

final class ChartPopupListener implements ActionListener{
    private ToothLogChartPanel owner;
    ChartPopupListener (ToothLogChartPanel owner){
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
     // Removal is offered only while at least two channels are plotted; the dialog lists field 1
     // of each channel's tooth log values.
     if("Remover canal".equals(e.getActionCommand()) && owner.channelNames.size()>1){

        String[] labels = new String[owner.channelNames.size()];
        for(int i =0; i<owner.channelNames.size();i++){
            labels[i] = PropertiesM.getToothLogValues((String) owner.channelNames.get(i))[1];
        }
        OptionPickerDialog s =new OptionPickerDialog("Selecione um item da lista: ", labels);
        
        s.setOkListener((ActionEvent ev) -> owner.removeChannel(s.getSelectedValue()));
        s.show();
        System.out.println("aqui1");
        
    }else if(("Adicionar canal").equals(e.getActionCommand()) && owner.channelNames.size()<5){
        
       // Adding is offered only below five channels. Each realtime entry's field 5 indexes the
       // first model row, and entries whose value there is -1000 leave their slot in the list
       // null.
       List<String[]> list= PropertiesM.getRealtimeEntries();
       String[] namesOfChannels = new String[(int) list.size()];
       for(int i = 0; i<list.size(); i++){

           System.out.println(((int[])owner.model.rows.get(0))[Integer.valueOf(list.get(i)[5])]);
           if(((int[])owner.model.rows.get(0))[Integer.valueOf(list.get(i)[5])]!=(-1000))
               namesOfChannels[i] = list.get(i)[2];
       }
           
         OptionPickerDialog s =new OptionPickerDialog("Selecione um item da lista: ", namesOfChannels);
        // The lambda reads the selection when OK is pressed, not when the dialog is built.
        s.setOkListener((ActionEvent ev) -> owner.addChannel(s.getSelectedValue()));
        s.show();
        System.out.println("aqui2");
        
    }
    
  }


  
} // end class ChartPopupListener
