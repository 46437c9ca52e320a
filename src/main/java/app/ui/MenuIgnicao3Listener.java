package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal ActionListener class for the MainFrame GUI class.
 * 
 * @see MainFrame
 * 
 */
final class MenuIgnicao3Listener implements ActionListener {

	private MainFrame frame;
	
	
	MenuIgnicao3Listener(MainFrame frame) {
		this.frame = frame;
	}
	
	
	/**
	 * Passes the same key, "menuIgnicao3", to showMenu and stores it in currentMenu. Keep both
	 * equal.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showMenu("menuIgnicao3");
		this.frame.currentMenu = "menuIgnicao3";
	}

}
