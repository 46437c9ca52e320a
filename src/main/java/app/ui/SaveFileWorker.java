package app.ui;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import resources.PropertiesM;

final class SaveFileWorker extends SwingWorker {
    private JFileChooser chooser;
    private JDialog dialog;
    private MainFrame frame;
    private Path previousPath;
    SaveFileWorker(MainFrame frame, JFileChooser chooser, JDialog dialog) {
        this.frame = frame;
        this.chooser = chooser;
        this.dialog = dialog;
        this.previousPath = frame.projectPath;
    }

    @Override
    protected final void done() {
        // Runs on the event thread after loading, even on failure, then shows again the menu that
        // was open.
        dialog.dispose();

        try {
            get();
        } catch (InterruptedException | ExecutionException ex) {
            // A file that could not be read leaves the project that was open, read again from its
            // own file, and the user is told.
            frame.projectPath = previousPath;
            frame.loadProject();
            JOptionPane.showMessageDialog(frame, "N\u00e3o foi poss\u00edvel abrir o arquivo.", "Erro", JOptionPane.PLAIN_MESSAGE);
        }

        frame.showMenu(frame.currentMenu);
    }

    @Override
    protected final Object doInBackground() throws Exception {
        Thread.sleep(1000);

        File file = chooser.getSelectedFile();

        // The load, the gauges and the title change Swing state, so they run on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            // Stored before loadProject and refreshGauges run, and the title below is built from it.
            frame.projectPath = file.toPath();

            frame.loadProject();

            frame.refreshGauges();

            // Keeps the text after the last backslash, e.g. C:\dados\motor.prj gives motor.prj. A
            // path without backslashes is kept whole.
            String[] s = frame.projectPath.toString().split("\\\\");
            Properties programmerProperties;
            programmerProperties = PropertiesM.loadProgrammerProperties();
            String version = programmerProperties.getProperty("rtprogrammer.version");

            frame.setTitle("RTProgrammer v" + version + " - " + s[s.length - 1]);
        });

        return null;
    }
}
