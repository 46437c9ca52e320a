package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal ActionListener class for the MainFrame GUI class.
 * 
 * @see MainFrame
 * 
 */
final class MenuConfigs1Listener implements ActionListener {

	private MainFrame frame;
	
	
	MenuConfigs1Listener(MainFrame frame) {
		this.frame = frame;
	}
	
	
	/**
	 * Passes the same key, "menuConfigs1", to showMenu and stores it in currentMenu. Keep both
	 * equal.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.showMenu("menuConfigs1");
		this.frame.currentMenu = "menuConfigs1";
	}

}
