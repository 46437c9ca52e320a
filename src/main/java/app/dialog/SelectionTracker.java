/*
 * Makes list selection toggle and records every change by item text in the owner's selected list.
 * setSelectionInterval flips the given range instead of replacing the selection, and the add and
 * remove overrides keep selected in step with the other changes.
 */
package app.dialog;

import javax.swing.DefaultListSelectionModel;

/*
 * This class implements an subclass of DefaultListSelectionModel
 * to support toggle selection.
 */
final class SelectionTracker extends DefaultListSelectionModel
{
    private SelectionDialog owner;

    SelectionTracker(SelectionDialog dialog)
    {
        super();
        owner = dialog;
    }

    /*
     * This is a overriding of the setSelectionInterval method of
     * DefaultListSelectionModel that implements a toggle selection.
     *
     */
    @Override
    public final void setSelectionInterval(int index0, int index1)
    {
        System.out.println("index0 " + index0 + " index1 " + index1);

        // The state of index0 decides the whole range: if it is selected the range is removed,
        // otherwise all of it is added, and other selected rows stay selected.
        if (super.isSelectedIndex(index0))
        {
            track(index0, index1, false);

            super.removeSelectionInterval(index0, index1);
            System.out.println("remove");
        } else
        {
            track(index0, index1, true);

            super.addSelectionInterval(index0, index1);
            System.out.println("add");
        }
    }

    @Override
    public final void addSelectionInterval(int index0, int index1)
    {
        track(index0, index1, true);
        super.addSelectionInterval(index0, index1);
    }

    @Override
    public final void removeSelectionInterval(int index0, int index1)
    {
        track(index0, index1, false);
        super.removeSelectionInterval(index0, index1);
    }

    private void track(int index0, int index1, boolean add)
    {
        // Negative indexes leave selected unchanged.
        if (index0 < 0 || index1 < 0)
        {
            return;
        }
        // Covers the inclusive range in either order, reading text from the list's current,
        // possibly filtered, model.
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++)
        {
            String item = owner.list.getModel().getElementAt(i).toString();
            if (!add)
            {
                owner.selected.remove(item);
            } else if (!owner.selected.contains(item))
            {
                // The contains check keeps each text only once when a selected row is added again.
                owner.selected.add(item);
            }
        }
    }
}
