package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal ActionListener class for the MainFrame GUI class.
 * 
 * @see MainFrame
 * 
 */
final class MenuEntradas4Listener implements ActionListener {

	private MainFrame frame;
	
	
	MenuEntradas4Listener(MainFrame frame) {
		this.frame = frame;
	}
	
	
	/**
	 * Passes the same key, "menuEntradas4", to showMenu and stores it in currentMenu. Keep both
	 * equal.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showMenu("menuEntradas4");
		this.frame.currentMenu = "menuEntradas4";
	}
}
