package app.ui;

import java.io.File;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingWorker;

import resources.PropertiesM;

final class SaveFileWorker extends SwingWorker {
    private JFileChooser chooser;
    private JDialog dialog;
    private MainFrame frame;
    SaveFileWorker(MainFrame frame, JFileChooser chooser, JDialog dialog) {
        this.frame = frame;
        this.chooser = chooser;
        this.dialog = dialog;
    }

    @Override
    protected final void done() {
        // Runs on the event thread after loading, even on failure, then shows again the menu that
        // was open.
        dialog.dispose();

        frame.showMenu(frame.currentMenu);
    }

    @Override
    protected final Object doInBackground() throws InterruptedException {
        Thread.sleep(1000);

        File file = chooser.getSelectedFile();

        // Stored before loadProject and refreshGauges run, and the title below is built from it.
        frame.projectPath = file.toPath();

        frame.loadProject();

        frame.refreshGauges();

        // Keeps the text after the last backslash, e.g. C:\dados\motor.prj gives motor.prj. A path
        // without backslashes is kept whole.
        String[] s = frame.projectPath.toString().split("\\\\");
        Properties programmerProperties;
        programmerProperties = PropertiesM.loadProgrammerProperties();
        String version = programmerProperties.getProperty("rtprogrammer.version");

        frame.setTitle("RTProgrammer v" + version + " - " + s[s.length - 1]);

        return null;
    }
}
