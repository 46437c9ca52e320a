/*
 * Moves a LogViewPanel back one page and refreshes it, but only when pageIndex is above 0; at page
 * 0, nothing happens.
 */
package app.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousPageListener implements ActionListener {

        private LogViewPanel view;

        PreviousPageListener(LogViewPanel view) {
            this.view = view;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            if ((view.pageIndex-1) >= 0) {
                view.pageIndex--;
                view.refresh();
            }
        }

}
