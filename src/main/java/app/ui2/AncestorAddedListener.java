/*
 * Ancestor listener attached to a LogChartPanel's canvas. It keeps a reference to that panel, but
 * its three callbacks have empty bodies, so adding, removing or moving the canvas's ancestors has
 * no effect here.
 */
package app.ui2;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class AncestorAddedListener implements AncestorListener {

        private LogChartPanel chart;

        AncestorAddedListener(LogChartPanel chart) {
            super();
            this.chart = chart;
        }

        @Override
        public final void ancestorAdded(AncestorEvent event) {

        }

        @Override
        public final void ancestorRemoved(AncestorEvent event) {

        }

        @Override
        public final void ancestorMoved(AncestorEvent event) {

        }

    }
