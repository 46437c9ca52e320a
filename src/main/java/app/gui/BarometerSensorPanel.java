/*
 * Swing panel for configuring the barometric pressure sensor, with a sensor-model combo and two
 * spinners holding the pressure in kPa at 0 V and 5 V. The constructor builds the widgets, loads
 * both spinners from the ECU memory image, and then selects the combo entry whose fixed pair
 * matches the loaded values. The listener classes share the panel's package-private fields: they
 * read the initializing flag, the memory image and the serial link, and they fill, enable or
 * disable the spinners.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;

@SuppressWarnings("serial")
public final class BarometerSensorPanel extends JPanel {

	/**
	 * Serial link to the ECU; listeners call isReady() before a block write.
	 */
	SerialEcu connection;
	/**
	 * ECU memory image that the listeners write accepted values into, whether or not the link is
	 * ready.
	 */
	EcuMemory config;
	/**
	 * True until the constructor finishes; while it is true, the spinner listeners skip their
	 * writes, so the values loaded from memory are not written straight back.
	 */
	boolean initializing = true;

	public BarometerSensorPanel(final EcuMemory ecuMem, SerialEcu serialEcu) {
		this.config = ecuMem;
		this.connection = serialEcu;
		// The widgets must exist before the spinner models are set and the combo is selected
		// below.
		initComponents();

		// Each model is built from the stored sensorbaro entry, so the spinners open on the values
		// currently held in ECU memory.
		spinner0V.setModel(ValueConverter.createSpinnerModel(this.config, "sensorbaro" , "sensorBaro0V"));
		spinner5V.setModel(ValueConverter.createSpinnerModel(this.config, "sensorbaro" , "sensorBaro5V"));

		// Recognises a preset from the loaded pair: 10/105 selects GM 1 BAR, 9/208 selects GM 2
		// BAR and 1/315 selects GM 3 BAR. Any other pair, such as 10/208, falls back to
		// Customizado. The casts expect the spinners to hold Integer values.
		if((Integer)spinner0V.getValue() == 10 && (Integer)spinner5V.getValue() == 105) {
			// Selecting a preset runs BarometerModelListener, which re-applies the same pair and
			// locks the controls; no write happens because initializing is still true.
			modelCombo.setSelectedIndex(1);
		}
		else if((Integer)spinner0V.getValue() == 9 && (Integer)spinner5V.getValue() == 208) {
			modelCombo.setSelectedIndex(2);
		}
		else if((Integer)spinner0V.getValue() == 1 && (Integer)spinner5V.getValue() == 315) {
			modelCombo.setSelectedIndex(3);
		}
		else modelCombo.setSelectedIndex(0);
		// From here on, spinner and combo changes reach the ECU memory and, if the link is ready,
		// the ECU.
		initializing = false;
	}


	/**
	 * Builds a dark title bar on top and a scroll pane in the centre, holding the content panel
	 * and the bordered sensor panel. Every listener is attached here, before the constructor loads
	 * any values.
	 */
	private void initComponents() {
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		sensorPanel = new JPanel();
		modelLabel = new JLabel();
		modelCombo = new JComboBox<>();
		label0V = new JLabel();
		spinner0V = new JSpinner();
		label5V = new JLabel();
		spinner5V = new JSpinner();
		unit0VLabel = new JLabel();
		unit5VLabel = new JLabel();

		setPreferredSize(new Dimension(770, 450));
		setLayout(new BorderLayout());

		{ 
			titleLabel.setBackground(new Color(66, 66, 66));
			titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
			titleLabel.setForeground(new Color(255, 255, 255));
			titleLabel.setText("    Sensor Barométrico");
			titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
			titleLabel.setMinimumSize(new Dimension(34, 40));
			titleLabel.setOpaque(true);
			titleLabel.setPreferredSize(new Dimension(770, 40));
		}
		add(titleLabel, BorderLayout.PAGE_START);

		{ 
			scrollPane.setToolTipText("");
			{
				contentPanel.setPreferredSize(new Dimension(760, 342));
				contentPanel.addComponentListener(new BarometerResizeListener(this));
				{ 
					sensorPanel.setBorder(BorderFactory.createTitledBorder("Sensor barométrico"));
					sensorPanel.setMinimumSize(new Dimension(100, 142));
					sensorPanel.setName("");
					{						
						modelLabel.setText("Modelo do sensor");
					}
					{
						// The entry order fixes the indices 0 to 3 that BarometerModelListener and
						// the constructor test.
						modelCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Customizado", "GM 1 BAR", "GM 2 BAR", "GM 3 BAR" }));
						modelCombo.setPreferredSize(new Dimension(130, 22));
						modelCombo.addActionListener(new BarometerModelListener(this));
					}
					{
						label0V.setText("Pressão em 0V");
						// The 0 V and 5 V controls start disabled; only the custom entry, with the
						// combo enabled, turns them on.
						label0V.setEnabled(false);
					}
					{
						spinner0V.setEnabled(false);
						spinner0V.setPreferredSize(new Dimension(130, 22));
						// Each spinner's change listener validates and stores only its own
						// sensorbaro entry.
						spinner0V.addChangeListener(new Barometer0VListener(this));
					}
					{
						label5V.setText("Pressão em 5V");
						label5V.setEnabled(false);
					}
					{
						spinner5V.setEnabled(false);
						spinner5V.setPreferredSize(new Dimension(130, 22));
						spinner5V.addChangeListener(new Barometer5VListener(this));
					}
					{
						unit0VLabel.setText("kPa");
						unit0VLabel.setEnabled(false);
					}
					{
						unit5VLabel.setText("kPa");
						unit5VLabel.setEnabled(false);
					}
					// Labels form one column; the combo, the spinners and their kPa units form a
					// second column 89 pixels to the right, with each row aligned on its baseline.
					GroupLayout sensorPanelLayout = new GroupLayout(sensorPanel); 
					sensorPanel.setLayout(sensorPanelLayout);
					sensorPanelLayout.setHorizontalGroup(
							sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(sensorPanelLayout.createSequentialGroup()
									.addContainerGap()
									.addGroup(sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(modelLabel)
											.addComponent(label0V)
											.addComponent(label5V))
											.addGap(89, 89, 89)
											.addGroup(sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addGroup(sensorPanelLayout.createSequentialGroup()
															.addComponent(spinner5V, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
															.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
															.addComponent(unit5VLabel))
															.addGroup(sensorPanelLayout.createSequentialGroup()
																	.addGroup(sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
																			.addComponent(modelCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																			.addComponent(spinner0V, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(unit0VLabel)))
																			.addContainerGap(401, Short.MAX_VALUE))
							);
					sensorPanelLayout.setVerticalGroup(
							sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(sensorPanelLayout.createSequentialGroup()
									.addContainerGap()
									.addGroup(sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(modelLabel)
											.addComponent(modelCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
											.addGroup(sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
													.addComponent(label0V)
													.addComponent(spinner0V, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addComponent(unit0VLabel))
													.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
													.addGroup(sensorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
															.addComponent(label5V)
															.addComponent(spinner5V, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
															.addComponent(unit5VLabel))
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							);
				}

				// The sensor panel keeps its preferred height at the top of the content panel,
				// stretches across its width, and leaves the remaining space below it.
				GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
				contentPanel.setLayout(contentPanelLayout);
				contentPanelLayout.setHorizontalGroup(
						contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(sensorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap())
						);
				contentPanelLayout.setVerticalGroup(
						contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(sensorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(289, Short.MAX_VALUE))
						);
				sensorPanel.getAccessibleContext().setAccessibleDescription("");
			}
			scrollPane.setViewportView(contentPanel);
		}
		add(scrollPane, BorderLayout.CENTER);
	}

	private JLabel titleLabel;	
	private JPanel contentPanel;
	private JPanel sensorPanel;
	private JScrollPane scrollPane;
	/**
	 * The package-private widgets below are read and toggled by the listener classes; the private
	 * ones are used only while building the panel.
	 */
	JLabel unit0VLabel;
	JLabel unit5VLabel;
	JComboBox modelCombo;
	private  JLabel modelLabel;
	JSpinner spinner0V;
	JLabel label0V;
	JSpinner spinner5V;
	JLabel label5V;

}
