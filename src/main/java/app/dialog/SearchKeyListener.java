package app.dialog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

/*
 * This class implements key event handling for the searchbox
 * that lets you search an item in the background list component.
 */
final class SearchKeyListener implements KeyListener
{
    private SelectionDialog owner;

    SearchKeyListener(SelectionDialog dialog)
    {
        this.owner = dialog;
    }

    @Override
    public final void keyTyped(KeyEvent kevent)
    {

    }

    @Override
    public final void keyPressed(KeyEvent kevent)
    {

    }

    /**
     * Runs on release so the field already holds the typed character.
     */
    @Override
    public final void keyReleased(KeyEvent kevent)
    {
        String text = this.owner.searchField.getText();
        DefaultListModel newModel = new DefaultListModel();

        //adds all items from the list to the model if they cointain the searched string
        for(int i=0; i<this.owner.items.length; i++)
        {
            String value = this.owner.items[i];

            // Case-insensitive substring match over the full items array; an empty field matches
            // every item.
            if(value.toLowerCase().contains(text.toLowerCase()))
            {
                newModel.addElement(value);
            }
        }

        //update the list component and selects the items according
        //to the backup list (selected)
        this.owner.list.setModel(newModel);

        // Replacing the model drops the JList selection, so it is rebuilt from the strings in
        // owner.selected. Only the first row equal to each string is used, and if none is visible
        // nothing is selected.
        List selected = new ArrayList();
        int i=0, j = 0;
        for(i=0; i<this.owner.selected.size(); i++)
        {
            String searchedString = (String) this.owner.selected.get(i);

            //for each searched string iterates through the JList's model
            for(j=0; j<newModel.getSize(); j++)
            {
                Object value = newModel.get(j);

                //if the value of the JList equals the desired string it is
                //added to the array of values to be selected
                if(value.toString().equals(searchedString))
                {
                    selected.add(j);
                    break;
                }
            }
        }

        //updates the selection accordingly
        if(selected.size()>0)
        {
            int[] selectedvalues = new int[selected.size()];

            for (i = 0; i < selectedvalues.length; i++)
                selectedvalues[i] = (int) selected.get(i);

            this.owner.list.setSelectedIndices(selectedvalues);
        }
    }
}
