/*
 * Runs a firmware update as a SwingWorker: doInBackground calls flash, and done closes the
 * progress dialog. flash copies a bundled resource to the APPDATA folder and runs an external tool
 * to decrypt it, using a password produced by AesDecryptor. If that tool exits with 0, a second
 * tool writes the decrypted image to an atmega2560 board, using options from
 * MainFrame.firmwareMessage, and both temporary files are then deleted. The exit code of the last
 * tool run becomes the worker's result.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import app.io.SerialEcu;
import resources.PropertiesM;

final class FirmwareFlasher extends SwingWorker
{

private MainFrame window;
private JDialog dialog;

FirmwareFlasher(MainFrame w, JDialog d)
{
    this.window = w;
    this.dialog = d; 
}

private Integer flash()
{
    // Starts at 1, so an exception before any tool finishes still yields a non-zero result.
    int exitCode = 1;
    try
        {   String encryptedPassword ="4xGQPsS8A5QhT8CjmC+HwbCP+pzNv1R6MWBrjKcxxxP=";
            String keySalt = "<KEY_SALT>";
            String currentDirectory = System.getProperty("user.dir");
            String keyPassword = "<KEY_PASSWORD>";
            InputStream inputStream;
            Properties properties = PropertiesM.loadProgrammerProperties();
            String FW_version = properties.getProperty("firmware.version");
            String saida = System.getenv("APPDATA");
            String FirmFile = currentDirectory +"\\dist\\fw\\fwrt_v"+ FW_version + ".bin.aes";
            inputStream = FirmwareFlasher.class.getResourceAsStream("/resources/rt_vo.bin");
            // Define o local de destino
            Path targetPath = Paths.get(saida + "\\rt_vo.bin.aes");
            try (InputStream in = inputStream)
            {
                Files.copy(in, targetPath, StandardCopyOption.REPLACE_EXISTING);
            }
            String FirmFile_out = saida + "\\rt_vo.bin.aes";
            // decrypt the bundled firmware image with the external tool
            String FirmwareToFlash = currentDirectory +"\\dist\\tools\\fe\\fe";
            // If decrypt returns null, the literal text "null" is passed after -p.
            String str = "\"" + FirmwareToFlash + "\" -p "+ AesDecryptor.decrypt(encryptedPassword, keyPassword, keySalt) + " -d \"" + FirmFile_out + "\"";
            Process proc = Runtime.getRuntime().exec(str);
            // Both output streams are read on their own daemon threads, so the child cannot stall
            // on a full pipe while waitFor waits.
            drain(proc.getInputStream());
            drain(proc.getErrorStream());
            exitCode = proc.waitFor();
            // Flashing and cleanup happen only after decryption exits with 0. Otherwise that code
            // is returned and the temporary files remain.
            if(exitCode==0)
            {
            // write the decrypted image to the board
            String str2 = currentDirectory +"\\dist\\tools\\bt\\bt";
            String param = saida + "\\rt_vo.bin";
            // firmwareMessage comes first in the arguments, ahead of the chip name and the write
            // options for the decrypted file.
            String str1 = " "+ window.firmwareMessage + " atmega2560 -z -w \""+ param +"\" -s -r";
            Process proc1 = Runtime.getRuntime().exec("\"" + str2 + "\""+ str1);
            drain(proc1.getInputStream());
            drain(proc1.getErrorStream());
            exitCode = proc1.waitFor();
            System.out.println(exitCode);
            // Both temporary files are deleted whatever the flashing exit code was. "D" or "F" is
            // printed for each delete that succeeds or fails.
            File arquivo = new File(FirmFile_out);
            if (arquivo.delete()) 
                {System.out.println("D");}
            else
                {System.out.println("F");}
            File arquivo1 = new File(saida + "\\rt_vo.bin");
            if (arquivo1.delete()) 
                {System.out.println("D");}
            else
                {System.out.println("F");}  
            }
        }
    catch (IOException | InterruptedException ex) 
        {
            // On an I/O error or interruption, the error is logged and exitCode keeps the last
            // value assigned.
            Logger.getLogger(SerialEcu.class.getName()).log(Level.SEVERE, null, ex);
        }
   return exitCode;
}

/**
 * Reads and discards a stream on a daemon thread until end of stream, then closes it. A read error
 * ends the thread without output.
 */
private static void drain(InputStream in)
{
    Thread t = new Thread(() -> {
        try (InputStream s = in)
        {
            byte[] buf = new byte[4096];
            while (s.read(buf) != -1) { }
        }
        catch (IOException ignored) { }
    });
    t.setDaemon(true);
    t.start();
}

@Override
protected void done() 
{
   // done runs on the event dispatch thread after doInBackground ends, normally or by exception,
   // so the dialog closes either way.
   dialog.dispose();
}
    
@Override
protected Object doInBackground()  
{
    return flash();
}

}
