/*
 * Checks on a worker thread whether a newer version is published and, if there is one, asks the
 * user whether to open the download page in the browser. checkVersion reads the first line of a
 * remote text file as key=value and compares its value as a number with the local version
 * property. The yes/no question runs on the event thread while the worker waits for the answer.
 * I/O failures are printed and end the check without any message to the user.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import loadScreen.LoadProjectFrame;

import resources.PropertiesM;

public final class VersionCheckWorker extends SwingWorker {
    private MainFrame frame;
    public VersionCheckWorker(MainFrame frame) {
        this.frame = frame;
    }

    private static Void checkVersion() {
        try {
            URL url = new URL("https://updates.example/version_check.txt");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // Both limits are 3000 ms, so an unreachable or silent server ends the check after a
            // few seconds instead of holding the worker.
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            con.connect();

            InputStream is = con.getInputStream();
            Scanner scanner = new Scanner(is);
            // Fallback for an empty response: remote version "0", which never exceeds a local
            // version of 0 or more, so no prompt appears.
            String[] line = {"0", "0"};

            // Example: the line "version=2.5" splits into {"version", "2.5"}, and index 1 holds
            // the remote version.
            if(scanner.hasNextLine()) line = scanner.nextLine().split("=");

            scanner.close();

            Properties programmerProperties;
            programmerProperties = PropertiesM.loadProgrammerProperties();
            String version = programmerProperties.getProperty("rtprogrammer.version");

            // Example: remote 2.5 against local "2.4" prompts; an equal or lower remote value ends
            // the check quietly.
            if (Double.valueOf(line[1]) > Double.valueOf(version)) {
                // The question is asked on the event thread while this worker waits for the answer.
                int[] ret = {-1};
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        JLabel lb = new JLabel("Nova versão do RTProgrammer disponivel. Deseja abrir o navegador e baixar o RTProgrammer?");
                        ret[0] = JOptionPane.showConfirmDialog(null, lb, "Mensagem", JOptionPane.YES_NO_OPTION);
                    });
                } catch (InterruptedException | InvocationTargetException ex) {
                    ex.printStackTrace();
                }

                // 0 is JOptionPane.YES_OPTION; No, a closed dialog or an interrupted wait that
                // leaves -1 all skip the browser.
                if (ret[0] == 0) {
                    url = new URL("https://updates.example/downloads/");

                    try {
                        LoadProjectFrame.openInBrowser(url.toURI());
                    } catch (URISyntaxException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Nothing is done on completion, because checkVersion handles its own output and returns null.
     */
    @Override
    protected final void done() {

    }

    @Override
    protected final Object doInBackground() {
        return checkVersion();
    }

}
