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
            track(biIndex0, biIndex1, false);

            super.removeSelectionInterval(biIndex0, biIndex1);
            System.out.println("remove");
        } else
        {
            track(biIndex0, biIndex1, true);

            super.addSelectionInterval(biIndex0, biIndex1);
            System.out.println("add");
        }
    }

    @Override
    public final void addSelectionInterval(int biIndex0, int biIndex1)
    {
        track(biIndex0, biIndex1, true);
        super.addSelectionInterval(biIndex0, biIndex1);
    }

    @Override
    public final void removeSelectionInterval(int biIndex0, int biIndex1)
    {
        track(biIndex0, biIndex1, false);
        super.removeSelectionInterval(biIndex0, biIndex1);
    }

    private void track(int biIndex0, int biIndex1, boolean add)
    {
        if (biIndex0 < 0 || biIndex1 < 0)
        {
            return;
        }
        for (int i = Math.min(biIndex0, biIndex1); i <= Math.max(biIndex0, biIndex1); i++)
        {
            String maString = owner.list.getModel().getElementAt(i).toString();
            if (!add)
            {
                owner.selected.remove(maString);
            } else if (!owner.selected.contains(maString))
            {
                owner.selected.add(maString);
            }
        }
    }
}
