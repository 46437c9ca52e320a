package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal ActionListener class for the MainFrame GUI class.
 * 
 * @see MainFrame
 * 
 */
final class MenuIgnicao1Listener implements ActionListener {

	private MainFrame frame;
	
	
	MenuIgnicao1Listener(MainFrame frame) {
		this.frame = frame;
	}
	
	
	/**
	 * Passes the same key, "menuIgnicao1", to showMenu and stores it in currentMenu. Keep both
	 * equal.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showMenu("menuIgnicao1");
		this.frame.currentMenu = "menuIgnicao1";
	}

}
