/*
 * Blocks a worker thread on frame.lockC until another thread notifies that monitor, then disposes
 * the given dialog, so the dialog stays open for as long as the wait lasts.
 */
package app.ui;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

final class WaitForLockCWorker extends SwingWorker {
    private JDialog dialog;
    private MainFrame frame;
    WaitForLockCWorker(MainFrame frame, JDialog dialog) {
        this.frame = frame;
        this.dialog = dialog;
    }
    
    private Void awaitLockC() {
        synchronized(frame.lockC) {
            try {
                // wait releases lockC's monitor while blocked; an interrupt ends the wait the same
                // way a notify does.
                frame.lockC.wait();
            } catch(InterruptedException e) { }
        }

        return null;
    }
    
    @Override
    protected final void done() {
        dialog.dispose();
    }

    @Override
    protected final Object doInBackground() {
        return awaitLockC();
    }
}
