package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal ActionListener class for the MainFrame GUI class.
 * 
 * @see MainFrame
 * 
 */
final class MenuArrancada2Listener implements ActionListener {

	private MainFrame frame;
	
	
	MenuArrancada2Listener(MainFrame frame) {
		this.frame = frame;
	}
	
	
	/**
	 * Passes the same key, "menuArrancada2", to showMenu and stores it in currentMenu. Keep both
	 * equal.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showMenu("menuArrancada2");
		this.frame.currentMenu = "menuArrancada2";
	}

}
