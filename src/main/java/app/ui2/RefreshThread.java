/*
 * Background loop that keeps a LogViewPanel on its newest frame. Every 250 ms, while the session
 * is polling, it sets pageIndex to the last frame and calls refresh. An interrupt from stopRefresh
 * ends the loop.
 */
package app.ui2;

import app.ui.MainFrame;

    final class RefreshThread extends Thread {

        private LogViewPanel view;
        private MainFrame session;

        RefreshThread(LogViewPanel view, MainFrame session) {
            super();
            this.view = view;
            this.session = session;
        }

        @Override
        public final void run() {
            try {
                while (true) {
                    if (this.session.polling) {
                        // With no frames this gives -1, and refresh then takes its no-frames
                        // branch because dataFrames is empty.
                        view.pageIndex = view.dataFrames.size() - 1;
                        view.refresh();
                    }
                    Thread.sleep(250);
                }
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets the thread exit with its interrupted status
                // intact.
                Thread.currentThread().interrupt();
            }
        }

    }
