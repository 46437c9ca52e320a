/*
 * Lays out the contents of a LogChartPanel's layered pane whenever the pane is shown or resized.
 * It recomputes the chart's x positions and scroll state, places the chart, docks the slider in a
 * 20 px strip at the bottom, and stretches the legend overlay over the whole pane.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

final class OverlayResizeListener extends ComponentAdapter{

        final LogChartPanel chart;
        final JPanel overlay;

        OverlayResizeListener(LogChartPanel chart, LegendOverlay overlay) {
            super();
            this.chart = chart;
            this.overlay = overlay;
        }

        private void updateLayout() {
            chart.chart.calculateXPositions();
            chart.chart.calculate();
            // The chart sits at minus the scroll offset, so a larger offset shifts it further left
            // inside the pane.
            chart.chart.setBounds(-chart.chart.getScrollOffset(), 0, chart.chart.getPreferredSize().width, chart.chart.getPreferredSize().height);
            chart.slider.setBounds(0, chart.layers.getHeight() - 20, chart.layers.getWidth(), 20);
            overlay.setBounds(0, 0, chart.layers.getWidth(), chart.layers.getHeight());
            // The overlay bounds are applied once more after pending events, using the pane size
            // at that later moment.
            SwingUtilities.invokeLater(new DeferredBoundsUpdater(this));
        }

        @Override
        public final void componentShown(ComponentEvent event) {
            updateLayout();
        }

        @Override
        public final void componentResized(ComponentEvent event) {
            updateLayout();
        }

}
