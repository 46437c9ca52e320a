package loadScreen;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import app.ui.MainFrame;
import app.ui.VersionCheckWorker;

/**
 * Start of the program. Opens the .rtp project named on the command line, or asks for one, shows
 * the main window on it and starts the version check.
 */
public final class LoadProjectFrame {

    private LoadProjectFrame() {
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            Path projectPath;
            if (args.length > 0) {
                projectPath = Paths.get(args[0]);
            } else {
                JFileChooser chooser = new JFileChooser();
                FileNameExtensionFilter filter = new FileNameExtensionFilter("RTProgrammer Files (.rtp)", "rtp");
                chooser.addChoosableFileFilter(filter);
                chooser.setFileFilter(filter);
                chooser.setAcceptAllFileFilterUsed(false);
                // Cancelling the chooser ends the program without a window.
                if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                projectPath = chooser.getSelectedFile().toPath();
            }
            MainFrame frame = new MainFrame(projectPath);
            frame.setVisible(true);
            new VersionCheckWorker(frame).execute();
        });
    }

    /**
     * Opens the address in the system browser. A failure is only printed.
     */
    public static void openInBrowser(URI uri) {
        try {
            Desktop.getDesktop().browse(uri);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
