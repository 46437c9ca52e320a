/*
 * Recomputes cell size and positions the lambda target table, axis labels and generate button in
 * the null-layout grid panel whenever it is resized.
 */
package app.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TargetMapResizeListener extends ComponentAdapter {

	private LambdaTargetMapPanel panel;

	TargetMapResizeListener(LambdaTargetMapPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent componentevent) {
		// Width minus a 40-pixel margin, integer-divided into columns+1 cells; 500 pixels and 16
		// columns gives 460/17 = 27, and widths under 40 give zero or negative cells.
		this.panel.grid.cellWidth = (this.panel.gridPanel.getWidth() - 40) / (this.panel.grid.columns + 1);
		this.panel.grid.cellHeight = (this.panel.gridPanel.getHeight() - 40) / (this.panel.grid.rows + 1);
		// A 27-wide cell yields a grid width of 27*17+1 = 460, placed at 30,10.
		this.panel.grid.setBounds(30, 10, this.panel.grid.cellWidth * (this.panel.grid.columns + 1) + 1, this.panel.grid.cellHeight * (this.panel.grid.rows + 1));
		this.panel.mapTypeLabel.setLocation(10, 10 + this.panel.grid.getHeight() / 2 - this.panel.mapTypeLabel.getHeight() / 2);
		this.panel.rpmLabel.setLocation(this.panel.gridPanel.getWidth() / 2 - this.panel.rpmLabel.getWidth() / 2, this.panel.gridPanel.getHeight() - 30);
		// Sits 15 pixels below the grid's bottom; a 357-high grid puts the button at y = 372.
		this.panel.generateButton.setLocation(30, this.panel.grid.getHeight() + 15);
	}

}
