/*
 * Shows one spinner for the battery voltage offset (group tensaobateria, field offsetTensaoBat)
 * and keeps EcuMemory and the ECU in step with it. The constructor builds the layout, installs a
 * spinner model from ValueConverter and only then clears initializing. BatteryOffsetChangeListener
 * reads connection, configData, offsetSpinner and initializing directly, which is why they are
 * package-visible. That listener ignores spinner events until the flag is false.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;

public final class BatteryVoltagePanel extends JPanel {

	/**
	 * Link that spinner changes are pushed through, but only while isReady() is true.
	 */
	SerialEcu connection;
	EcuMemory configData;
	/**
	 * True until the model is installed. The change listener skips events while it is set, so
	 * building the spinner cannot write to memory or the ECU.
	 */
	boolean initializing = true;

	public BatteryVoltagePanel(EcuMemory memory, SerialEcu connection) {
		
		configData = memory;
		this.connection = connection;

		// initComponents must come first, because it creates offsetSpinner and attaches its change
		// listener.
		initComponents();

		// The model is built by ValueConverter from memory for group tensaobateria, field
		// offsetTensaoBat.
		SpinnerNumberModel offsetModel = ValueConverter.createSpinnerModel(memory, "tensaobateria", "offsetTensaoBat");

		offsetSpinner.setModel(offsetModel);
		// The flag is cleared last; from here on each spinner change is validated and written.
		initializing = false;
	}

	/**
	 * Builds the title bar and a scrolled content panel with one row: label, spinner and unit
	 * label.
	 */
	private void initComponents() {
		GroupLayout batteryPanelLayout;
		GroupLayout contentPanelLayout;

		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		batteryPanel = new JPanel();
		offsetLabel = new JLabel();
		offsetSpinner = new JSpinner();
		unitLabel = new JLabel();

		setPreferredSize(new Dimension(770, 450));
		setLayout(new BorderLayout());

		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setText("    Tens\u00e3o da bateria"); //$NON-NLS-1$
		titleLabel.setMaximumSize(new Dimension(
				Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new Dimension(770, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		scrollPane.setToolTipText(""); //$NON-NLS-1$

		contentPanel.setPreferredSize(new Dimension(760, 342));
		// The listener's handler is empty, so resizing has no effect.
		contentPanel
				.addComponentListener(new BatteryPanelResizeListener(this));

		batteryPanel
				.setBorder(BorderFactory
						.createTitledBorder("Tens\u00e3o da bateria")); //$NON-NLS-1$
		batteryPanel.setMinimumSize(new Dimension(100, 142));
		batteryPanel.setName(""); //$NON-NLS-1$

		offsetLabel.setText("Offset para tens\u00e3o da bateria"); //$NON-NLS-1$

		offsetSpinner.setPreferredSize(new Dimension(130, 22));
		// The listener is attached before the model is set, which is why the initializing guard
		// exists.
		offsetSpinner
				.addChangeListener(new BatteryOffsetChangeListener(this));

		unitLabel.setText("v"); //$NON-NLS-1$

		batteryPanelLayout = new GroupLayout(batteryPanel);
		batteryPanel.setLayout(batteryPanelLayout);
		// One row: label, a 54 gap, the spinner at preferred size, a 5 gap and the unit label. A
		// trailing gap of at least 394 absorbs extra width.
		batteryPanelLayout
				.setHorizontalGroup(batteryPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								batteryPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(offsetLabel)
										.addGap(54, 54, 54)
										.addComponent(offsetSpinner,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(5, 5, 5).addComponent(unitLabel)
										.addContainerGap(394, Short.MAX_VALUE)));
		batteryPanelLayout
				.setVerticalGroup(batteryPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								batteryPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																offsetLabel)
														.addComponent(
																offsetSpinner,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(unitLabel))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(
												batteryPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		// batteryPanel keeps its preferred height; a trailing gap of at least 345 fills the rest.
		contentPanelLayout.setVerticalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout.createSequentialGroup().addContainerGap()
										.addComponent(batteryPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(345, Short.MAX_VALUE)));

		batteryPanel.getAccessibleContext().setAccessibleDescription(""); //$NON-NLS-1$

		scrollPane.setViewportView(contentPanel);

		add(scrollPane, BorderLayout.CENTER);
	}
	private JLabel titleLabel;
	private JPanel contentPanel;
	private JPanel batteryPanel;
	private JScrollPane scrollPane;

	/**
	 * Package-visible because the change listener reads and resets its value.
	 */
	JSpinner offsetSpinner;
	private JLabel offsetLabel;
	private JLabel unitLabel;
}
