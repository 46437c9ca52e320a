/*
 * Builds a Swing panel that drives a serial logger: buttons queue a handshake or a stop command on
 * the SerialEcu, a LogViewPanel shows the frame's loggedNames list, and a background
 * LoggerPollThread may queue periodic triggers. The constructor wires the components first, then
 * creates the log view, then starts polling only when the frame's status string is "Executando".
 * Removing the panel from its ancestor hierarchy stops the view's refresh and interrupts the
 * poller, so both run only while the panel is shown. The stop button clears the frame's shared
 * polling flag, which the poll thread reads on each tick.
 */
package app.calteza;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.ui.MainFrame;
import app.ui2.LogViewPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public final class LoggerPanel extends JPanel {

	private EcuMemory memory;
	SerialEcu controller;
	MainFrame frame;

	/**
	 * Starts as an unstarted placeholder thread, so the ancestor-removal handler can call isAlive
	 * (false here) without a null check when no poll thread was launched.
	 */
	Thread poller = new Thread();

	private boolean initializing = true;

	LogViewPanel logView;

	public LoggerPanel(EcuMemory memory, SerialEcu controller, MainFrame frame) {
		this.memory = memory;
		this.controller = controller;
		this.frame = frame;
		// initComponents must run before the readiness check and before logView is built, since it
		// creates the buttons and logPanel used below.
		initComponents();
		// When the controller is not ready, the buttons keep their initComponents states: start
		// enabled by default, stop disabled.
		if (this.controller.isReady()) {
			this.startButton.setEnabled(true);
			this.stopButton.setEnabled(false);
		}

		// The view is handed the frame's loggedNames collection itself, which the clear button
		// empties in place before asking the view to refresh.
		logView = new LogViewPanel(frame.loggedNames, frame);
		this.logPanel.add(logView);

		// With the constant on the left, a null status skips polling rather than throwing.
		if ("Executando".equals(this.frame.status)) {
			poller = new LoggerPollThread(this, this.frame, this.controller);
			poller.start();
		}

		initializing = false;
	}

	private JLabel titleLabel;
	private JPanel contentPanel;
	private JPanel controlPanel;
	JButton startButton;
	JButton stopButton;
	private JButton clearButton;
	JPanel logPanel;
	private JScrollPane scrollPane;

	private void initComponents() {
		this.titleLabel = new JLabel();
		this.scrollPane = new JScrollPane();
		this.contentPanel = new JPanel();
		this.controlPanel = new JPanel();
		this.startButton = new JButton();
		this.stopButton = new JButton();
		this.clearButton = new JButton();
		this.logPanel = new JPanel();

		setPreferredSize(new Dimension(770, 450));

		addAncestorListener(new AncestorListener() {

			public void ancestorAdded(AncestorEvent evt) {
			}

			public void ancestorMoved(AncestorEvent evt) {
			}

			// Stops the view's refresh and interrupts the poll thread, whose sleep then throws and
			// ends its loop.
			public void ancestorRemoved(AncestorEvent evt) {
				LoggerPanel.this.logView.stopRefresh();
				if (LoggerPanel.this.poller.isAlive())
					LoggerPanel.this.poller.interrupt();
			}
		});
		setLayout(new BorderLayout());

		this.titleLabel.setBackground(new Color(66, 66, 66));
		// Style 1 is Font.BOLD.
		this.titleLabel.setFont(new Font("Tahoma", 1, 18));
		this.titleLabel.setForeground(new Color(255, 255, 255));
		this.titleLabel.setText("    Logger do Sinal de RPM");
		this.titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
		this.titleLabel.setMinimumSize(new Dimension(34, 40));
		this.titleLabel.setOpaque(true);
		this.titleLabel.setPreferredSize(new Dimension(770, 40));
		// "First" and "Center" are the BorderLayout position strings for the top edge and the
		// middle.
		add(this.titleLabel, "First");

		this.scrollPane.setToolTipText("");

		this.contentPanel.setPreferredSize(new Dimension(760, 342));
		this.contentPanel.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent evt) {
			}
		});
		this.controlPanel.setBorder(BorderFactory
				.createTitledBorder("Iniciar/Parar logger"));
		this.controlPanel.setMinimumSize(new Dimension(100, 142));
		this.controlPanel.setName("");

		this.startButton.setText("Iniciar logger");
		this.startButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Each control button does nothing unless the controller reports ready, so button
				// states change only when a command is queued.
				if (LoggerPanel.this.controller.isReady()) {
					LoggerPanel.this.controller.queueHandshake();
					LoggerPanel.this.startButton.setEnabled(false);
					LoggerPanel.this.stopButton.setEnabled(true);
				}
			}
		});
		this.stopButton.setText("Parar logger");
		this.stopButton.setEnabled(false);
		this.stopButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				if (LoggerPanel.this.controller.isReady()) {
					LoggerPanel.this.controller.queueText("h");
					// Clearing the shared flag makes the poll thread skip queueTrigger on its
					// later ticks while the thread itself keeps running.
					LoggerPanel.this.frame.polling = false;
					LoggerPanel.this.startButton.setEnabled(true);
					LoggerPanel.this.stopButton.setEnabled(false);
				}
			}
		});
		this.clearButton.setText("Limpar logger");
		this.clearButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Empties the shared list only; the controller and the polling state are left as
				// they are.
				LoggerPanel.this.frame.loggedNames.clear();
				LoggerPanel.this.logView.refresh();
			}
		});
		GroupLayout controlPanelLayout = new GroupLayout(this.controlPanel);
		this.controlPanel.setLayout(controlPanelLayout);
		// -1 (DEFAULT_SIZE) and 32767 (Short.MAX_VALUE) let the trailing container gap stretch,
		// keeping the three buttons packed to the left.
		controlPanelLayout
				.setHorizontalGroup(
						controlPanelLayout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING).addGroup(
										controlPanelLayout
												.createSequentialGroup()
												.addContainerGap()
												.addComponent(this.startButton)
												.addPreferredGap(
														LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(this.stopButton)
												.addPreferredGap(
														LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(this.clearButton)
												.addContainerGap(-1, 32767)));

		controlPanelLayout
				.setVerticalGroup(
						controlPanelLayout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addGroup(
										controlPanelLayout
												.createSequentialGroup()
												.addContainerGap()
												.addGroup(
														controlPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		this.startButton)
																.addComponent(
																		this.stopButton)
																.addComponent(
																		this.clearButton))
												.addContainerGap(-1, 32767)));

		this.logPanel.setBorder(BorderFactory.createTitledBorder("Logger"));
		this.logPanel.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent evt) {
				// Insets the view inside the titled border: a 760 by 418 logPanel places the view
				// at (10, 20) sized 746 by 394, matching the preferred gaps given to
				// logPanelLayout below.
				LoggerPanel.this.logView.setBounds(10, 20,
						LoggerPanel.this.logPanel.getWidth() - 14,
						LoggerPanel.this.logPanel.getHeight() - 24);
			}
		});
		GroupLayout logPanelLayout = new GroupLayout(this.logPanel);
		this.logPanel.setLayout(logPanelLayout);
		logPanelLayout.setHorizontalGroup(logPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 746, 32767));

		logPanelLayout.setVerticalGroup(logPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 394, 32767));

		GroupLayout contentPanelLayout = new GroupLayout(this.contentPanel);
		this.contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										contentPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														this.controlPanel, -1,
														-1, 32767)
												.addComponent(this.logPanel,
														-1, -1, 32767))

								.addContainerGap()));

		// -2 (PREFERRED_SIZE) pins the control and log panels to their preferred heights, and the
		// stretchable final gap takes any extra vertical space.
		contentPanelLayout.setVerticalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(this.controlPanel, -2, -1, -2)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.logPanel, -2, -1, -2)
								.addContainerGap(-1, 32767)));

		this.controlPanel.getAccessibleContext().setAccessibleDescription("");

		// The content panel scrolls inside the scroll pane when the window is smaller than its 760
		// by 342 preferred size.
		this.scrollPane.setViewportView(this.contentPanel);

		add(this.scrollPane, "Center");
	}
}
