/*
 * Scrolls a LogChartPanel's chart when the slider moves: it recomputes the chart, shifts it to
 * minus the new scroll offset, and repaints it.
 */
package app.ui2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {

        private LogChartPanel chart;

        SliderChangeListener(LogChartPanel chart) {
            this.chart = chart;
        }

        @Override
        public final void stateChanged(ChangeEvent evt) {
            chart.chart.calculate();
            chart.chart.setLocation(-chart.chart.getScrollOffset(), 0);
            chart.chart.repaint();

        }
}
