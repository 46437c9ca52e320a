/*
 * Mouse listener for the frame's open-file label: a click lets the user pick a log file and loads
 * it into a new tab behind a modal wait dialog, and hovering swaps the label's background between
 * a lighter grey and the header's own grey. Loading runs through LogLoadWorker, which adds the tab
 * and then closes the dialog.
 */
package app.ui2;

import app.ui.ShadedPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

final class HeaderMouseRelay extends MouseAdapter {
    
    private app.ui2.MainFrame owner;
    
    HeaderMouseRelay(final app.ui2.MainFrame owner) {
        this.owner = owner;
    }
    
    public final void mouseClicked(final java.awt.event.MouseEvent e) {
        
        JFileChooser fc = new JFileChooser();
        File defPath = new File("C:\\RTProgrammer\\Logs");
        fc.setCurrentDirectory(defPath);
        // The chooser starts in a fixed log folder and offers only .rtpl files, because the
        // all-files filter is switched off below.
        FileNameExtensionFilter filter = new FileNameExtensionFilter("RTProgrammer Log Files (.rtpl)", "rtpl");
        fc.addChoosableFileFilter(filter);
        fc.setFileFilter(filter);
        fc.setAcceptAllFileFilterUsed(false);
        
        int returnValue = fc.showOpenDialog(owner);
        if(returnValue == JFileChooser.APPROVE_OPTION) {
            
            JDialog waitDialog = new JDialog(owner, "Aguarde...", true);
            JLabel dialogLabel = new JLabel("Carregando Log...");
            dialogLabel.setHorizontalAlignment(SwingConstants.CENTER);
            dialogLabel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
            // Undecorated is required before a translucent background may be set, and the
            // alpha-zero colour lets the ShadedPanel content pane supply the dialog's look.
            waitDialog.setUndecorated(true);
            
            waitDialog.setBackground(new Color(0, 0, 0, 0));
            // The user cannot close the dialog; only the worker's done() disposes it.
            waitDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);                            
            waitDialog.setContentPane(new ShadedPanel());
            
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(BorderLayout.CENTER, dialogLabel);
            
            waitDialog.add(panel);

            waitDialog.setSize(new java.awt.Dimension(300, 100));
            waitDialog.setResizable(false);
            waitDialog.setLocationRelativeTo(owner);
            
            // The worker must start before setVisible: showing a modal dialog blocks this
            // event-thread call until the dialog is disposed, and the dialog's own event loop is
            // what runs the worker's tab creation and done() meanwhile.
            LogLoadWorker loadWorker = new LogLoadWorker(owner, fc, waitDialog);
            loadWorker.execute();
            
            waitDialog.setVisible(true);
        }
    }
    
    public final void mouseEntered(final java.awt.event.MouseEvent e) {
        owner.openLabel.setBackground(new java.awt.Color(66, 66, 66));
    }
    
    /**
     * Restores the same 34,34,34 grey the label and header start with, so the label blends back
     * into the header.
     */
    public final void mouseExited(final java.awt.event.MouseEvent e) {
        owner.openLabel.setBackground(new java.awt.Color(34, 34, 34));
    }  
        
}
