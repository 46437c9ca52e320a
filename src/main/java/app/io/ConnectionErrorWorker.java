/*
 * Shows a modal connection-error dialog, parented to the owner's window, from a SwingWorker
 * background thread so the thread calling execute is not held up; done does no follow-up.
 */
package app.io;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class ConnectionErrorWorker extends SwingWorker {
    
    private SerialEcu owner;
    
    ConnectionErrorWorker(SerialEcu owner){
        this.owner = owner;
    }

    @Override
    protected final void done(){
                
    }
    
    @Override
    protected final Object doInBackground(){
        
        JOptionPane.showMessageDialog(owner.window, "Erro de conexão. Possivel perda de dados. Reconecte novamente a ECU.",
                "Erro", JOptionPane.PLAIN_MESSAGE);
        
        return null;

    }
    
}
