/*
 * Lays out the injection table and its two axis labels inside the null-layout grid panel each time
 * that panel is resized; there is no button to place.
 */
package app.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class InjectionMapResizeListener extends ComponentAdapter {

	private SecondaryInjectionMapPanel panel;

	InjectionMapResizeListener(SecondaryInjectionMapPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent componentevent) {
		// The width minus a 40-pixel margin is split into columns+1 cells; with 16 columns and a
		// 500-pixel width the division truncates 460/17 to 27.
		this.panel.grid.cellWidth = (this.panel.gridPanel.getWidth() - 40) / (this.panel.grid.columns + 1);
		this.panel.grid.cellHeight = (this.panel.gridPanel.getHeight() - 40) / (this.panel.grid.rows + 1);
		// The extra pixel of width and the 30,10 offset match the other map panels' layout.
		this.panel.grid.setBounds(30, 10, this.panel.grid.cellWidth * (this.panel.grid.columns + 1) + 1,
				this.panel.grid.cellHeight * (this.panel.grid.rows + 1));
		this.panel.mapTypeLabel.setLocation(10,
				10 + this.panel.grid.getHeight() / 2 - this.panel.mapTypeLabel.getHeight() / 2);
		// Horizontally centered and kept 30 pixels above the panel's bottom edge.
		this.panel.rpmLabel.setLocation(this.panel.gridPanel.getWidth() / 2 - this.panel.rpmLabel.getWidth() / 2,
				this.panel.gridPanel.getHeight() - 30);
	}

}
