/*
 * Opens one serial port, picked by its place in the system's port list, at a given baud rate with
 * 8 data bits, one stop bit and no parity, and exposes its streams for writing bytes and reading
 * fixed-length blocks. The constructor opens the port, so every other method depends on it having
 * succeeded; close releases the port.
 */
package app.io;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SerialConnection {
	
	private int portIndex;
	
	private int baudRate;
	
	private SerialPort port;
	
	private InputStream input;
	
	private OutputStream output;
	
	protected SerialConnection(int index, int baudRate) {
		this.portIndex = index;
		this.baudRate = baudRate;

		// The index is a position in the array getCommPorts returns, so an index outside it throws
		// ArrayIndexOutOfBoundsException before any setup.
		this.port = SerialPort.getCommPorts()[this.portIndex];
		
		this.port.setComPortParameters(this.baudRate, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		
		this.port.openPort();
		this.port.setComPortTimeouts(SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 1000);
		
		this.output = this.port.getOutputStream();
		this.input = this.port.getInputStream();
		
		
		System.out.println(this.port.isOpen());
	}
	
	protected final void close() {
		this.port.closePort();
	}
	
	protected final void write(byte[] bytes) throws IOException {
		this.output.write(bytes);
	}
	
	protected final void write(int b) throws IOException {
		this.output.write(b);
	}
	
	protected final int[] readBytes(int length) {		
		try {
			int[] buffer = new int[length];
				
			for(int i = 0; i < length; i++) {
				buffer[i] = this.input.read();
			}
			
			return buffer;
		} catch(IOException e) {
			// On any read failure the bytes already read are dropped and a one-element array
			// holding -1 comes back, so its length can differ from the requested length.
			return new int[] {-1}; 
		}
	}
	
	protected final int available() {
		try {
			return this.input.available();
		} catch (IOException e) {
			// A failure is reported as 0, the same as no bytes waiting.
			return 0;
		}
	}

}
