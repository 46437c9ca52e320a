/*
 * A 30-pixel-high white menu row with an icon slot and a text label, whose sub-items start hidden
 * and are shown or hidden by background animation tasks. Pressing the row toggles expansion
 * through MenuItemClickListener and then calls the attached ActionListener, if any. subItems,
 * listener and expanded are package-visible so that those tasks and the listener can read and
 * update them.
 */
package menu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public final class MenuItem extends JPanel {
    
    /**
     * Holds only the MenuItems passed to the constructor; the tasks cast each element back to
     * MenuItem.
     */
    final ArrayList subItems = new ArrayList();
    
    ActionListener listener;
    
    boolean expanded = false;
    
    private JLabel iconLabel = new JLabel();
    
    public JLabel textLabel = new JLabel();
    
    public final void setListener(ActionListener listener){
        this.listener = listener;
    }
    
    public final ArrayList getSubItems(){
        return subItems;
    }
    
    /**
     * Sub-items are only recorded and hidden here. Placing them in a container is left to the
     * caller.
     */
    public MenuItem(Icon icon, String text, ActionListener listener, MenuItem... subMenus){
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(32767, 30));
        setMinimumSize(new Dimension(0, 30));
        setPreferredSize(new Dimension(230, 30));
        addMouseListener(new MenuItemClickListener(this));
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // Placeholder text, replaced by the text argument once the layout is set up.
        textLabel.setText("Nome do menu aqui...");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(textLabel, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(textLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
        );     

        // o icone recebido nao e exibido
        iconLabel.setIcon(null);
        textLabel.setText(text);
        
        // A null listener leaves the field null until setListener is called.
        if (listener != null)
            this.listener = listener;
        
        // These lines override the limits set at the top: width can now stretch to
        // Integer.MAX_VALUE and shrink to 100, while height stays 30.
        this.setSize(new Dimension(getPreferredSize().width, 30));
        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
        this.setMinimumSize(new Dimension(100, 30));

        for (int i = 0; i < subMenus.length; i++){
            subItems.add(subMenus[i]);
            subMenus[i].setVisible(false);
        }

    }

    /**
     * Runs CollapseTask on a new thread. That task calls collapse on every sub-item, so each
     * nested level starts its own thread.
     */
    final void collapse(){

        new Thread(new CollapseTask(this)).start();

    }

}
