/*
 * Reads the first two values of a reply array on a background thread. The OK code is logged to
 * standard output, and the ER code queues an error dialog over the frame on the event thread.
 */
package app.ui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class BluetoothSendWorker extends SwingWorker<Void, Void> {

	/**
	 * Must hold at least two elements, because both indexes are read whatever the reply.
	 */
	private int[] response;
	private MainFrame frame;
	
	BluetoothSendWorker(int[] response, MainFrame frame) {
		super();
		this.response = response;
		this.frame = frame;
	}
	@Override
	protected final void done() {}
	@Override
	protected final Void doInBackground() throws Exception {
		// "OK" reply
		if (this.response[0] == 79 && this.response[1] == 75) {
			System.out.println("OK Bluetooth");
		}
		// "ER" reply
		if (this.response[0] == 69 && this.response[1] == 82) {
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this.frame, "Falha ao enviar dados. Desconecte qualquer dispositivo conectado ao bluetooth e tente novamente.", "Erro", JOptionPane.PLAIN_MESSAGE));
		}
		return null;
	}
}
