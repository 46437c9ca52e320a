/*
 * Lays out the injection panel's absolutely positioned left side on each resize: the grid fills
 * it, the button goes below, and the axis labels sit beside and under it.
 */
package app.injection;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeRelay extends ComponentAdapter
{
	private InjectionMapPanel panel;
	
	ResizeRelay(InjectionMapPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent evt)
	{	
		// One extra cell per axis is reserved, and integer division floors the result. For
		// example, a width of 500 with 16 columns gives (500-40)/17 = 27, so the grid is 27*17+1 =
		// 460 wide.
		this.panel.mapGrid.cellWidth = (this.panel.leftPanel.getWidth()  - 40)  / (this.panel.mapGrid.columns + 1);
		this.panel.mapGrid.cellHeight = (this.panel.leftPanel.getHeight() - 40) / (this.panel.mapGrid.rows + 1);
		this.panel.mapGrid.setBounds(30, 10, (this.panel.mapGrid.cellWidth * (this.panel.mapGrid.columns + 1)) + 1, (this.panel.mapGrid.cellHeight * (this.panel.mapGrid.rows + 1)));
		this.panel.loadLabel.setLocation(10, (10 + (this.panel.mapGrid.getHeight() / 2) - (this.panel.loadLabel.getHeight()/ 2)));
		this.panel.ignTableResLabel.setLocation((this.panel.leftPanel.getWidth() / 2) - (this.panel.ignTableResLabel.getWidth() / 2), this.panel.leftPanel.getHeight() - 30);
		this.panel.planarWrap.setLocation(30, this.panel.mapGrid.getHeight() + 15);
	}
}
