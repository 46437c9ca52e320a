/*
 * A non-opaque panel that paints its background color, black by default, at half opacity, shifted
 * 2 pixels right and down.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class ShadedPanel extends JPanel {

    public ShadedPanel() {
        this.setLayout(new BorderLayout());
        this.setOpaque(false);
        this.setBackground(Color.BLACK);
        // The 2-pixel bottom and right border keeps children inside the area the shifted shade
        // covers.
        this.setBorder(new EmptyBorder(0, 0, 2, 2));
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(200, 200);
    }
  
     @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The composite is changed on a copy of the Graphics, so later painting with the original
        // is unaffected.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setComposite(AlphaComposite.SrcOver.derive(0.5f));
        g2d.setColor(getBackground());
        // Filling from (2,2) at full size runs past the right and bottom edges, where it is
        // clipped, and leaves the top and left 2-pixel strips unshaded.
        g2d.fillRect(2, 2, getWidth(), getHeight());
        g2d.dispose();
    }
  
}
