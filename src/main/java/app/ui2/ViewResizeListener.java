/*
 * Lays out the contents of a LogViewPanel's layered pane whenever the pane is shown or resized. It
 * recomputes the chart, places it at minus its view offset, docks the slider at the bottom, and
 * lines up the page controls along the chart's total width. It then stretches the legend over the
 * pane, applying those bounds again later on the event thread.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

final class ViewResizeListener extends ComponentAdapter {

        final LogViewPanel view;
        final JPanel legend;

        ViewResizeListener(LogViewPanel view, LegendPanel legend) {
            super();
            this.view = view;
            this.legend = legend;
        }

        private void updateLayout() {
            view.chart.calculateXPositions();
            view.chart.recalculate();
            view.chart.setBounds(-view.chart.getViewOffset(), 0, view.chart.getPreferredSize().width, view.chart.getPreferredSize().height);
            view.slider.setBounds(0, view.layers.getHeight() - 20, view.layers.getWidth(), 20);
            // The page controls sit in a 25 px strip measured back from the chart's total width.
            // With a total width of 700, the forward button is at 640, the label (80 px wide) at
            // 560 and the back button at 500.
            view.previousButton.setBounds(view.chart.getTotalWidth()-60, view.layers.getHeight() - 25, 60, 25);
            view.pageLabel.setBounds(view.chart.getTotalWidth()-140, view.layers.getHeight() - 25, 80, 25);
            view.nextButton.setBounds(view.chart.getTotalWidth()-200, view.layers.getHeight() - 25, 60, 25);
            legend.setBounds(0, 0, view.layers.getWidth(), view.layers.getHeight());
            SwingUtilities.invokeLater(new DeferredViewUpdater(this));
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
