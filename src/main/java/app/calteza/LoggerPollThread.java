/*
 * Queues a trigger through the controller once a second while the frame's polling flag is set, and
 * ends when interrupted.
 */
package app.calteza;

import app.io.SerialEcu;
import app.ui.MainFrame;

final class LoggerPollThread extends Thread {
	private MainFrame settings;
	private SerialEcu controller;
	private LoggerPanel panel;

	LoggerPollThread(LoggerPanel panel, MainFrame settings,
			SerialEcu controller) {
		this.panel = panel;
		this.settings = settings;
		this.controller = controller;
	}

	public final void run() {
		while (true)
			try {
				if (this.settings.polling)
					this.controller.queueTrigger();
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before returning.
				Thread.currentThread().interrupt();
				return;
			}
	}
}
