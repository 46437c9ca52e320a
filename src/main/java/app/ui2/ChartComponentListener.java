/*
 * Resize listener on a LogChartPanel's canvas. It keeps the layered pane that holds the chart,
 * legend and slider inset inside the canvas whenever the canvas changes size.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ChartComponentListener extends ComponentAdapter {

        private LogChartPanel chart;

        ChartComponentListener(LogChartPanel chart) {
            super();
            this.chart = chart;
        }

        @Override
        public final void componentResized(ComponentEvent evt) {
            // The pane gets a 30 px margin on the left and right, 10 px at the top and 40 px at
            // the bottom; for example, a 760x342 canvas gives a 700x292 pane at (30, 10).
            chart.layers.setBounds(30, 10, chart.canvas.getWidth() - 60, chart.canvas.getHeight() - 50);
            System.out.println("loggerchartwidth=" + chart.chart.getWidth());
        }

        @Override
        public final void componentShown(ComponentEvent evt) {

        }

    }
