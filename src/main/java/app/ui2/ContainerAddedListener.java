/*
 * Container listener on a LogChartPanel's canvas; it holds the panel, and its component-added
 * callback does nothing.
 */
package app.ui2;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

final class ContainerAddedListener extends ContainerAdapter {

        private LogChartPanel chart;

        ContainerAddedListener(LogChartPanel chart) {
            super();
            this.chart = chart;
        }



        @Override
        public final void componentAdded(ContainerEvent evt) {

            
        }
    }
