package app.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.DefaultListModel;

/**
 * Internal KeyListener for the OptionPickerDialog class.
 * Filters the dialog's list by the text typed in its filter field.
 * 
 */
final class FilterKeyListener implements KeyListener {

	private OptionPickerDialog dialog;
	
	
	FilterKeyListener(OptionPickerDialog dialog) {
		this.dialog = dialog;
	}
	
	
	@Override
	public final void keyPressed(KeyEvent event) {}

	@Override
	public final void keyTyped(KeyEvent event) {}

	/**
	 * Matches are case-insensitive substrings, and the sorted order is kept. An empty filter shows
	 * every item. For example, "ab" matches "xAby".
	 */
	@Override
	public final void keyReleased(KeyEvent event) {
		String filter = this.dialog.filterField.getText();

		DefaultListModel list = new DefaultListModel();
		for (int i = 0; i < this.dialog.items.length; i++) {
			String item = this.dialog.items[i];
			if (item.toLowerCase().contains(filter.toLowerCase())) {
				list.addElement(item);
			}
		}
		this.dialog.list.setModel(list);
		
	}

}
