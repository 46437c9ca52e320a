/*
 * Builds a modal picker with a filter field and a message above a scrollable list of the sorted
 * options, wrapped in a JOptionPane dialog with custom Ok and Cancel buttons. On each key release,
 * FilterKeyListener reads items and filterField and replaces the list's model with the entries
 * that match. Ok runs the optional listener and then hides the dialog, so the listener can still
 * read getSelectedValue; Cancel only hides it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Image;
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

/**
 * Public modal dialog for selecting an option with a filter.
 * 
 */
public final class OptionPickerDialog {
	
	JList list;
	/**
	 * Holds the full sorted option set, which every filter pass starts from, because the list's
	 * own model is replaced each time.
	 */
	final String[] items;
	
	private JLabel label;
	JTextField filterField;
	
	private JOptionPane optionPane;
	private JButton okButton;
	private JButton cancelButton;
	
	private ActionListener okListener;
	@SuppressWarnings("unused") private ActionListener cancelListener;
	
	private JDialog dialog;
	
	
    
    /**
     * 
     * @param message text shown below the filter field
     * @param items options to choose from, sorted in place
     */
    public OptionPickerDialog(String message, String[] items) {
    	
    	final OptionPickerDialog self = this;
    	
    	// Sorts the caller's array in place, so the caller sees its order change; a null element
    	// makes this sort throw.
    	Arrays.sort(items);
    	
    	this.list = new JList(items);
    	this.items = items;
    	this.label = new JLabel(message);
    	
    	this.filterField = new JTextField();
    	this.filterField.addKeyListener(new FilterKeyListener(this));
    	
    	this.okButton = new JButton("Ok");
    	// Calls the listener first, if one is set, and then hides the dialog; with no listener
    	// set, Ok behaves like Cancel.
    	this.okButton.addActionListener(event -> {
    		if (self.okListener != null) {
        		self.okListener.actionPerformed(event);
    		}
    		self.hide();
    	});
    	
    	this.cancelButton = new JButton("Cancelar");
    	this.cancelButton.addActionListener(event -> {
    		self.hide();
    	});
    	
    	JPanel containerPanel = new JPanel(new BorderLayout(5, 5));
    	
    	JPanel filterPanel = new JPanel(new BorderLayout(1, 1));
    	JScrollPane scrollPane = new JScrollPane();
    	
    	scrollPane.setViewportView(this.list);
		filterPanel.add(this.filterField, BorderLayout.NORTH);
		filterPanel.add(this.label, BorderLayout.CENTER);
    	containerPanel.add(filterPanel, BorderLayout.NORTH);
    	
    	containerPanel.add(scrollPane, BorderLayout.CENTER);
    			
    	this.optionPane = new JOptionPane(containerPanel);
    	this.optionPane.setOptions(new Object[]{this.okButton, this.cancelButton});
    	
    	// createDialog returns a modal dialog, so show blocks until Ok or Cancel hides it.
    	this.dialog = this.optionPane.createDialog("Selecione uma opção");
    	
		Toolkit tk = Toolkit.getDefaultToolkit();
        List<Image> iconList = new ArrayList<Image>();
        iconList.add(tk.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
        iconList.add(tk.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
        iconList.add(tk.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
        iconList.add(tk.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
        this.dialog.setIconImages(iconList);
    	
    	
    }
    
    /**
     * Sets the listener called when Ok is pressed.
     * @param listener
     */
    public final void setOkListener(ActionListener listener) {
    	this.okListener = listener;
    }
    
    /**
     * Shows the dialog modally.
     */
    public final void show() {
    	this.dialog.setVisible(true);
    }
    
    
    private void hide() {
    	this.dialog.setVisible(false);
    }
    
    
    /**
     * 
     * @return the selected item, or null if none is selected
     */
    public final Object getSelectedValue() {
    	// Reads from whatever model the last filter pass installed, so it is null when nothing
    	// matched or no row was chosen.
    	return this.list.getSelectedValue();
    }
    
}
