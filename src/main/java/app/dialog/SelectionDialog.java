/*
 * Shows a modal dialog with a search field, a label and a list of the given strings, plus Ok and
 * Cancelar buttons. SearchKeyListener rebuilds the list's model from items on each key release,
 * while SelectionTracker records every selection change by item text in selected, so picks survive
 * filtering. Ok calls the registered listener before hiding; Cancelar only hides, and neither
 * clears selected.
 */
package app.dialog;

import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/*
 * Component SelectionDialog shows the itens in a searchable JList with
 * toggle selection capability and buttons 'Ok' and 'Cancelar'.
 */
public final class SelectionDialog
{
    /**
     * Shared with SearchKeyListener and SelectionTracker; its model is replaced on every search.
     */
    JList list;
    /**
     * Text of each item picked so far, each at most once, kept by text so a rebuilt model doesn't
     * lose it.
     */
    List   selected = new ArrayList();
    /**
     * Full sorted item set that every search filters from scratch.
     */
    final String[] items;
    private JLabel label;
    JTextField searchField;
    private JOptionPane optionPane;
    private JButton okButton;
    private JButton cancelButton;
    private ActionListener listener;
    private ActionListener cancelListener;
    private JDialog dialog;

    public SelectionDialog(String text, String[] items)
    {
        // Sorts the caller's array in place, so the list data and items share one order.
        Arrays.sort(items);
        this.list = new JList(items);
        this.list.setCellRenderer(new javax.swing.DefaultListCellRenderer());
        // The replaced selection model makes clicks toggle rows and feeds selected.
        this.list.setSelectionModel(new SelectionTracker(this));

        this.items = items;
        this.label = new JLabel(text);
        this.searchField = new JTextField();
        this.searchField.addKeyListener(new SearchKeyListener(this));

        {
            this.okButton = new JButton("Ok");
            // The listener runs first, then the dialog hides; with no listener set, Ok just hides.
            this.okButton.addActionListener(event -> {
                if (this.listener != null) {
                    this.listener.actionPerformed(event);
                }

                hide();
            });
        }

        {
            this.cancelButton = new JButton("Cancelar");
            this.cancelButton.addActionListener(event -> hide());
        }

        {
            final JPanel main = new JPanel(new BorderLayout(5, 5));
            final JPanel header = new JPanel(new BorderLayout(1, 1));
            final JScrollPane scrollPane = new JScrollPane();

            scrollPane.setViewportView(this.list);
            header.add(this.searchField, BorderLayout.NORTH);
            header.add(this.label, BorderLayout.CENTER);
            main.add(header, BorderLayout.NORTH);
            main.add(scrollPane, BorderLayout.CENTER);

            this.optionPane = new JOptionPane(main);
            // These two buttons replace the option pane's default buttons, so only their handlers
            // hide the dialog from the button row.
            this.optionPane.setOptions(new Object[] { this.okButton, this.cancelButton });

            this.dialog = this.optionPane.createDialog("Selecione uma opção");
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            List images = new ArrayList();
            images.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
            images.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
            images.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
            images.add(toolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
            this.dialog.setIconImages(images);
        }
    }

    /*
     * ActionListener to be invoked when the 'Ok' button is pressed.
     */
    public final void setActionListener(ActionListener listener)
    {
        this.listener = listener;
    }

    public final void show()
    {
        // The dialog from createDialog is modal, so this call blocks until it is hidden.
        this.dialog.setVisible(true);
    }

    private void hide()
    {
        this.dialog.setVisible(false);
    }


    /*
     * Return a list of the selected items;
     */
    public final List getSelectedItems()
    {
        // The picks kept in selected, so those made under an earlier search are returned too.
        return this.selected;
    }


}
