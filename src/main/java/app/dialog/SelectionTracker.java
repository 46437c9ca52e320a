package app.dialog;

import javax.swing.DefaultListSelectionModel;

/*
 * This class implements an subclass of DefaultListSelectionModel
 * to support toggle selection.
 */
final class SelectionTracker extends DefaultListSelectionModel
{
    private SelectionDialog owner;

    SelectionTracker(SelectionDialog smInstance)
    {
        super();
        owner = smInstance;
    }

    /*
     * This is a overriding of the setSelectionInterval method of
     * DefaultListSelectionModel that implements a toggle selection.
     *
     */
    @Override
    public final void setSelectionInterval(int biIndex0, int biIndex1)
    {
        System.out.println("index0 " + biIndex0 + " index1 " + biIndex1);

        // A plain click reaches here. A row already selected is deselected, any other row is
        // added, and the other rows keep their state. The selected list mirrors this by string,
        // and a negative index skips the lookup.
        if (super.isSelectedIndex(biIndex0))
        {
            if (biIndex0 >= 0)
            {
                String maString = owner.list.getModel().getElementAt(biIndex0).toString();
                owner.selected.remove(maString);

            }

            super.removeSelectionInterval(biIndex0, biIndex1);
            System.out.println("remove");
        } else
        {
            if (biIndex0 >= 0)
            {
                String maString = owner.list.getModel().getElementAt(biIndex0).toString();
                owner.selected.add(maString);
            }

            super.addSelectionInterval(biIndex0, biIndex1);
            System.out.println("add");
        }
    }
}
