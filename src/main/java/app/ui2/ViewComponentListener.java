/*
 * Resize listener on a LogViewPanel's canvas that keeps the layered pane inset inside it, as
 * ChartComponentListener does for LogChartPanel.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ViewComponentListener extends ComponentAdapter {

        private LogViewPanel view;

        ViewComponentListener(LogViewPanel view) {
            super();
            this.view = view;
        }

        @Override
        public final void componentResized(ComponentEvent evt) {
            // The margins are 30 px left and right, 10 px at the top and 40 px at the bottom; for
            // example, a 760x342 canvas gives a 700x292 pane.
            view.layers.setBounds(30, 10, view.canvas.getWidth() - 60, view.canvas.getHeight() - 50);
            System.out.println("loggerchartwidth=" + view.chart.getWidth());
        }

        @Override
        public final void componentShown(ComponentEvent evt) {

        }

    }
