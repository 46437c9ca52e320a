/*
 * Scrolls a LogViewPanel's chart when the slider moves: it recomputes it, shifts it to minus the
 * view offset, and repaints it.
 */
package app.ui2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ViewSliderListener implements ChangeListener {

        private LogViewPanel view;

        ViewSliderListener(LogViewPanel view) {
            this.view = view;
        }

        @Override
        public final void stateChanged(ChangeEvent evt) {
            view.chart.recalculate();
            view.chart.setLocation(-view.chart.getViewOffset(), 0);
            view.chart.repaint();

        }
}
