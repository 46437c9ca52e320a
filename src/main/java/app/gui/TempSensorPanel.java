/*
 * Builds the Swing screen for the air and engine temperature sensors and the TPS, and holds the
 * state that this package's listener classes reach through their owner field: the serial link, the
 * EcuMemory store, the main frame and the package-private widgets. The constructor creates and
 * lays out every widget, attaches one listener per control and finally installs spinner models
 * built from the store. solveAndSend fits three temperature/resistance points to a thermistor
 * curve, turns the curve into a 32-entry Fahrenheit table and queues it to the ECU.
 */
package app.gui;

import app.io.SerialEcu;
import app.ecu.EcuMemory;
import app.table.ValueConverter;
import app.ui.MainFrame;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import org.ejml.factory.SingularMatrixException;
import org.ejml.simple.SimpleMatrix;

public final class TempSensorPanel extends JPanel
{
	// attributes
	SerialEcu link;
	/**
	 * link, store and monitor are package-private so the listeners can reach them: isReady is
	 * checked on the link before any queueTransfer, and the monitor supplies status and burnSizes
	 * for live TPS reads.
	 */
	EcuMemory store;
	MainFrame monitor;

	// generated attributes
	JComboBox airModelCombo;
	/**
	 * The listeners enable, disable or read the package-private widgets; the private ones are used
	 * only in the constructor.
	 */
	JButton calibrateAirButton;

	JButton calibrateEngineButton;

	JComboBox engineModelCombo;
	JSpinner openValueSpinner;
	private JButton readOpenValueButton;
	JSpinner closedValueSpinner;
	private JButton readClosedValueButton;
	private JButton calibrateTpsButton;

	JButton generateEngineCalibButton;

	JButton generateAirCalibButton;
	private JLabel titleLabel;
	private JLabel airSensorModelLabel;
	private JLabel engineSensorModelLabel;
	private JLabel closedValueLabel;
	private JLabel openValueLabel;

	private JPanel contentPanel;
	private JPanel airPanel;
	private JPanel enginePanel;
	private JPanel tpsPanel;

	private JScrollPane scrollPane;

	/**
	 * Creates every widget first so any later step can refer to it. It then sets up the title and
	 * the air, engine and TPS sections with their listeners, lays them out with nested
	 * GroupLayouts, puts the content in a scroll pane, and last installs spinner models from
	 * ValueConverter.createSpinnerModel.
	 */
	public TempSensorPanel(EcuMemory store, SerialEcu link, MainFrame monitor)
	{
		this.store = store;
		this.link = link;
		this.monitor = monitor;

		this.titleLabel = new JLabel();
		this.scrollPane = new JScrollPane();
		this.contentPanel = new JPanel();
		this.airPanel = new JPanel();
		this.airSensorModelLabel = new JLabel();
		this.calibrateAirButton = new JButton();
		this.airModelCombo = new JComboBox();
		this.generateAirCalibButton = new JButton();
		this.enginePanel = new JPanel();
		this.engineSensorModelLabel = new JLabel();
		this.engineModelCombo = new JComboBox();
		this.calibrateEngineButton = new JButton();
		this.generateEngineCalibButton = new JButton();
		this.tpsPanel = new JPanel();
		this.closedValueLabel = new JLabel();
		this.closedValueSpinner = new JSpinner();
		this.readClosedValueButton = new JButton();
		this.openValueLabel = new JLabel();
		this.openValueSpinner = new JSpinner();
		this.readOpenValueButton = new JButton();
		this.calibrateTpsButton = new JButton();

		this.setPreferredSize(new Dimension(770, 450));
		this.setLayout(new BorderLayout());

		this.titleLabel.setBackground(new Color(66, 66, 66));
		this.titleLabel.setFont(new Font("Tahoma", 1, 18));
		this.titleLabel.setForeground(new Color(255, 255, 255));
		this.titleLabel.setText("    Sensores de Temperatura/TPS");
		// 2147483647 is Integer.MAX_VALUE, so the title bar has no size limit along the top edge
		// of the BorderLayout.
		this.titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
		this.titleLabel.setMinimumSize(new Dimension(34, 40));
		this.titleLabel.setOpaque(true);
		this.titleLabel.setPreferredSize(new Dimension(770, 40));
		this.add(this.titleLabel, BorderLayout.PAGE_START);

		this.scrollPane.setToolTipText("");

		this.contentPanel.setPreferredSize(new Dimension(760, 342));
		this.contentPanel.addComponentListener(new PanelResizeListener(this));

		this.airPanel.setBorder(BorderFactory.createTitledBorder("Sensor de temperatura do ar"));
		this.airPanel.setMinimumSize(new Dimension(100, 142));
		this.airPanel.setName("");

		this.airSensorModelLabel.setText("Modelo do sensor");

		this.calibrateAirButton.setText("Calibrar");
		// Sends the preset table chosen in airModelCombo; this button is disabled while
		// Customizado is selected.
		this.calibrateAirButton.addActionListener(new AirModelApplyListener(this));

		// The listeners rely on this entry order: indexes 0, 1 and 2 map to the "fiat", "gm" and
		// "vw" tables, and index 3 is the custom case.
		this.airModelCombo.setModel(new DefaultComboBoxModel(new String[] {
			"Fiat", "GM", "VW", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Customizado" //$NON-NLS-1$
	}));
		this.airModelCombo.setPreferredSize(new Dimension(130, 22));
		this.airModelCombo.addActionListener(new AirCustomToggleListener(this));

		this.generateAirCalibButton.setText("Gerar Calibração");
		// Starts disabled because the combo starts on its first entry; AirCustomToggleListener
		// enables it only at index 3.
		this.generateAirCalibButton.setEnabled(false);
		this.generateAirCalibButton.addActionListener(new AirGenerateListener(this));

		GroupLayout airPanelLayout = new GroupLayout(this.airPanel);
		this.airPanel.setLayout(airPanelLayout);
		// In the addComponent calls, -2, -1, -2 are GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE and
		// PREFERRED_SIZE, which fix a widget at its preferred size; 32767 is Short.MAX_VALUE, so
		// the trailing gap takes all spare width.
		airPanelLayout.setHorizontalGroup(airPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(airPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(airPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(airPanelLayout.createSequentialGroup().addComponent(this.airSensorModelLabel)
						.addGap(105, 105, 105).addComponent(this.airModelCombo, -2, -1, -2))
					.addGroup(airPanelLayout.createSequentialGroup().addComponent(this.calibrateAirButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.generateAirCalibButton))).addContainerGap(410, 32767)));

		airPanelLayout.setVerticalGroup(airPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(airPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(airPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.airSensorModelLabel)
					.addComponent(this.airModelCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(airPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.calibrateAirButton)
					.addComponent(this.generateAirCalibButton)).addContainerGap()));

		this.enginePanel.setBorder(BorderFactory.createTitledBorder("Sensor de temperatura do motor"));
		this.enginePanel.setName("");

		this.engineSensorModelLabel.setText("Modelo do sensor");

		this.engineModelCombo.setModel(new DefaultComboBoxModel(new String[] {
			"Fiat", "GM", "VW", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Customizado" //$NON-NLS-1$
	}));
		this.engineModelCombo.setMinimumSize(new Dimension(130, 22));
		this.engineModelCombo.setPreferredSize(new Dimension(130, 22));
		// Follows the same enable/disable rule as the air combo, through
		// EngineModelSelectionListener; the engine preset goes to target "0" on the link.
		this.engineModelCombo.addActionListener(new EngineModelSelectionListener(this));

		this.calibrateEngineButton.setText("Calibrar");
		this.calibrateEngineButton.addActionListener(new EngineModelApplyListener(this));

		this.generateEngineCalibButton.setText("Gerar Calibração");
		this.generateEngineCalibButton.setEnabled(false);
		this.generateEngineCalibButton.addActionListener(new EngineGenerateListener(this));

		GroupLayout enginePanelLayout = new GroupLayout(this.enginePanel);
		this.enginePanel.setLayout(enginePanelLayout);
		enginePanelLayout.setHorizontalGroup(enginePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(enginePanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(enginePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(enginePanelLayout.createSequentialGroup().addComponent(this.engineSensorModelLabel)
						.addGap(107, 107, 107).addComponent(this.engineModelCombo, -2, -1, -2))
					.addGroup(enginePanelLayout.createSequentialGroup().addComponent(this.calibrateEngineButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.generateEngineCalibButton))).addContainerGap(408, 32767)));

		enginePanelLayout.setVerticalGroup(enginePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(enginePanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(enginePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.engineSensorModelLabel)
					.addComponent(this.engineModelCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(enginePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.calibrateEngineButton)
					.addComponent(this.generateEngineCalibButton)).addContainerGap(-1, 32767)));

		this.tpsPanel.setBorder(BorderFactory.createTitledBorder("Sensor TPS"));

		this.closedValueLabel.setText("Valor com borboleta fechada");

		this.closedValueSpinner.setPreferredSize(new Dimension(130, 22));
		// Every change, including one made by the read button, is validated and written back.
		this.closedValueSpinner.addChangeListener(new ClosedValueChangeListener(this));

		this.readClosedValueButton.setText("Obter valor atual");
		// Copies the live TPS reading into the spinner only while the monitor reports
		// "Executando".
		this.readClosedValueButton.addActionListener(new ClosedValueReadListener(this));

		this.openValueLabel.setText("Valor com borboleta aberta");

		this.openValueSpinner.setPreferredSize(new Dimension(130, 22));
		this.openValueSpinner.addChangeListener(new OpenValueChangeListener(this));

		this.readOpenValueButton.setText("Obter valor atual");
		this.readOpenValueButton.addActionListener(new OpenValueReadListener(this));

		this.calibrateTpsButton.setText("Calibrar");
		this.calibrateTpsButton.addActionListener(new SaveTpsValuesListener(this));

		GroupLayout tpsPanelLayout = new GroupLayout(this.tpsPanel);
		this.tpsPanel.setLayout(tpsPanelLayout);
		tpsPanelLayout.setHorizontalGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(tpsPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(tpsPanelLayout.createSequentialGroup()
						.addGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.closedValueLabel)
							.addComponent(this.openValueLabel)).addGap(49, 49, 49)
						.addGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(tpsPanelLayout.createSequentialGroup().addComponent(this.closedValueSpinner, -2, -1, -2)
								.addGap(18, 18, 18).addComponent(this.readClosedValueButton))
							.addGroup(tpsPanelLayout.createSequentialGroup().addComponent(this.openValueSpinner, -2, -1, -2)
								.addGap(18, 18, 18).addComponent(this.readOpenValueButton))))
					.addComponent(this.calibrateTpsButton)).addContainerGap(272, 32767)));

		tpsPanelLayout.setVerticalGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(tpsPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.closedValueLabel)
					.addComponent(this.closedValueSpinner, -2, -1, -2).addComponent(this.readClosedValueButton))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.openValueLabel)
					.addComponent(this.openValueSpinner, -2, -1, -2).addComponent(this.readOpenValueButton))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.calibrateTpsButton).addContainerGap(-1, 32767)));

		GroupLayout contentPanelLayout = new GroupLayout(this.contentPanel);
		this.contentPanel.setLayout(contentPanelLayout);
		// The three section panels share one column and stretch to full width (DEFAULT_SIZE up to
		// Short.MAX_VALUE); vertically they keep their preferred heights, stacked air, engine,
		// TPS.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.airPanel, -1, -1, 32767)
					.addComponent(this.enginePanel, -1, -1, 32767).addComponent(this.tpsPanel, -1, -1, 32767)).addContainerGap()));

		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.airPanel, -2, -1, -2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.enginePanel, -2, -1, -2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.tpsPanel, -2, -1, -2)
				.addContainerGap(110, 32767)));

		this.airPanel.getAccessibleContext().setAccessibleDescription("");

		this.scrollPane.setViewportView(this.contentPanel);

		this.add(this.scrollPane, BorderLayout.CENTER);

		// The models are installed after the change listeners were added. JSpinner keeps its own
		// listeners when its model is swapped, so the validation listeners also cover these
		// models.
		SpinnerNumberModel closedValueModel = ValueConverter.createSpinnerModel(store, "sensortemptps", "valorBorbFechada");
		this.closedValueSpinner.setModel(closedValueModel);
		SpinnerNumberModel openValueModel = ValueConverter.createSpinnerModel(store, "sensortemptps", "valorBorbAberta");
		this.openValueSpinner.setModel(openValueModel);
	}

	/**
	 * Fits the Steinhart–Hart curve 1/T = a + b·lnR + c·(lnR)^3 through three (°C, ohm) points and
	 * builds a 32-entry table of tenths of °F stored as byte pairs. The table is queued to target
	 * "0" for "tempmotor" and to "1" for any other tipo. Every Object argument is cast to Integer;
	 * btc acts as the resistor in series with the sensor. Nothing is sent when the link is not
	 * ready or the system is singular.
	 */
	void solveAndSend(String tipo, Object btc, Object temp_equa1, Object temp_equa2, Object temp_equa3, Object resist_equa1, Object resist_equa2, Object resist_equa3)
	{
		// Row k of A is [1, ln Rk, (ln Rk)^3], the coefficients of a, b and c for point k.
		double[][] LnR =
		{
		{ 1.0, Math.log((Integer) resist_equa1), Math.pow(Math.log((Integer) resist_equa1), 3)},
		{ 1.0, Math.log((Integer) resist_equa2), Math.pow(Math.log((Integer) resist_equa2), 3)},
		{ 1.0, Math.log((Integer) resist_equa3), Math.pow(Math.log((Integer) resist_equa3), 3)} };

		// The right-hand side is 1/T in kelvin; for example, 25 °C gives 1/298.15 ≈ 0.0033540.
		double[] RT =
		{ 1.0 / ((Integer) temp_equa1 + 273.15), 1.0 / ((Integer) temp_equa2 + 273.15), 1.0 / ((Integer) temp_equa3 + 273.15) };

		SimpleMatrix A = new SimpleMatrix(3, 3);
		SimpleMatrix b = new SimpleMatrix(3, 1);
		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				A.setRow(i, j, LnR[i][j]);
				System.out.print(" " + A.get(i, j));
			}
			b.setRow(i, 0, RT[i]);
			System.out.print(" = " + b.get(i, 0));
			System.out.println();
		}
		try
		{
			// Solves A·x = b for x = (a, b, c). A singular A raises SingularMatrixException, which
			// shows an error dialog and sends nothing.
			SimpleMatrix solution = (SimpleMatrix) A.solve(b);
			for (int i = 0; i < solution.getNumElements(); i++)
			{
				System.out.println(" value of x" + i + " is " + solution.get(i, 0));
			}

			double Vp = 0;
			double Rtmp = 0;
			double T = 0;

			int[] calibraTemp_hexVALUES = new int[32];
			// Samples 32 ADC codes, i<<5 = 0, 32, ..., 992. The factor 0.0048828125 equals 5/1024,
			// so code 32 becomes 0.15625 V on a 5 V scale.
			for (int i = 0; i < 32; i++)
			{
				Vp = (i << 5) * 0.0048828125;
				// Code 0 would give 0 V, a zero resistance and log(0) = -infinity, so the first
				// entry uses one step, about 4.88 mV, instead.
				if (i == 0)
				{
					Vp = 0.0048828125;
				}
				// This is the divider solved for the sensor resistance, R = btc·(Vp/5)/(1 − Vp/5);
				// with btc = 2200 and Vp = 2.5 V it gives 2200·0.5/0.5 = 2200 ohms.
				Rtmp = (((Vp * (Integer) btc) / 5.0) / (1.0 - (Vp / 5.0)));
				// Evaluates the fitted curve and takes its reciprocal, which gives kelvin at that
				// resistance.
				T = 1 / (solution.get(0, 0) + (solution.get(1, 0) * Math.log(Rtmp)) + (solution.get(2, 0) * Math.pow(Math.log(Rtmp), 3)));
				// Kept as whole °C plus 40, with the cast truncating toward zero: 298.9 K gives
				// (int)(25.75 + 40) = 65.
				calibraTemp_hexVALUES[i] = (int) ((T - 273.15) + 40);
				System.out.print(" " + (int) (T - 273.15));
			}

			int size = calibraTemp_hexVALUES.length;

			// Two ints per entry, 64 in all: the low byte, then the high byte.
			int[] to_serial_communication = new int[size * 2];
			int j = 0;
			for (int i = 0; i < to_serial_communication.length; i += 2)
			{
				double T2 = calibraTemp_hexVALUES[j];
				// Removes the +40 offset again, back to whole °C.
				T2 = T2 - 40;
				double fahrenheit = T2 * 1.8;
				// Rounds away from zero before adding 32: −7 °C gives −12.6, floored to −13, so 19
				// °F; 10 °C gives 18, so 50 °F.
				if (fahrenheit < 0)
				{
					fahrenheit = Math.floor(fahrenheit) + 32;
				}
				else
				{
					fahrenheit = Math.ceil(fahrenheit) + 32;
				}

				// Converts to tenths of °F: 50 °F becomes 500 = 0x01F4, stored as 0xF4 then 0x01.
				fahrenheit = fahrenheit * 10;
				int tempInt = (int) fahrenheit;
				// Masking keeps two's-complement bytes for negative values: −40 °C gives −400,
				// sent as 0x70 then 0xFE.
				to_serial_communication[i] = tempInt & 0xFF;
				to_serial_communication[i + 1] = (tempInt >> 8) & 0xFF;

				j++;
			}

			// If the link is not ready, the computed table is dropped and no message is shown.
			if (!link.isReady())
			{
				return;
			}
			// Only "tempmotor" selects target "0"; any other tipo, including "tempar", uses "1".
			if (!"tempmotor".equals(tipo))
			{
				link.queueTransfer("1", to_serial_communication);
			}
			else
			{
				link.queueTransfer("0", to_serial_communication);
			}
		}
		catch (SingularMatrixException e)
		{
			// singular system: nothing is sent
			JOptionPane.showMessageDialog(this, "Não foi possível gerar a calibração: os valores de resistência devem ser diferentes.", "Gerar Calibração", JOptionPane.ERROR_MESSAGE);
		}
	}
}
