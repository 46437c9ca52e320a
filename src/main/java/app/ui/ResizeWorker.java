package app.ui;

import javax.swing.SwingWorker;

/**
 * Refits the gauges after the window is resized. The work is done in done(), on the event
 * thread, once the resize has been laid out.
 */
final class ResizeWorker extends SwingWorker {
    private MainFrame frame;
    ResizeWorker(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    protected final void done() {
        frame.refreshGauges();
    }

    @Override
    protected final Object doInBackground() {
        return null;
    }
}
