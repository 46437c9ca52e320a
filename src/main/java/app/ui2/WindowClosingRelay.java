package app.ui2;

import java.awt.event.WindowAdapter;

/**
 * Closing itself is left to DISPOSE_ON_CLOSE, so windowClosing adds nothing.
 */
final class WindowClosingRelay extends WindowAdapter {
    
    private app.ui2.MainFrame owner;
    
    WindowClosingRelay(final app.ui2.MainFrame owner) {
        this.owner = owner;
    }
    
    public final void windowClosing(final java.awt.event.WindowEvent e) {
        // nothing extra to do when the frame is closing
    }  
        
}
