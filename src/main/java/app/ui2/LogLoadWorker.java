/*
 * Background task behind the wait dialog: after a one-second pause it reads the chosen file and
 * has MainFrame add a log tab on the event thread, then done() closes the dialog.
 */
package app.ui2;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class LogLoadWorker extends SwingWorker {
    
    private JFileChooser fileChooser;
    private JDialog dialog;
    private app.ui2.MainFrame owner;
    
    LogLoadWorker(
            MainFrame owner,
            JFileChooser fc,
            JDialog dialog
    ) {
        this.owner = owner;
        this.fileChooser = fc;
        this.dialog = dialog;
    }
    
    @Override
    protected final void done() {
        // done() runs on the event thread whether doInBackground returns or throws, so the modal
        // dialog closes either way.
        this.dialog.dispose();
    }

    @Override
    protected final Object doInBackground() throws Exception {
        
        Thread.sleep(1000);
        File file = fileChooser.getSelectedFile();
        Path filePath = file.toPath();
        // The tab and its panel are built on the event thread.
        SwingUtilities.invokeAndWait(() -> owner.addLogTab("logViewerPanel", filePath));
        
        return null;
    }
    
}
