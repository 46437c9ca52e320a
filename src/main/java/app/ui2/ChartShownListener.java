/*
 * Component listener added to a LogChartPanel itself; it holds the panel, and its shown callback
 * does nothing.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ChartShownListener extends ComponentAdapter{

        private LogChartPanel chart;

        ChartShownListener(LogChartPanel chart) {
            super();
            this.chart = chart;
        }

        @Override
        public final void componentShown(ComponentEvent evt) {

        }
}
