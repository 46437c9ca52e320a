/*
 * Tab title label that looks up its text in the tabbed pane on every getText call, so a later
 * setTitleAt shows without touching the label.
 */
package app.ui2;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

final class TabTitleLabel extends JLabel {
    
    private JTabbedPane tabbedPane;
    private app.ui2.TabHeader owner;
    
    TabTitleLabel(
            app.ui2.TabHeader owner,
            JTabbedPane tabbedPane
    ) {
        this.owner = owner;
        this.tabbedPane = tabbedPane;
    }

    @Override
    public String getText() {        
        // A null pane, or a header no longer in the pane, yields null text.
        int i = tabbedPane == null ? -1 : tabbedPane.indexOfTabComponent(owner);
        if(i != -1) {
            return tabbedPane.getTitleAt(i);
        }
        return null;
    }
    
}
