/*
 * Runs frame.connection.detectFirmware on a worker thread and disposes the given dialog once that
 * call has ended, whether it returned or threw.
 */
package app.ui;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

final class ProgressWorker extends SwingWorker {
    private JDialog dialog;
    private MainFrame frame;
    
    ProgressWorker(MainFrame frame, JDialog dialog) {
        this.frame = frame;
        this.dialog = dialog;
    }

    @Override
    protected final void done() {
        dialog.dispose();
    }

    @Override
    protected final Object doInBackground() {
        frame.connection.detectFirmware();

        return null;
    }
}
