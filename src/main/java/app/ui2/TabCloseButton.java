/*
 * Close button for one tab header: it paints its own X and, when clicked, removes the tab whose
 * component is its TabHeader.
 */
package app.ui2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

final class TabCloseButton extends JButton implements ActionListener {
    
    private app.ui2.TabHeader owner;
    
    public TabCloseButton(TabHeader owner) {
        super();
        this.owner = owner;
        setPreferredSize(new Dimension(17, 17));
        setToolTipText("Fechar aba");
        //Make the button look the same for all Laf's
        setUI(new javax.swing.plaf.basic.BasicButtonUI());
        setContentAreaFilled(false);
        setFocusable(false);
        setBorder(BorderFactory.createEtchedBorder());
        // The etched border stays hidden until TabButtonHighlighter paints it on hover.
        setBorderPainted(false);
        addMouseListener(app.ui2.TabHeader.closeListener);
        setRolloverEnabled(true);
        addActionListener(this);
    }
    
    public final void actionPerformed(ActionEvent e) {
        System.out.println("action");
        // indexOfTabComponent gives -1 once the header is no longer in the pane, so such a click
        // removes nothing.
        int i = owner.tabbedPane.indexOfTabComponent(owner);
        if(i != -1) {
            owner.tabbedPane.remove(i);
        }
    }
    
    /**
     * Left empty so a look-and-feel change cannot replace the BasicButtonUI set in the
     * constructor.
     */
    public void updateUI() {        
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        
        super.paintComponent(g);
        
        // Drawing on a copy keeps the translate and stroke from carrying over into later painting
        // with g.
        Graphics2D g2 = (Graphics2D) g.create();
        
        if(getModel().isPressed()){
            g2.translate(1, 1);
        }
        
        g2.setStroke(new BasicStroke(2));
        g2.setColor(Color.BLACK);
        
        if(getModel().isRollover()){
            g2.setColor(Color.MAGENTA);
        }
        
        // At the 17 px preferred size with delta 6 the strokes run from (6,6) to (10,10) and from
        // (10,6) to (6,10), a small centred X; pressing shifts it one pixel down and right.
        int delta = 6;
        g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
        g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
        
        g2.dispose();
    }
    
}
