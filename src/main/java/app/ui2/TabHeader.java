package app.ui2;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab component with the tab title and a close button; it finds its own tab by identity, so one
 * instance belongs to exactly one tab.
 */
public final class TabHeader extends JPanel {
    
    final JTabbedPane tabbedPane;
    /**
     * Shared by all close buttons; it keeps no per-button state, so one instance suffices.
     */
    static final TabButtonHighlighter closeListener = new TabButtonHighlighter();
    
    public TabHeader(JTabbedPane tabbedPane) {
        super(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
        // Checked early because the label and close button query this pane later.
        if(tabbedPane == null) {
            throw new NullPointerException("TabbedPane is null");
        }
        this.tabbedPane = tabbedPane;
        setOpaque(false);
        
        //make JLabel read titles from JTabbedPane
        JLabel label = new TabTitleLabel(this, tabbedPane);        
        add(label);
        //add more space between the label and the button        
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        //tab button
        JButton button = new TabCloseButton(this);        
        add(button);
        //add more space to the top of the component
        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
    }
    
}
