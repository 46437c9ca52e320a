/*
 * Swing panel for the lambda sensor, with a sensor-type combo bound to the controlelambda
 * tipoSensor setting and a preset combo. Its buttons either send a stored calibration table or
 * generate one from two points. The constructor builds the widgets, fills the type combo from the
 * option list, selects the stored value, and only then clears the initializing flag. The listener
 * classes read the package-private fields for the memory image, the serial link, the main frame
 * and the widgets.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import resources.PropertiesM;

@SuppressWarnings("serial")
public final class LambdaSensorPanel extends JPanel {

	/**
	 * Serial link checked with isReady() before any block write or calibration transfer.
	 */
	SerialEcu connection;
	EcuMemory config;
	/**
	 * Main frame used by the type listener for restart notices and menu refreshes.
	 */
	MainFrame tuning;
	/**
	 * Stays true until the type combo holds the stored value, so LambdaSensorTypeListener ignores
	 * the selection made in the constructor.
	 */
	boolean initializing = true;

	public LambdaSensorPanel(final EcuMemory ecuMem, SerialEcu serialEcu, MainFrame tuning) {
		this.config = ecuMem;
		this.connection = serialEcu;
		this.tuning = tuning;
		initComponents();

		// setSelectedItem takes effect only when the display string equals one of these
		// property-defined options.
		sensorTypeCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("controlelambda", "tipoSensor")));
		sensorTypeCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "controlelambda", "tipoSensor"));
		initializing = false;
	}


	/**
	 * Builds a dark title bar over a scroll pane that holds the content panel and the bordered
	 * sensor panel. Every listener is attached before the constructor loads the stored type.
	 */
	private void initComponents() {
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		sensorPanel = new JPanel();
		modelLabel = new JLabel();
		calibrateButton = new JButton();
		presetCombo = new JComboBox<>();
		typeLabel = new JLabel();
		sensorTypeCombo = new JComboBox<>();
		generateButton = new JButton();

		setPreferredSize(new Dimension(770, 450));
		setLayout(new BorderLayout());

		{ 
			titleLabel.setBackground(new Color(66, 66, 66));
			titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
			titleLabel.setForeground(new Color(255, 255, 255));
			titleLabel.setText("    Sensor lambda");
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
				contentPanel.addComponentListener(new LambdaResizeListener(this));
				{
					sensorPanel.setBorder(BorderFactory.createTitledBorder("Sensor lambda"));
					sensorPanel.setMinimumSize(new Dimension(100, 142));
					sensorPanel.setName("");
					{						
						modelLabel.setText("Modelo do sensor");
					}
					{
						calibrateButton.setText("Calibrar");
						calibrateButton.addActionListener(new LambdaCalibrateListener(this));
					}
					{
						// The entry order fixes the indices the listeners use: 0 to 2 are stored
						// presets and 3 is Customizado.
						presetCombo.setModel(new DefaultComboBoxModel<>(new String[] { 
								"NarrowBand"
								, "Controlador WideBand RT"
								, "Controlador WB (0,2V=0,59L / 4,8V=1,30L)"
								, "Customizado"
						}));
						presetCombo.setPreferredSize(new Dimension(170, 22));
						presetCombo.addActionListener(new LambdaPresetSelectionListener(this));
					}
					{
						typeLabel.setText("Tipo de sensor");
					}
					{
						// This listener is already attached when the constructor sets the model
						// and the selection, and it relies on initializing to ignore both.
						sensorTypeCombo.addActionListener(new LambdaSensorTypeListener(this));
					}
					{
						generateButton.setText("Gerar Calibração");
						// Starts disabled because NarrowBand, index 0, is the initial preset; the
						// preset listener enables it only for Customizado.
						generateButton.setEnabled(false);
						generateButton.addActionListener(new GenerateCalibrationListener(this));
					}
					GroupLayout groupSensorLayout = new GroupLayout(sensorPanel);
					sensorPanel.setLayout(groupSensorLayout);
					// Labels sit in the first column, 85 pixels left of the controls; the preset
					// combo and the Calibrar and generate buttons share the row below the type
					// combo.
					groupSensorLayout.setHorizontalGroup(
							groupSensorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(groupSensorLayout.createSequentialGroup()
									.addContainerGap()
									.addGroup(groupSensorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(typeLabel)
											.addComponent(modelLabel))
											.addGap(85, 85, 85)
											.addGroup(groupSensorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(sensorTypeCombo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
													.addGroup(groupSensorLayout.createSequentialGroup()
															.addComponent(presetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
															.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
															.addComponent(calibrateButton)
															.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
															.addComponent(generateButton)))
															.addContainerGap(189, Short.MAX_VALUE))
							);
					groupSensorLayout.setVerticalGroup(
							groupSensorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(groupSensorLayout.createSequentialGroup()
									.addContainerGap()
									.addGroup(groupSensorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(typeLabel)
											.addComponent(sensorTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
											.addGroup(groupSensorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
													.addComponent(modelLabel)
													.addComponent(presetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addComponent(calibrateButton)
													.addComponent(generateButton))
													.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							);
				}

				// The sensor panel keeps its preferred height at the top of the content panel and
				// stretches across its width.
				GroupLayout groupContentLayout = new GroupLayout(contentPanel);
				contentPanel.setLayout(groupContentLayout);
				groupContentLayout.setHorizontalGroup(
						groupContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupContentLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(sensorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap())
						);
				groupContentLayout.setVerticalGroup(
						groupContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupContentLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(sensorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(316, Short.MAX_VALUE))
						);
				sensorPanel.getAccessibleContext().setAccessibleDescription("");
			}
			scrollPane.setViewportView(contentPanel);
		}

		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Package-private widgets are read or toggled by the listener classes; the private ones are
	 * used only while building the panel.
	 */
	JButton calibrateButton;	
	private JLabel titleLabel;
	private JLabel typeLabel;
	private JLabel modelLabel;
	private JPanel contentPanel;
	private JPanel sensorPanel;
	private JScrollPane scrollPane;
	JButton generateButton;
	/**
	 * Raw combos; the listeners read them only through getSelectedIndex and getSelectedItem.
	 */
	JComboBox presetCombo;
	JComboBox sensorTypeCombo;

}
