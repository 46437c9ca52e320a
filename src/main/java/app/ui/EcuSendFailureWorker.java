package app.ui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Internal SwingWorker class for the MainFrame GUI class.
 * Executes when there is an error sending data to the ECU.
 * 
 * @see MainFrame
 * 
 */
final class EcuSendFailureWorker extends SwingWorker<Void, Void> {

	private MainFrame frame;
	
	
	EcuSendFailureWorker(MainFrame frame) {
		super();
		this.frame = frame;
	}
	
	
	@Override
	protected final void done() {
		this.frame.connection.reset();
	}
	
	/**
	 * The worker yields no value. showMessageDialog blocks this worker until the user closes the
	 * message.
	 */
	@Override
	protected final Void doInBackground() throws Exception {
		SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(this.frame, "Falha ao enviar dados. Reconecte novamente a ECU.", "Erro", JOptionPane.PLAIN_MESSAGE));
		return null;
	}
	
	
}
