/*
 * Moves a LogViewPanel forward one page and refreshes it, but only if a later frame exists; with 3
 * frames at index 2, nothing happens.
 */
package app.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextPageListener implements ActionListener {

        private LogViewPanel view;

        NextPageListener(LogViewPanel view) {
            this.view = view;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            if ((view.pageIndex+1) < view.dataFrames.size()) {
                view.pageIndex++;
                view.refresh();
            }
        }

}
