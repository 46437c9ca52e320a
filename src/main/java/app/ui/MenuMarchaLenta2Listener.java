package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal ActionListener class for the MainFrame GUI class.
 * 
 * @see MainFrame
 * 
 */
final class MenuMarchaLenta2Listener implements ActionListener {

	private MainFrame frame;
	
	
	MenuMarchaLenta2Listener(MainFrame frame) {
		this.frame = frame;
	}
	
	
	/**
	 * Passes the same key, "menuMarchaLenta2", to showMenu and stores it in currentMenu. Keep both
	 * equal.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showMenu("menuMarchaLenta2");
		this.frame.currentMenu = "menuMarchaLenta2";
	}

}
