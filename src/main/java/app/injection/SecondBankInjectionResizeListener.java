/*
 * Recomputes cell size and places the second-bank table and its two axis labels in the null-layout
 * grid panel on each resize.
 */
package app.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class SecondBankInjectionResizeListener extends ComponentAdapter {

	private SecondBankInjectionPanel panel;

	SecondBankInjectionResizeListener(SecondBankInjectionPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent componentevent) {
		// Integer division of the width minus 40 over columns+1; with 8 columns and a 400-pixel
		// panel this gives 360/9 = 40, and panels narrower than 40 give zero or negative sizes.
		this.panel.grid.cellWidth = (this.panel.gridPanel.getWidth() - 40) / (this.panel.grid.columns + 1);
		this.panel.grid.cellHeight = (this.panel.gridPanel.getHeight() - 40) / (this.panel.grid.rows + 1);
		// Placed at 30,10; in the example the width is 40*9+1 = 361.
		this.panel.grid.setBounds(30, 10, this.panel.grid.cellWidth * (this.panel.grid.columns + 1) + 1, this.panel.grid.cellHeight * (this.panel.grid.rows + 1));
		// Centered on the grid: a 360-high grid puts the 60-high label at y = 10+180-30 = 160.
		this.panel.mapTypeLabel.setLocation(10, 10 + this.panel.grid.getHeight() / 2 - this.panel.mapTypeLabel.getHeight() / 2);
		this.panel.rpmLabel.setLocation(this.panel.gridPanel.getWidth() / 2 - this.panel.rpmLabel.getWidth() / 2, this.panel.gridPanel.getHeight() - 30);
	}

}
