/*
 * Recomputes cell size and places the ignition table, axis labels and generate button inside the
 * null-layout grid panel whenever that panel is resized.
 */
package app.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class IgnitionMapResizeListener extends ComponentAdapter {

	private IgnitionMapPanel panel;

	IgnitionMapResizeListener(IgnitionMapPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent componentevent) {
		// Leaves a 40-pixel margin and divides into columns+1 cells with integer division; a
		// 500-wide panel with 16 columns gives 460/17 = 27, and widths under 40 give zero or
		// negative cells.
		this.panel.grid.cellWidth = (this.panel.gridPanel.getWidth() - 40) / (this.panel.grid.columns + 1);
		this.panel.grid.cellHeight = (this.panel.gridPanel.getHeight() - 40) / (this.panel.grid.rows + 1);
		// Offset 30,10 leaves room for the vertical label; the width is 27*17+1 = 460 in the
		// example above.
		this.panel.grid.setBounds(30, 10, this.panel.grid.cellWidth * (this.panel.grid.columns + 1) + 1, this.panel.grid.cellHeight * (this.panel.grid.rows + 1));
		// Centers the 60-high label on the grid; a 357-high grid puts it at y = 10+178-30 = 158.
		this.panel.mapTypeLabel.setLocation(10, 10 + this.panel.grid.getHeight() / 2 - this.panel.mapTypeLabel.getHeight() / 2);
		this.panel.rpmLabel.setLocation(this.panel.gridPanel.getWidth() / 2 - this.panel.rpmLabel.getWidth() / 2, this.panel.gridPanel.getHeight() - 30);
		this.panel.generateButton.setLocation(30, this.panel.grid.getHeight() + 15);
	}

}
