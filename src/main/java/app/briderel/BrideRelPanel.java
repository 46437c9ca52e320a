/*
 * Swing panel that edits the idle-control settings stored in the "configslenta" section of an
 * EcuMemory. When the SerialEcu reports it is ready, each edit is also sent to it. The constructor
 * first builds and lays out every widget through initComponents. It then loads spinner models,
 * combo options and two TableGridPanel curves from the project, and works out whether
 * air-conditioning compensation applies. It clears the loading flag only as its last step. From
 * then on, each handler validates its value, stores it in the project and sends it. The
 * control-type handler decides which groups of fields are enabled, and it can also reset some
 * output pins.
 */
package app.briderel;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.TuningMenus;
import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;

import net.objecthunter.exp4j.ExpressionBuilder;

import resources.PropertiesM;

import widgets.TableGridPanel;

/**
 * Holds the project, the connection and the main window for the panel's lifetime. Every handler
 * reads and writes through these fields, so they must be set before any listener can run.
 */
public final class BrideRelPanel extends JPanel {

	/**
	 * Link to the ECU. Each handler checks isReady before sending, so the project copy is always
	 * updated even when nothing is sent.
	 */
	SerialEcu connection;
	/**
	 * Project memory that every field in this panel reads its initial value from and writes its
	 * edits back to.
	 */
	EcuMemory project;
	/**
	 * Main window, used for the restart notice after some sends and for refreshing menu states
	 * after a control-type change.
	 */
	MainFrame mainWindow;
	/**
	 * Grid for the actuator-position table. It is created in the constructor after initComponents,
	 * so it is null while initComponents runs.
	 */
	TableGridPanel valveCurve;
	/**
	 * Side label for the valve curve. Its position is computed from the curve's size in the
	 * constructor rather than by a layout manager.
	 */
	JLabel valveOpeningLabel = new JLabel("Abertura do atuador(%)");
	JLabel engineTempLabel = new JLabel("Temperatura do motor(ºC)");
	/**
	 * Grid for the start-position table. It is placed and labelled the same way as valveCurve, but
	 * inside startPositionTablePanel.
	 */
	TableGridPanel startCurve;
	JLabel startValveOpeningLabel = new JLabel("Abertura do atuador(%)");
	JLabel startEngineTempLabel = new JLabel("Temperatura do motor(ºC)");
	private JLabel stepsLabel = new JLabel("Passos");
	private JLabel engineTempLabel2 = new JLabel("Temperatura do motor(ºC)");
	private JLabel stepsLabel2 = new JLabel("Passos");
	private JLabel engineTempLabel3 = new JLabel("Temperatura do motor(ºC)");
	/**
	 * Starts true and is set false only at the end of the constructor. Every handler checks it, so
	 * the events fired while models and selections are being filled do not write back to the
	 * project or the ECU.
	 */
	boolean loading = true;
	/**
	 * Computed once in the constructor from the analog-input entries and never recomputed. The
	 * control-type handler copies it into the enabled state of the compensation widgets for
	 * indexes 2 to 5.
	 */
	boolean acCompensationActive = false;
	/**
	 * Spinner for compensMarchaLenta. It is enabled only when acCompensationActive is true and the
	 * control type is 2 or higher.
	 */
	JSpinner idleCompensationSpinner;
	JLabel idleCompensationLabel;
	JSpinner engineOffRpmSpinner;
	JLabel engineOffRpmLabel;
	JSpinner engineOffTpsSpinner;
	JLabel engineOffTpsLabel;
	/**
	 * Raw-typed combos are filled in the constructor with DefaultComboBoxModel instances built
	 * from PropertiesM option strings.
	 */
	JComboBox valveDirectionCombo;
	JLabel valveDirectionLabel;
	JComboBox stepDurationCombo;
	JLabel stepDurationLabel;
	JPanel positionTablePanel;
	JSpinner valveMaxDutySpinner;
	JLabel valveMaxLabel;
	JSpinner valveMinDutySpinner;
	JLabel valveMinLabel;
	JPanel startPositionTablePanel;
	JSpinner valveFrequencySpinner;
	JLabel valveFrequencyLabel;
	JSpinner derivativeGainSpinner;
	JLabel derivativeGainLabel;
	JSpinner integralGainSpinner;
	JLabel integralGainLabel;
	JSpinner proportionalGainSpinner;
	JLabel proportionalGainLabel;
	JLabel tempUnitLabel;
	JLabel frequencyUnitLabel;
	JComboBox invertOutputCombo;
	JLabel invertOutputLabel;
	private JLabel titleLabel;
	private JLabel controlTypeLabel;
	private JPanel contentPanel;
	private JPanel brideRelPanel;
	private JPanel pwmOutputPanel;
	private JPanel acCompensationPanel;
	private JPanel actuatorPositionPanel;
	private JPanel stepperOutputPanel;
	private JPanel autoControlPanel;
	private JScrollPane scrollPane;
	/**
	 * Spinner for maxPassos. Unlike the other spinners, its handler computes its own range, with
	 * an upper bound that depends on startStepsSpinner.
	 */
	JSpinner maxStepsSpinner;
	JLabel maxStepsLabel;
	JSpinner minStepsSpinner;
	JLabel minStepsLabel;
	JLabel stepMsLabel;
	JLabel stepMsLabel2;
	/**
	 * Spinner for passosPosicaoInicial. Its current value feeds the upper limit used by
	 * maxStepsSpinnerStateChanged.
	 */
	JSpinner startStepsSpinner;
	JLabel startStepsLabel;
	JLabel compensationUnitLabel;
	JLabel transitionSecondsLabel;
	JSpinner onOffTempSpinner;
	JLabel onOffTempLabel;
	JComboBox stepIntervalCombo;
	JLabel stepIntervalLabel;
	JSpinner transitionTimeSpinner;
	JLabel transitionTimeLabel;
	/**
	 * Combo for tipoControle. Its selected index, from 0 to 5, decides which field groups the
	 * handler enables.
	 */
	JComboBox controlTypeCombo;

	/**
	 * The order matters here. The widgets must exist before any model is set, and the curves need
	 * the table panels from initComponents. acCompensationActive must be known before the
	 * control-type selection is set, because the enabling code reads it. The loading flag is
	 * cleared last.
	 */
	public BrideRelPanel(EcuMemory project, SerialEcu connection, MainFrame mainWindow) {
		this.project = project;
		this.connection=connection;
		this.mainWindow=mainWindow;
		// Creates every widget and registers the listeners, leaving all fields except the control
		// type disabled.
		initComponents();
		
		// createSpinnerModel builds the range and starting value from the project's stored value
		// for this section and field. The same call pattern repeats for each numeric setting
		// below.
		SpinnerNumberModel sModel = ValueConverter.createSpinnerModel(project, "configslenta", "tempControleLigaDesliga");
		onOffTempSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "tempoTransicaoLenta");
		transitionTimeSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "frequenciaValvula");
		valveFrequencySpinner.setModel(sModel);
		// Options come from PropertiesM. The stored value is then shown by selecting its display
		// text, so the display text must equal one of the option strings for the selection to
		// match.
		valveDirectionCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
			PropertiesM.getOptionValues("configslenta", "direcaoValvula")));
		valveDirectionCombo.setSelectedItem(ValueConverter.getDisplayValue(project, "configslenta", "direcaoValvula"));
		// valve position by coolant temperature
		valveCurve = new TableGridPanel(project, connection, "configslenta",
			"tempMotorLenta", "dutycycleValv", "coolant",mainWindow);
		// The curve is added with absolute bounds. Its size comes from its own cell metrics, so
		// the panel's layout does not decide it.
		positionTablePanel.add(valveCurve);
		// Width is cellWidth × columnCount + 2, and height is cellHeight × (rowCount + 1) + 2. For
		// example, with 50 × 20 cells, 10 columns and 3 rows, the bounds are 502 wide and 82 high,
		// starting at (30, 36).
		valveCurve.setBounds(30, 36, valveCurve.cellWidth * valveCurve.columnCount + 2, valveCurve.cellHeight * (valveCurve.rowCount + 1) + 2);
		positionTablePanel.add(valveOpeningLabel);
		// The label sits 5 pixels to the right of the curve, a quarter of the way down. Integer
		// division applies: with height 82, 82 / 4 = 20, so y = 56.
		valveOpeningLabel.setBounds(30 + valveCurve.getWidth() + 5, 36 + valveCurve.getHeight() / 4, 180, 16);
		positionTablePanel.add(engineTempLabel);
		// The second label sits three quarters down, computed as (height / 4) × 3. With height 82
		// this is 20 × 3 = 60, so y = 96. Dividing first drops the remainder.
		engineTempLabel.setBounds(30 + valveCurve.getWidth() + 5, 36 + (valveCurve.getHeight() / 4) * 3, 180, 16);
		// valve position at start by coolant temperature
		startCurve = new TableGridPanel(project, connection, "configslenta",
			"tempMotorLentaPartida", "dutycycleValvPartida", "coolant", mainWindow);
		// The start-position curve uses the same bounds arithmetic as the main curve, but inside
		// the start-position table panel.
		startPositionTablePanel.add(startCurve);
		startCurve.setBounds(30, 36, startCurve.cellWidth * startCurve.columnCount + 2, startCurve.cellHeight * (startCurve.rowCount + 1) + 2);
		startPositionTablePanel.add(startValveOpeningLabel);
		startValveOpeningLabel.setBounds(30 + startCurve.getWidth() + 5, 36 + startCurve.getHeight() / 4, 180, 16);
		startPositionTablePanel.add(startEngineTempLabel);
		startEngineTempLabel.setBounds(30 + startCurve.getWidth() + 5, 36 + (startCurve.getHeight() / 4) * 3, 180, 16);
		// Stepper combos are filled in the same way as the valve direction combo: option strings,
		// then the project's display value selected.
		stepDurationCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
			PropertiesM.getOptionValues("configslenta", "duracaoPasso")));
		stepDurationCombo.setSelectedItem(ValueConverter.getDisplayValue(project, "configslenta", "duracaoPasso"));
		stepIntervalCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
			PropertiesM.getOptionValues("configslenta", "tempoEntrePasso")));
		stepIntervalCombo.setSelectedItem(ValueConverter.getDisplayValue(project, "configslenta", "tempoEntrePasso"));
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "passosPosicaoInicial");
		startStepsSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "minPassos");
		minStepsSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "maxPassos");
		maxStepsSpinner.setModel(sModel);
		invertOutputCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
			PropertiesM.getOptionValues("configslenta", "inverterSaida")));
		invertOutputCombo.setSelectedItem(ValueConverter.getDisplayValue(project, "configslenta", "inverterSaida"));
		// Gain spinners take their ranges and step sizes from createSpinnerModel. Their handlers
		// validate through validateValue against the same field definitions.
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "ganhoProp");
		proportionalGainSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "ganhoInt");
		integralGainSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "ganhoDeriv");
		derivativeGainSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "dutycycleMinValv");
		valveMinDutySpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "dutycycleMaxValv");
		valveMaxDutySpinner.setModel(sModel);
		// Engine-off thresholds. Their handlers also show the restart notice after a successful
		// send.
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "desligarRPMAcima");
		engineOffRpmSpinner.setModel(sModel);
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "desligarTPS");
		engineOffTpsSpinner.setModel(sModel);
		// check whether the air conditioning input is assigned to A12, A14 or A15
		List<String[]> l = PropertiesM.getAnalogInputEntries();
		// Only the first entry named "Ar condicionado" is considered, because every path past the
		// name test ends in break. If no entry matches, the flag keeps its initial false.
		for (int i = 0; i < l.size(); i++) {
			// Each entry is a String array. Index 1 is compared with the name, and indexes 2 and 3
			// hold either " " or a "section.field" reference.
			if (!"Ar condicionado".equals(l.get(i)[1])) {
				continue;
			}
			// When there is no mode field at index 2, the decision rests on the pin field alone.
			if (" ".equals(l.get(i)[2])) {
				// When neither reference is present, the loop stops with the flag unchanged.
				if (" ".equals(l.get(i)[3])) {
					break;
				}
				// The reference is split on the dot, so it must contain one. The part before the
				// dot is the section and the part after is the field.
				String[] aux = l.get(i)[3].split("\\.");
				String aux2 = ValueConverter.getDisplayValue(project, aux[0], aux[1]);
				// The flag is true only for these three exact display texts of the pin field.
				if ("A14".equals(aux2) || "A15".equals(aux2) || "A12".equals(aux2)) {
					acCompensationActive = true;
				} else {
					acCompensationActive = false;
				}
				break;
			}
			// With a mode field present, both the pin field and the mode field are read.
			String[] aux = l.get(i)[3].split("\\.");
			String aux2 = ValueConverter.getDisplayValue(project, aux[0], aux[1]);
			String[] aux3 = l.get(i)[2].split("\\.");
			String a = ValueConverter.getDisplayValue(project, aux3[0], aux3[1]);
			// The mode's position in its option list decides the case. Index 0, or a negative
			// index from a failed lookup, forces the flag to false whatever the pin is.
			int val = ValueConverter.getComboIndex(a, aux3[0], aux3[1]);
			if (val > 0) {
				if ("A14".equals(aux2) || "A15".equals(aux2) || "A12".equals(aux2)) {
					acCompensationActive = true;
				} else {
					acCompensationActive = false;
				}
			} else {
				// The pin is ignored here, because the mode index is not positive.
				acCompensationActive = false;
			}
			break;
		}
		// The compensation spinner's model is set after the loop, but its enabled state still
		// depends on the flag computed above.
		sModel = ValueConverter.createSpinnerModel(project, "configslenta", "compensMarchaLenta");
		idleCompensationSpinner.setModel(sModel);
		controlTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
			PropertiesM.getOptionValues("configslenta", "tipoControle")));
		// Selecting an item on a JComboBox fires its action listeners. Because loading is still
		// true, the control-type handler skips the writes but still runs its enabling code, which
		// reads acCompensationActive.
		controlTypeCombo.setSelectedItem(ValueConverter.getDisplayValue(project, "configslenta", "tipoControle"));
		// From here on, every widget event stores to the project and, when connected, sends to the
		// ECU.
		loading = false;
	}

	/**
	 * Creates all widgets, gives each a label text, a 130 × 22 preferred size and a listener
	 * object that receives this panel, and lays them out in six titled sections. Every field
	 * except the control-type combo starts disabled.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		brideRelPanel = new JPanel();
		controlTypeLabel = new JLabel();
		controlTypeCombo = new JComboBox<>();
		onOffTempLabel = new JLabel();
		onOffTempSpinner = new JSpinner();
		transitionTimeLabel = new JLabel();
		transitionTimeSpinner = new JSpinner();
		tempUnitLabel = new JLabel();
		transitionSecondsLabel = new JLabel();
		pwmOutputPanel = new JPanel();
		valveFrequencyLabel = new JLabel();
		valveDirectionLabel = new JLabel();
		valveFrequencySpinner = new JSpinner();
		valveDirectionCombo = new JComboBox<>();
		frequencyUnitLabel = new JLabel();
		stepperOutputPanel = new JPanel();
		stepDurationLabel = new JLabel();
		stepDurationCombo = new JComboBox<>();
		stepIntervalLabel = new JLabel();
		stepIntervalCombo = new JComboBox<>();
		startStepsLabel = new JLabel();
		startStepsSpinner = new JSpinner();
		minStepsLabel = new JLabel();
		maxStepsLabel = new JLabel();
		minStepsSpinner = new JSpinner();
		maxStepsSpinner = new JSpinner();
		invertOutputLabel = new JLabel();
		invertOutputCombo = new JComboBox<>();
		stepMsLabel = new JLabel();
		stepMsLabel2 = new JLabel();
		autoControlPanel = new JPanel();
		proportionalGainLabel = new JLabel();
		proportionalGainSpinner = new JSpinner();
		integralGainLabel = new JLabel();
		integralGainSpinner = new JSpinner();
		derivativeGainLabel = new JLabel();
		derivativeGainSpinner = new JSpinner();
		valveMinLabel = new JLabel();
		valveMaxLabel = new JLabel();
		valveMinDutySpinner = new JSpinner();
		valveMaxDutySpinner = new JSpinner();
		engineOffRpmSpinner = new JSpinner();
		engineOffRpmLabel = new JLabel();
		engineOffTpsSpinner = new JSpinner();
		engineOffTpsLabel = new JLabel();
		acCompensationPanel = new JPanel();
		idleCompensationLabel = new JLabel();
		idleCompensationSpinner = new JSpinner();
		compensationUnitLabel = new JLabel();
		actuatorPositionPanel = new JPanel();
		startPositionTablePanel = new JPanel();
		positionTablePanel = new JPanel();
		// The preferred size is 770 × 450. The content panel is taller, so the scroll pane handles
		// the overflow.
		setPreferredSize(new Dimension(770, 450));
		// Receives this panel, whose formAncestorRemoved stops the curve animations.
		addAncestorListener(new AncestorRemovedListener(this));
		// The title bar goes at the top and the scroll pane in the centre of this BorderLayout.
		setLayout(new BorderLayout());
		// The background colour shows only because the label is made opaque further down.
		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setText("    Configurações de marcha lenta");
		// The unbounded maximum size lets the title stretch across the full width of the
		// PAGE_START slot.
		titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new Dimension(770, 40));
		add(titleLabel, BorderLayout.PAGE_START);
		scrollPane.setToolTipText("");
		contentPanel.setName("");
		// At 1016 pixels high, the content is taller than the panel's 450, so the scroll pane
		// scrolls vertically.
		contentPanel.setPreferredSize(new Dimension(760, 1016));
		// Receives this panel. The matching contentPanelComponentResized handler has an empty
		// body.
		contentPanel.addComponentListener(new ContentPanelResizeListener(this));
		brideRelPanel.setBorder(BorderFactory.createTitledBorder("Configurações de marcha lenta"));
		brideRelPanel.setMinimumSize(new Dimension(100, 142));
		brideRelPanel.setName("");
		controlTypeLabel.setText("Tipo de controle"); // NOI18N
		controlTypeCombo.setPreferredSize(new Dimension(130, 22));
		// The only listener on a field that starts enabled. Its handler decides the enabled state
		// of every other field.
		controlTypeCombo.addActionListener(new ControlTypeListener(this));
		onOffTempLabel.setText("Temperatura do controle Liga/Desliga"); // NOI18N
		// Starting disabled leaves the controls inert until the control-type handler runs. It does
		// run during construction, through setSelectedItem.
		onOffTempLabel.setEnabled(false);
		onOffTempSpinner.setEnabled(false);
		onOffTempSpinner.setPreferredSize(new Dimension(130, 22));
		// Each numeric field gets a change listener built with this panel. The matching
		// StateChanged methods below perform validation and the write.
		onOffTempSpinner.addChangeListener(new OnOffTempListener(this));
		transitionTimeLabel.setText("Tempo de transição para marcha lenta"); // NOI18N
		transitionTimeLabel.setEnabled(false);
		transitionTimeSpinner.setEnabled(false);
		transitionTimeSpinner.setPreferredSize(new Dimension(130, 22));
		transitionTimeSpinner.addChangeListener(new TransitionTimeListener(this));
		tempUnitLabel.setText("ºC");
		tempUnitLabel.setEnabled(false);
		transitionSecondsLabel.setText("segundos");
		transitionSecondsLabel.setEnabled(false);
		// Horizontal layout in three columns: a label column, a 39-pixel fixed gap, a field column
		// that does not resize, and a unit-label column. A trailing gap absorbs any extra width.
		GroupLayout brideRelPanelLayout = new GroupLayout(brideRelPanel);
		brideRelPanel.setLayout(brideRelPanelLayout);
		brideRelPanelLayout.setHorizontalGroup(
			brideRelPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(brideRelPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(brideRelPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(controlTypeLabel)
						.addComponent(onOffTempLabel)
						.addComponent(transitionTimeLabel))
					.addGap(39, 39, 39)
					.addGroup(brideRelPanelLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(onOffTempSpinner, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addComponent(transitionTimeSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(controlTypeCombo, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brideRelPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(tempUnitLabel)
						.addComponent(transitionSecondsLabel))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Each row is baseline-aligned, so the label, the field and the unit share a text
		// baseline. Rows are separated by related-size gaps.
		brideRelPanelLayout.setVerticalGroup(
			brideRelPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(brideRelPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(brideRelPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(controlTypeLabel)
						.addComponent(controlTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brideRelPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(onOffTempLabel)
						.addComponent(onOffTempSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(tempUnitLabel))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brideRelPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(transitionTimeLabel)
						.addComponent(transitionTimeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(transitionSecondsLabel))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// PWM section: frequency spinner and direction combo. Enabled only for control types 2 and
		// 3.
		pwmOutputPanel.setBorder(BorderFactory.createTitledBorder("Configurações da saída PWM"));
		valveFrequencyLabel.setText("Frequência da válvula"); // NOI18N
		valveFrequencyLabel.setEnabled(false);
		valveDirectionLabel.setText("Direção da válvula"); // NOI18N
		valveDirectionLabel.setEnabled(false);
		valveFrequencySpinner.setEnabled(false);
		valveFrequencySpinner.setPreferredSize(new Dimension(130, 22));
		// The frequency spinner's handler validates against frequenciaValvula.
		valveFrequencySpinner.addChangeListener(new ValveFrequencyListener(this));
		valveDirectionCombo.setEnabled(false);
		valveDirectionCombo.setPreferredSize(new Dimension(130, 22));
		// Direction edits are written as combo values, with no range check.
		valveDirectionCombo.addActionListener(new ValveDirectionListener(this));
		frequencyUnitLabel.setText("Hz");
		frequencyUnitLabel.setEnabled(false);
		// Same column pattern as the first section, with a 128-pixel label gap and a trailing
		// container gap of at least 340.
		GroupLayout pwmOutputPanelLayout = new GroupLayout(pwmOutputPanel);
		pwmOutputPanel.setLayout(pwmOutputPanelLayout);
		pwmOutputPanelLayout.setHorizontalGroup(
			pwmOutputPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(pwmOutputPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(pwmOutputPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(valveFrequencyLabel)
						.addComponent(valveDirectionLabel))
					.addGap(128, 128, 128)
					.addGroup(pwmOutputPanelLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(valveFrequencySpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(valveDirectionCombo, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(frequencyUnitLabel)
					.addContainerGap(340, Short.MAX_VALUE))
		);
		// Two baseline rows. Only the frequency row has a unit label.
		pwmOutputPanelLayout.setVerticalGroup(
			pwmOutputPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(pwmOutputPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(pwmOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(valveFrequencyLabel)
						.addComponent(valveFrequencySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(frequencyUnitLabel))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(pwmOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(valveDirectionLabel)
						.addComponent(valveDirectionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Stepper section. Enabled only for control types 4 and 5.
		stepperOutputPanel.setBorder(BorderFactory.createTitledBorder("Configurações da saída para motor de passo"));
		stepDurationLabel.setText("Duração do passo"); // NOI18N
		stepDurationLabel.setEnabled(false);
		stepDurationCombo.setEnabled(false);
		stepDurationCombo.setPreferredSize(new Dimension(130, 22));
		// Step duration and step interval are combos of fixed options, so their handlers store the
		// selected text without validation.
		stepDurationCombo.addActionListener(new StepDurationListener(this));
		stepIntervalLabel.setText("Tempo entre cada passo"); // NOI18N
		stepIntervalLabel.setEnabled(false);
		stepIntervalCombo.setEnabled(false);
		stepIntervalCombo.setPreferredSize(new Dimension(130, 22));
		stepIntervalCombo.addActionListener(new StepIntervalListener(this));
		// startStepsSpinner edits passosPosicaoInicial. Its value also sets the upper limit
		// checked by the max-steps handler.
		startStepsLabel.setText("Número máximo de passos do motor"); // NOI18N
		startStepsLabel.setEnabled(false);
		startStepsSpinner.setEnabled(false);
		startStepsSpinner.setPreferredSize(new Dimension(130, 22));
		startStepsSpinner.addChangeListener(new StartStepsListener(this));
		// Min steps is validated through validateValue. Max steps is not: it uses its own range
		// logic in maxStepsSpinnerStateChanged.
		minStepsLabel.setText("Número mínimo de passos por etapa"); // NOI18N
		minStepsLabel.setEnabled(false);
		// Label for maxStepsSpinner, whose bound follows startStepsSpinner's value at the time of
		// each edit.
		maxStepsLabel.setText("Número máximo de passos do controle"); // NOI18N
		maxStepsLabel.setEnabled(false);
		minStepsSpinner.setEnabled(false);
		minStepsSpinner.setPreferredSize(new Dimension(130, 22));
		minStepsSpinner.addChangeListener(new MinStepsListener(this));
		maxStepsSpinner.setEnabled(false);
		maxStepsSpinner.setPreferredSize(new Dimension(130, 22));
		maxStepsSpinner.addChangeListener(new MaxStepsListener(this));
		invertOutputLabel.setText("Inverter saída"); // NOI18N
		invertOutputLabel.setEnabled(false);
		invertOutputCombo.setEnabled(false);
		invertOutputCombo.setPreferredSize(new Dimension(130, 22));
		invertOutputCombo.addActionListener(new InvertOutputListener(this));
		stepMsLabel.setText("ms");
		stepMsLabel.setEnabled(false);
		stepMsLabel2.setText("ms");
		stepMsLabel2.setEnabled(false);
		// Six label rows in one column, a 46-pixel gap, six fields in a second column, and two
		// "ms" unit labels that line up with the first two rows.
		GroupLayout stepperOutputPanelLayout = new GroupLayout(stepperOutputPanel);
		stepperOutputPanel.setLayout(stepperOutputPanelLayout);
		// The field column is created with resizable set to false, so every field keeps its
		// preferred width.
		stepperOutputPanelLayout.setHorizontalGroup(
			stepperOutputPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(stepperOutputPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(stepDurationLabel)
						.addComponent(stepIntervalLabel)
						.addComponent(startStepsLabel)
						.addComponent(minStepsLabel)
						.addComponent(maxStepsLabel)
						.addComponent(invertOutputLabel))
					.addGap(46, 46, 46)
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(startStepsSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(invertOutputCombo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addComponent(stepDurationCombo, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(stepIntervalCombo, 0, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(minStepsSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(maxStepsSpinner, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(stepMsLabel)
						.addComponent(stepMsLabel2))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// One baseline row per field, in order: duration, interval, start steps, min steps, max
		// steps, invert output. The "ms" labels share the first two rows.
		stepperOutputPanelLayout.setVerticalGroup(
			stepperOutputPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(stepperOutputPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(stepDurationLabel)
						.addComponent(stepDurationCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(stepMsLabel))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(stepIntervalLabel)
						.addComponent(stepIntervalCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(stepMsLabel2))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(startStepsLabel)
						.addComponent(startStepsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(minStepsLabel)
						.addComponent(minStepsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(maxStepsLabel)
						.addComponent(maxStepsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(stepperOutputPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(invertOutputLabel)
						.addComponent(invertOutputCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Automatic-control section: three gains, min and max duty, and engine-off thresholds. The
		// enabled parts differ between control types 3 and 5.
		autoControlPanel.setBorder(BorderFactory.createTitledBorder("Configurações para controle automático"));
		proportionalGainLabel.setText("Ganho proporcional"); // NOI18N
		proportionalGainLabel.setEnabled(false);
		proportionalGainSpinner.setEnabled(false);
		proportionalGainSpinner.setPreferredSize(new Dimension(130, 22));
		proportionalGainSpinner.addChangeListener(new ProportionalGainListener(this));
		integralGainLabel.setText("Ganho integral"); // NOI18N
		integralGainLabel.setEnabled(false);
		integralGainSpinner.setEnabled(false);
		integralGainSpinner.setPreferredSize(new Dimension(130, 22));
		integralGainSpinner.addChangeListener(new IntegralGainListener(this));
		derivativeGainLabel.setText("Ganho derivativo"); // NOI18N
		derivativeGainLabel.setEnabled(false);
		derivativeGainSpinner.setEnabled(false);
		derivativeGainSpinner.setPreferredSize(new Dimension(130, 22));
		derivativeGainSpinner.addChangeListener(new DerivativeGainListener(this));
		valveMinLabel.setText("Abertura mínima para válvula"); // NOI18N
		valveMinLabel.setEnabled(false);
		valveMaxLabel.setText("Abertura máxima para válvula"); // NOI18N
		valveMaxLabel.setEnabled(false);
		valveMinDutySpinner.setEnabled(false);
		valveMinDutySpinner.setPreferredSize(new Dimension(130, 22));
		valveMinDutySpinner.addChangeListener(new ValveMinDutyListener(this));
		valveMaxDutySpinner.setEnabled(false);
		valveMaxDutySpinner.setPreferredSize(new Dimension(130, 22));
		valveMaxDutySpinner.addChangeListener(new ValveMaxDutyListener(this));
		engineOffRpmSpinner.setEnabled(false);
		engineOffRpmSpinner.setPreferredSize(new Dimension(130, 22));
		engineOffRpmSpinner.addChangeListener(new EngineOffRpmListener(this));
		engineOffRpmLabel.setText("Desligar com RPM acima"); // NOI18N
		engineOffRpmLabel.setEnabled(false);
		engineOffTpsSpinner.setEnabled(false);
		engineOffTpsSpinner.setPreferredSize(new Dimension(130, 22));
		engineOffTpsSpinner.addChangeListener(new EngineOffTpsListener(this));
		engineOffTpsLabel.setText("Desligar com TPS acima"); // NOI18N
		engineOffTpsLabel.setEnabled(false);
		// Seven labels, a 102-pixel gap, then seven spinners. Unlike the other sections, the
		// spinner column here is created without the resizable=false flag.
		GroupLayout autoControlPanelLayout = new GroupLayout(autoControlPanel);
		autoControlPanel.setLayout(autoControlPanelLayout);
		// The horizontal group lists the engine-off spinners first, but the vertical group decides
		// the visual order, which begins with the gains.
		autoControlPanelLayout.setHorizontalGroup(
			autoControlPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(autoControlPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(proportionalGainLabel)
						.addComponent(integralGainLabel)
						.addComponent(derivativeGainLabel)
						.addComponent(valveMinLabel)
						.addComponent(valveMaxLabel)
						.addComponent(engineOffRpmLabel)
						.addComponent(engineOffTpsLabel))
					.addGap(102, 102, 102)
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(engineOffTpsSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(engineOffRpmSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(proportionalGainSpinner, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addComponent(integralGainSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(derivativeGainSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(valveMinDutySpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(valveMaxDutySpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Seven baseline rows from proportional gain down to the TPS threshold.
		autoControlPanelLayout.setVerticalGroup(
			autoControlPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(autoControlPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(proportionalGainLabel)
						.addComponent(proportionalGainSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(integralGainLabel)
						.addComponent(integralGainSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(derivativeGainLabel)
						.addComponent(derivativeGainSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(valveMinLabel)
						.addComponent(valveMinDutySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(valveMaxLabel)
						.addComponent(valveMaxDutySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(engineOffRpmLabel)
						.addComponent(engineOffRpmSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(autoControlPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(engineOffTpsLabel)
						.addComponent(engineOffTpsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Air-conditioning compensation section. Its widgets are enabled only when
		// acCompensationActive is true and the control type is 2 to 5.
		acCompensationPanel.setBorder(BorderFactory.createTitledBorder("Compensação por ar condicionado"));
		idleCompensationLabel.setText("Compensação da marcha lenta"); // NOI18N
		idleCompensationLabel.setEnabled(false);
		idleCompensationSpinner.setEnabled(false);
		idleCompensationSpinner.setPreferredSize(new Dimension(130, 22));
		idleCompensationSpinner.addChangeListener(new IdleCompensationListener(this));
		compensationUnitLabel.setText("%");
		compensationUnitLabel.setEnabled(false);
		// A single row: label, 106-pixel gap, fixed 130-pixel spinner, "%" unit, and a trailing
		// gap of at least 316.
		GroupLayout acCompensationPanelLayout = new GroupLayout(acCompensationPanel);
		acCompensationPanel.setLayout(acCompensationPanelLayout);
		acCompensationPanelLayout.setHorizontalGroup(
			acCompensationPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(acCompensationPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(idleCompensationLabel)
					.addGap(106, 106, 106)
					.addComponent(idleCompensationSpinner, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(compensationUnitLabel)
					.addContainerGap(316, Short.MAX_VALUE))
		);
		// The spinner is listed before the label, but the baseline alignment still lines up their
		// text.
		acCompensationPanelLayout.setVerticalGroup(
			acCompensationPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(acCompensationPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(acCompensationPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(idleCompensationSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(idleCompensationLabel)
						.addComponent(compensationUnitLabel))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Holds the two table panels one above the other. The constructor adds the curves into
		// them later.
		actuatorPositionPanel.setBorder(BorderFactory.createTitledBorder("Posição do atuador"));
		startPositionTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de posição do atuador na partida"));
		// JPanel.setEnabled does not cascade to children. The control-type handler therefore
		// toggles the curves and labels separately as well.
		startPositionTablePanel.setEnabled(false);
		// An empty layout that only reserves a 716 × 97 region. The curve and its labels are added
		// later with explicit bounds.
		GroupLayout startPositionTablePanelLayout = new GroupLayout(startPositionTablePanel);
		startPositionTablePanel.setLayout(startPositionTablePanelLayout);
		startPositionTablePanelLayout.setHorizontalGroup(
			startPositionTablePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 716, Short.MAX_VALUE)
		);
		startPositionTablePanelLayout.setVerticalGroup(
			startPositionTablePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 97, Short.MAX_VALUE)
		);
		// Main actuator-position table panel. It receives valveCurve and two labels in the
		// constructor.
		positionTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de posição do atuador"));
		positionTablePanel.setEnabled(false);
		GroupLayout positionTablePanelLayout = new GroupLayout(positionTablePanel);
		positionTablePanel.setLayout(positionTablePanelLayout);
		positionTablePanelLayout.setHorizontalGroup(
			positionTablePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 716, Short.MAX_VALUE)
		);
		positionTablePanelLayout.setVerticalGroup(
			positionTablePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 97, Short.MAX_VALUE)
		);
		// Both table panels stretch to the full width, with the main table above the start table.
		GroupLayout actuatorPositionPanelLayout = new GroupLayout(actuatorPositionPanel);
		actuatorPositionPanel.setLayout(actuatorPositionPanelLayout);
		actuatorPositionPanelLayout.setHorizontalGroup(
			actuatorPositionPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(actuatorPositionPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(actuatorPositionPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(positionTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(startPositionTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
		actuatorPositionPanelLayout.setVerticalGroup(
			actuatorPositionPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(actuatorPositionPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(positionTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(startPositionTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// All six sections share one column and stretch horizontally to the content width.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(brideRelPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pwmOutputPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(stepperOutputPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(autoControlPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(acCompensationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(actuatorPositionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
		// The vertical order decides the on-screen sequence: general, PWM, stepper, actuator
		// position, automatic control, then air-conditioning compensation.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(brideRelPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pwmOutputPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(stepperOutputPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(actuatorPositionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(autoControlPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(acCompensationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(22, Short.MAX_VALUE))
		);
		brideRelPanel.getAccessibleContext().setAccessibleDescription("");
		// The content panel is the scroll pane's view. With its preferred height of 1016, the
		// lower sections are reached by scrolling.
		scrollPane.setViewportView(contentPanel);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Stops the animation of both curves. Both fields are assigned only in the constructor, after
	 * initComponents, so this needs construction to have finished.
	 */
	void formAncestorRemoved(AncestorEvent evt) {
		valveCurve.stopAnimation();
		startCurve.stopAnimation();
	}

	void contentPanelComponentResized(ComponentEvent evt) {
	}

	/**
	 * Works in two stages. Outside loading, it may reset output pins and then stores and sends the
	 * new control type. It then always sets the enabled state of every field for the selected
	 * index, so it also runs meaningfully during construction.
	 */
	void controlTypeComboActionPerformed(ActionEvent evt) {
		// The writes run only for user edits. The enabling code below runs even while loading.
		if (!loading) {
			// The pin cleanup applies only to indexes 1, 2 and 3. Index 0, 4 and 5, and -1 when
			// nothing is selected, skip it.
			if (controlTypeCombo.getSelectedIndex() > 0 && controlTypeCombo.getSelectedIndex() < 4) {
				// outputs set to "6" go back to the board default
				List<String[]> l = PropertiesM.getOutputEntries();
				// Each output entry is checked independently, so several outputs can be reset in
				// one change.
				for (int i = 0; i < l.size(); i++) {
					// Entries with a mode reference at index 2 need both conditions, mode index 1
					// and pin "6", before anything is reset.
					if (!" ".equals(l.get(i)[2])) {
						String[] aux = l.get(i)[3].split("\\.");
						// Display text of the output's pin field, compared against the literal
						// "6".
						String pin = ValueConverter.getDisplayValue(project, aux[0], aux[1]);
						String[] aux2 = l.get(i)[2].split("\\.");
						String mode = ValueConverter.getDisplayValue(project, aux2[0], aux2[1]);
						// Both tests must hold. An output on pin "6" whose mode is at any other
						// index is left unchanged.
						if (ValueConverter.getComboIndex(mode, aux2[0], aux2[1]) == 1 && "6".equals(pin)) {
							String[] options = PropertiesM.getOptionValues(aux2[0], aux2[1]);
							// The mode goes back to the first option string for that field, and is
							// stored before the pin is changed.
							ValueConverter.writeComboValue(project, options[0], aux2[0], aux2[1]);
							// Each field is sent in its own block, and only when connected.
							// Offline, the project copy alone changes.
							if (connection.isReady()) {
								ValueConverter.writeComboValueBlock(connection, project, aux2[0], aux2[1]);
							}
							// "Board Default" must match an option text of the pin field exactly
							// for writeComboValue to find it.
							ValueConverter.writeComboValue(project, "Board Default", aux[0], aux[1]);
							if (connection.isReady()) {
								ValueConverter.writeComboValueBlock(connection, project, aux[0], aux[1]);
							}
						}
					} else if (!" ".equals(l.get(i)[3])) {
						// Entries with no mode reference are reset on the pin value alone.
						String[] aux = l.get(i)[3].split("\\.");
						if ("6".equals(ValueConverter.getDisplayValue(project, aux[0], aux[1]))) {
							ValueConverter.writeComboValue(project, "Board Default", aux[0], aux[1]);
							if (connection.isReady()) {
								ValueConverter.writeComboValueBlock(connection, project, aux[0], aux[1]);
							}
						}
					}
				}
			}
			// The control type is stored after the pin resets, so those resets are done before the
			// new type is written.
			ValueConverter.writeComboValue(project, controlTypeCombo.getSelectedItem(), "configslenta", "tipoControle");
			if (connection.isReady()) {
				// After sending, the main window shows a restart notice. Nothing is shown when
				// offline.
				ValueConverter.writeComboValueBlock(connection, project, "configslenta", "tipoControle");
				mainWindow.showRestartNotice();
			}
		}
		// enable the fields used by the selected control type
		if (controlTypeCombo.getSelectedIndex() == 0) {
			// Index 0: every field, curve and unit label is disabled, including the compensation
			// widgets.
			onOffTempSpinner.setEnabled(false);
			onOffTempLabel.setEnabled(false);
			tempUnitLabel.setEnabled(false);
			transitionTimeSpinner.setEnabled(false);
			transitionTimeLabel.setEnabled(false);
			transitionSecondsLabel.setEnabled(false);
			valveFrequencySpinner.setEnabled(false);
			valveFrequencyLabel.setEnabled(false);
			frequencyUnitLabel.setEnabled(false);
			valveDirectionCombo.setEnabled(false);
			valveDirectionLabel.setEnabled(false);
			positionTablePanel.setEnabled(false);
			valveCurve.setInteractive(false);
			valveOpeningLabel.setEnabled(false);
			engineTempLabel.setEnabled(false);
			startPositionTablePanel.setEnabled(false);
			startCurve.setInteractive(false);
			startValveOpeningLabel.setEnabled(false);
			startEngineTempLabel.setEnabled(false);
			stepDurationCombo.setEnabled(false);
			stepDurationLabel.setEnabled(false);
			stepMsLabel.setEnabled(false);
			stepIntervalCombo.setEnabled(false);
			stepIntervalLabel.setEnabled(false);
			stepMsLabel2.setEnabled(false);
			startStepsSpinner.setEnabled(false);
			startStepsLabel.setEnabled(false);
			minStepsSpinner.setEnabled(false);
			minStepsLabel.setEnabled(false);
			maxStepsSpinner.setEnabled(false);
			maxStepsLabel.setEnabled(false);
			invertOutputCombo.setEnabled(false);
			invertOutputLabel.setEnabled(false);
			proportionalGainSpinner.setEnabled(false);
			proportionalGainLabel.setEnabled(false);
			integralGainSpinner.setEnabled(false);
			integralGainLabel.setEnabled(false);
			derivativeGainSpinner.setEnabled(false);
			derivativeGainLabel.setEnabled(false);
			valveMinDutySpinner.setEnabled(false);
			valveMinLabel.setEnabled(false);
			valveMaxDutySpinner.setEnabled(false);
			valveMaxLabel.setEnabled(false);
			engineOffRpmSpinner.setEnabled(false);
			engineOffRpmLabel.setEnabled(false);
			engineOffTpsSpinner.setEnabled(false);
			engineOffTpsLabel.setEnabled(false);
			idleCompensationLabel.setEnabled(false);
			idleCompensationSpinner.setEnabled(false);
			compensationUnitLabel.setEnabled(false);
		} else if (controlTypeCombo.getSelectedIndex() == 1) {
			// Index 1: only the on/off temperature spinner, its label and its unit are enabled.
			onOffTempSpinner.setEnabled(true);
			onOffTempLabel.setEnabled(true);
			tempUnitLabel.setEnabled(true);
			transitionTimeSpinner.setEnabled(false);
			transitionTimeLabel.setEnabled(false);
			transitionSecondsLabel.setEnabled(false);
			valveFrequencySpinner.setEnabled(false);
			valveFrequencyLabel.setEnabled(false);
			frequencyUnitLabel.setEnabled(false);
			valveDirectionCombo.setEnabled(false);
			valveDirectionLabel.setEnabled(false);
			positionTablePanel.setEnabled(false);
			valveCurve.setInteractive(false);
			valveOpeningLabel.setEnabled(false);
			engineTempLabel.setEnabled(false);
			startPositionTablePanel.setEnabled(false);
			startCurve.setInteractive(false);
			startValveOpeningLabel.setEnabled(false);
			startEngineTempLabel.setEnabled(false);
			stepDurationCombo.setEnabled(false);
			stepDurationLabel.setEnabled(false);
			stepMsLabel.setEnabled(false);
			stepIntervalCombo.setEnabled(false);
			stepIntervalLabel.setEnabled(false);
			stepMsLabel2.setEnabled(false);
			startStepsSpinner.setEnabled(false);
			startStepsLabel.setEnabled(false);
			minStepsSpinner.setEnabled(false);
			minStepsLabel.setEnabled(false);
			maxStepsSpinner.setEnabled(false);
			maxStepsLabel.setEnabled(false);
			invertOutputCombo.setEnabled(false);
			invertOutputLabel.setEnabled(false);
			proportionalGainSpinner.setEnabled(false);
			proportionalGainLabel.setEnabled(false);
			integralGainSpinner.setEnabled(false);
			integralGainLabel.setEnabled(false);
			derivativeGainSpinner.setEnabled(false);
			derivativeGainLabel.setEnabled(false);
			valveMinDutySpinner.setEnabled(false);
			valveMinLabel.setEnabled(false);
			valveMaxDutySpinner.setEnabled(false);
			valveMaxLabel.setEnabled(false);
			engineOffRpmSpinner.setEnabled(false);
			engineOffRpmLabel.setEnabled(false);
			engineOffTpsSpinner.setEnabled(false);
			engineOffTpsLabel.setEnabled(false);
			idleCompensationLabel.setEnabled(false);
			idleCompensationSpinner.setEnabled(false);
			compensationUnitLabel.setEnabled(false);
		} else if (controlTypeCombo.getSelectedIndex() == 2) {
			// Index 2: transition time, the PWM frequency and direction fields, and both curves
			// are enabled. Stepper, gains, duty limits and engine-off stay disabled.
			onOffTempSpinner.setEnabled(false);
			onOffTempLabel.setEnabled(false);
			tempUnitLabel.setEnabled(false);
			// Transition time is enabled only for indexes 2 and 4.
			transitionTimeSpinner.setEnabled(true);
			transitionTimeLabel.setEnabled(true);
			transitionSecondsLabel.setEnabled(true);
			valveFrequencySpinner.setEnabled(true);
			valveFrequencyLabel.setEnabled(true);
			frequencyUnitLabel.setEnabled(true);
			valveDirectionCombo.setEnabled(true);
			valveDirectionLabel.setEnabled(true);
			positionTablePanel.setEnabled(true);
			valveCurve.setInteractive(true);
			valveOpeningLabel.setEnabled(true);
			engineTempLabel.setEnabled(true);
			startPositionTablePanel.setEnabled(true);
			startCurve.setInteractive(true);
			startValveOpeningLabel.setEnabled(true);
			startEngineTempLabel.setEnabled(true);
			stepDurationCombo.setEnabled(false);
			stepDurationLabel.setEnabled(false);
			stepMsLabel.setEnabled(false);
			stepIntervalCombo.setEnabled(false);
			stepIntervalLabel.setEnabled(false);
			stepMsLabel2.setEnabled(false);
			startStepsSpinner.setEnabled(false);
			startStepsLabel.setEnabled(false);
			minStepsSpinner.setEnabled(false);
			minStepsLabel.setEnabled(false);
			maxStepsSpinner.setEnabled(false);
			maxStepsLabel.setEnabled(false);
			invertOutputCombo.setEnabled(false);
			invertOutputLabel.setEnabled(false);
			proportionalGainSpinner.setEnabled(false);
			proportionalGainLabel.setEnabled(false);
			integralGainSpinner.setEnabled(false);
			integralGainLabel.setEnabled(false);
			derivativeGainSpinner.setEnabled(false);
			derivativeGainLabel.setEnabled(false);
			valveMinDutySpinner.setEnabled(false);
			valveMinLabel.setEnabled(false);
			valveMaxDutySpinner.setEnabled(false);
			valveMaxLabel.setEnabled(false);
			engineOffRpmSpinner.setEnabled(false);
			engineOffRpmLabel.setEnabled(false);
			engineOffTpsSpinner.setEnabled(false);
			engineOffTpsLabel.setEnabled(false);
			// Compensation follows the flag computed once in the constructor. If it is false,
			// these widgets stay disabled even for types 2 to 5.
			idleCompensationLabel.setEnabled(acCompensationActive);
			idleCompensationSpinner.setEnabled(acCompensationActive);
			compensationUnitLabel.setEnabled(acCompensationActive);
		} else if (controlTypeCombo.getSelectedIndex() == 3) {
			// Index 3: the PWM fields, both curves, all gains, min and max duty, and both
			// engine-off thresholds are enabled. Stepper fields and transition time stay disabled.
			onOffTempSpinner.setEnabled(false);
			onOffTempLabel.setEnabled(false);
			tempUnitLabel.setEnabled(false);
			transitionTimeSpinner.setEnabled(false);
			transitionTimeLabel.setEnabled(false);
			transitionSecondsLabel.setEnabled(false);
			valveFrequencySpinner.setEnabled(true);
			valveFrequencyLabel.setEnabled(true);
			frequencyUnitLabel.setEnabled(true);
			valveDirectionCombo.setEnabled(true);
			valveDirectionLabel.setEnabled(true);
			positionTablePanel.setEnabled(true);
			valveCurve.setInteractive(true);
			valveOpeningLabel.setEnabled(true);
			engineTempLabel.setEnabled(true);
			startPositionTablePanel.setEnabled(true);
			startCurve.setInteractive(true);
			startValveOpeningLabel.setEnabled(true);
			startEngineTempLabel.setEnabled(true);
			stepDurationCombo.setEnabled(false);
			stepDurationLabel.setEnabled(false);
			stepMsLabel.setEnabled(false);
			stepIntervalCombo.setEnabled(false);
			stepIntervalLabel.setEnabled(false);
			stepMsLabel2.setEnabled(false);
			startStepsSpinner.setEnabled(false);
			startStepsLabel.setEnabled(false);
			minStepsSpinner.setEnabled(false);
			minStepsLabel.setEnabled(false);
			maxStepsSpinner.setEnabled(false);
			maxStepsLabel.setEnabled(false);
			invertOutputCombo.setEnabled(false);
			invertOutputLabel.setEnabled(false);
			// Gains are enabled only for indexes 3 and 5.
			proportionalGainSpinner.setEnabled(true);
			proportionalGainLabel.setEnabled(true);
			integralGainSpinner.setEnabled(true);
			integralGainLabel.setEnabled(true);
			derivativeGainSpinner.setEnabled(true);
			derivativeGainLabel.setEnabled(true);
			valveMinDutySpinner.setEnabled(true);
			valveMinLabel.setEnabled(true);
			valveMaxDutySpinner.setEnabled(true);
			valveMaxLabel.setEnabled(true);
			engineOffRpmSpinner.setEnabled(true);
			engineOffRpmLabel.setEnabled(true);
			engineOffTpsSpinner.setEnabled(true);
			engineOffTpsLabel.setEnabled(true);
			idleCompensationLabel.setEnabled(acCompensationActive);
			idleCompensationSpinner.setEnabled(acCompensationActive);
			compensationUnitLabel.setEnabled(acCompensationActive);
		} else if (controlTypeCombo.getSelectedIndex() == 4) {
			// Index 4: transition time, both curves and all stepper fields are enabled. The PWM,
			// gain, duty and engine-off fields stay disabled.
			onOffTempSpinner.setEnabled(false);
			onOffTempLabel.setEnabled(false);
			tempUnitLabel.setEnabled(false);
			transitionTimeSpinner.setEnabled(true);
			transitionTimeLabel.setEnabled(true);
			transitionSecondsLabel.setEnabled(true);
			valveFrequencySpinner.setEnabled(false);
			valveFrequencyLabel.setEnabled(false);
			frequencyUnitLabel.setEnabled(false);
			valveDirectionCombo.setEnabled(false);
			valveDirectionLabel.setEnabled(false);
			positionTablePanel.setEnabled(true);
			valveCurve.setInteractive(true);
			valveOpeningLabel.setEnabled(true);
			engineTempLabel.setEnabled(true);
			startPositionTablePanel.setEnabled(true);
			startCurve.setInteractive(true);
			startValveOpeningLabel.setEnabled(true);
			startEngineTempLabel.setEnabled(true);
			// Stepper fields are enabled only for indexes 4 and 5.
			stepDurationCombo.setEnabled(true);
			stepDurationLabel.setEnabled(true);
			stepMsLabel.setEnabled(true);
			stepIntervalCombo.setEnabled(true);
			stepIntervalLabel.setEnabled(true);
			stepMsLabel2.setEnabled(true);
			startStepsSpinner.setEnabled(true);
			startStepsLabel.setEnabled(true);
			minStepsSpinner.setEnabled(true);
			minStepsLabel.setEnabled(true);
			maxStepsSpinner.setEnabled(true);
			maxStepsLabel.setEnabled(true);
			invertOutputCombo.setEnabled(true);
			invertOutputLabel.setEnabled(true);
			proportionalGainSpinner.setEnabled(false);
			proportionalGainLabel.setEnabled(false);
			integralGainSpinner.setEnabled(false);
			integralGainLabel.setEnabled(false);
			derivativeGainSpinner.setEnabled(false);
			derivativeGainLabel.setEnabled(false);
			valveMinDutySpinner.setEnabled(false);
			valveMinLabel.setEnabled(false);
			valveMaxDutySpinner.setEnabled(false);
			valveMaxLabel.setEnabled(false);
			engineOffRpmSpinner.setEnabled(false);
			engineOffRpmLabel.setEnabled(false);
			engineOffTpsSpinner.setEnabled(false);
			engineOffTpsLabel.setEnabled(false);
			idleCompensationLabel.setEnabled(acCompensationActive);
			idleCompensationSpinner.setEnabled(acCompensationActive);
			compensationUnitLabel.setEnabled(acCompensationActive);
		} else if (controlTypeCombo.getSelectedIndex() == 5) {
			// Index 5: both curves, stepper fields, gains and engine-off thresholds are enabled.
			// Min and max duty and the PWM fields stay disabled.
			onOffTempSpinner.setEnabled(false);
			onOffTempLabel.setEnabled(false);
			tempUnitLabel.setEnabled(false);
			transitionTimeSpinner.setEnabled(false);
			transitionTimeLabel.setEnabled(false);
			transitionSecondsLabel.setEnabled(false);
			valveFrequencySpinner.setEnabled(false);
			valveFrequencyLabel.setEnabled(false);
			frequencyUnitLabel.setEnabled(false);
			valveDirectionCombo.setEnabled(false);
			valveDirectionLabel.setEnabled(false);
			positionTablePanel.setEnabled(true);
			valveCurve.setInteractive(true);
			valveOpeningLabel.setEnabled(true);
			engineTempLabel.setEnabled(true);
			startPositionTablePanel.setEnabled(true);
			startCurve.setInteractive(true);
			startValveOpeningLabel.setEnabled(true);
			startEngineTempLabel.setEnabled(true);
			stepDurationCombo.setEnabled(true);
			stepDurationLabel.setEnabled(true);
			stepMsLabel.setEnabled(true);
			stepIntervalCombo.setEnabled(true);
			stepIntervalLabel.setEnabled(true);
			stepMsLabel2.setEnabled(true);
			startStepsSpinner.setEnabled(true);
			startStepsLabel.setEnabled(true);
			minStepsSpinner.setEnabled(true);
			minStepsLabel.setEnabled(true);
			maxStepsSpinner.setEnabled(true);
			maxStepsLabel.setEnabled(true);
			invertOutputCombo.setEnabled(true);
			invertOutputLabel.setEnabled(true);
			proportionalGainSpinner.setEnabled(true);
			proportionalGainLabel.setEnabled(true);
			integralGainSpinner.setEnabled(true);
			integralGainLabel.setEnabled(true);
			derivativeGainSpinner.setEnabled(true);
			derivativeGainLabel.setEnabled(true);
			// Min and max duty are enabled only for index 3.
			valveMinDutySpinner.setEnabled(false);
			valveMinLabel.setEnabled(false);
			valveMaxDutySpinner.setEnabled(false);
			valveMaxLabel.setEnabled(false);
			engineOffRpmSpinner.setEnabled(true);
			engineOffRpmLabel.setEnabled(true);
			engineOffTpsSpinner.setEnabled(true);
			engineOffTpsLabel.setEnabled(true);
			idleCompensationLabel.setEnabled(acCompensationActive);
			idleCompensationSpinner.setEnabled(acCompensationActive);
			compensationUnitLabel.setEnabled(acCompensationActive);
		}
		// Runs on every call, including during construction, so the menus match the selected
		// control type. For an index outside 0 to 5, the field states are left unchanged but the
		// menus are still refreshed.
		TuningMenus.refreshMenuStates(mainWindow);
	}

	/**
	 * Validates, stores and sends tempControleLigaDesliga. This field is enabled only for control
	 * type 1.
	 */
	void onOffTempSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			// When validateValue returns a different value, setValue fires this handler again.
			// The nested call stores and sends the adjusted value, and the outer call then repeats
			// the store and send. An unchanged value fires no event, which stops the recursion.
			onOffTempSpinner.setValue(ValueConverter.validateValue(onOffTempSpinner.getValue(), "configslenta", "tempControleLigaDesliga"));
			// Stores the spinner's value after the validation setValue, so the stored value is the
			// adjusted one.
			ValueConverter.writeValue(project, onOffTempSpinner.getValue(), "configslenta", "tempControleLigaDesliga");
			// Only the send depends on the connection. The project copy is updated whether or not
			// the ECU is reachable.
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, onOffTempSpinner.getValue(), "configslenta", "tempControleLigaDesliga");
			}
		}
	}

	/**
	 * Same validate, store and send sequence as the on/off temperature handler, applied to
	 * tempoTransicaoLenta.
	 */
	void transitionTimeSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			transitionTimeSpinner.setValue(ValueConverter.validateValue(transitionTimeSpinner.getValue(), "configslenta", "tempoTransicaoLenta"));
			ValueConverter.writeValue(project, transitionTimeSpinner.getValue(), "configslenta", "tempoTransicaoLenta");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, transitionTimeSpinner.getValue(), "configslenta", "tempoTransicaoLenta");
			}
		}
	}

	/**
	 * Same sequence, for frequenciaValvula.
	 */
	void valveFrequencySpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			valveFrequencySpinner.setValue(ValueConverter.validateValue(valveFrequencySpinner.getValue(), "configslenta", "frequenciaValvula"));
			ValueConverter.writeValue(project, valveFrequencySpinner.getValue(), "configslenta", "frequenciaValvula");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, valveFrequencySpinner.getValue(), "configslenta", "frequenciaValvula");
			}
		}
	}

	/**
	 * Combo edits skip validateValue, since the options come from a fixed list. writeComboValue
	 * converts the selected item and stores it.
	 */
	void valveDirectionComboActionPerformed(ActionEvent evt) {
		if (!loading) {
			ValueConverter.writeComboValue(project, valveDirectionCombo.getSelectedItem(), "configslenta", "direcaoValvula");
			if (connection.isReady()) {
				// The block send takes only the section and field, not the value. The value has to
				// be in the project first, which is why the store comes before it.
				ValueConverter.writeComboValueBlock(connection, project, "configslenta", "direcaoValvula");
			}
		}
	}

	/**
	 * Same store-then-send sequence, for duracaoPasso.
	 */
	void stepDurationComboActionPerformed(ActionEvent evt) {
		if (!loading) {
			ValueConverter.writeComboValue(project, stepDurationCombo.getSelectedItem(), "configslenta", "duracaoPasso");
			if (connection.isReady()) {
				ValueConverter.writeComboValueBlock(connection, project, "configslenta", "duracaoPasso");
			}
		}
	}

	/**
	 * Same store-then-send sequence, for tempoEntrePasso.
	 */
	void stepIntervalComboActionPerformed(ActionEvent evt) {
		if (!loading) {
			ValueConverter.writeComboValue(project, stepIntervalCombo.getSelectedItem(), "configslenta", "tempoEntrePasso");
			if (connection.isReady()) {
				ValueConverter.writeComboValueBlock(connection, project, "configslenta", "tempoEntrePasso");
			}
		}
	}

	/**
	 * Validates, stores and sends passosPosicaoInicial. It does not touch maxStepsSpinner, even
	 * when the new value is below that spinner's value.
	 */
	void startStepsSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			startStepsSpinner.setValue(ValueConverter.validateValue(startStepsSpinner.getValue(), "configslenta", "passosPosicaoInicial"));
			ValueConverter.writeValue(project, startStepsSpinner.getValue(), "configslenta", "passosPosicaoInicial");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, startStepsSpinner.getValue(), "configslenta", "passosPosicaoInicial");
			}
		}
	}

	/**
	 * Same validate, store and send sequence, for minPassos.
	 */
	void minStepsSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			minStepsSpinner.setValue(ValueConverter.validateValue(minStepsSpinner.getValue(), "configslenta", "minPassos"));
			ValueConverter.writeValue(project, minStepsSpinner.getValue(), "configslenta", "minPassos");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, minStepsSpinner.getValue(), "configslenta", "minPassos");
			}
		}
	}

	/**
	 * Handles edits to the maximum control steps. It does not use validateValue. It rebuilds
	 * the range itself so the upper bound can follow the current value of the motor's
	 * maximum-steps spinner. Changing that spinner later does not re-clamp this one; the new bound
	 * only applies on the next edit here.
	 */
	void maxStepsSpinnerStateChanged(ChangeEvent evt) {
		// The whole computation runs only for user edits, so the value loaded at construction is
		// never clamped here.
		if (!loading) {
			// the range goes from 0 up to the motor's maximum step count
			Object[] limits = {0, startStepsSpinner.getValue()};
			Object value = maxStepsSpinner.getValue();
			// The field definition is split into positional strings. Index 0 is the type, 4 the
			// step, 5 the decimal scale, 6 and 7 the min and max, 8 the offset, and 9 and 10 the
			// optional variable references for min and max.
			String[] def = PropertiesM.getSplitSetValues("configslenta", "maxPassos");
			Number number;
			// Only the "spinnerEquation" type is computed. Any other type sends the spinner to -1.
			if ("spinnerEquation".equals(def[0])) {
				// A scale of "0" selects integer arithmetic and casts. Any other scale takes the
				// double branch.
				if ("0".equals(def[5])) {
					int min;
					// With a reference present, min is an expression evaluated by exp4j. Otherwise
					// def[6] is parsed as a literal integer.
					if (!" ".equals(def[9])) {
						// The reference must contain a dot. The part after it is the variable name
						// the expression uses.
						String[] aux = def[9].split("\\.");
						PropertiesM.getSplitSetValues(aux[0], aux[1]);
						// The variable is bound to limits[0], which is 0, so the minimum
						// expression is always evaluated with its variable at zero.
						double variable = ((Number) limits[0]).doubleValue();
						// Evaluation yields a double and the cast truncates toward zero. For
						// example, 12.9 becomes 12.
						min = (int) new ExpressionBuilder(def[6]).variables(new String[]{aux[1]}).build()
							.setVariable(aux[1], variable).evaluate();
						System.out.println(min);
					} else {
						// Integer.valueOf throws NumberFormatException if def[6] is not a plain
						// integer.
						min = Integer.valueOf(def[6]);
					}
					int max;
					// The maximum works the same way, with def[10] as the reference and def[7] as
					// the expression or literal.
					if (!" ".equals(def[10])) {
						String[] aux = def[10].split("\\.");
						PropertiesM.getSplitSetValues(aux[0], aux[1]);
						// The variable takes the start-steps value. If def[7] is just the variable
						// name and that spinner shows 200, max is 200.
						double variable = ((Number) limits[1]).doubleValue();
						max = (int) new ExpressionBuilder(def[7]).variables(new String[]{aux[1]}).build()
							.setVariable(aux[1], variable).evaluate();
						System.out.println(max);
					} else {
						// Used when no reference is given: a fixed maximum parsed from def[7].
						max = Integer.valueOf(def[7]);
					}
					// The message is built once and used for both out-of-range branches. Its
					// Portuguese text asks for a value between min and max.
					String message = "Insira um valor entre " + min + " e " + max + "!";
					// The value is cast to Integer in this branch, so the spinner's model must
					// hold integers.
					if (((Integer) value).intValue() > max) {
						showRangeMessage(message);
						number = max;
					} else if (((Integer) value).intValue() < min) {
						// Below the minimum, the user sees the same message and the value snaps up
						// to min. A clamped value is not snapped to the step grid on this pass.
						showRangeMessage(message);
						number = min;
					} else {
						// Integer snap, with integer division truncating toward zero. For example,
						// with step 10 and offset 0, 137 becomes 130. The offset is subtracted and
						// then added back, so with offset 5, 137 gives (132 / 10) * 10 + 5 = 135.
						number = (((Integer) value).intValue() - Integer.valueOf(def[8]).intValue())
							/ Integer.valueOf(def[4]).intValue() * Integer.valueOf(def[4]).intValue()
							+ Integer.valueOf(def[8]).intValue();
					}
				} else {
					// Decimal branch. Min and max are doubles, and literal bounds are parsed with
					// Double.valueOf.
					double min;
					// Same reference test as the integer branch, but the exp4j result is kept
					// without a cast.
					if (!" ".equals(def[9])) {
						String[] aux = def[9].split("\\.");
						PropertiesM.getSplitSetValues(aux[0], aux[1]);
						double variable = ((Number) limits[0]).doubleValue();
						min = new ExpressionBuilder(def[6]).variables(new String[]{aux[1]}).build()
							.setVariable(aux[1], variable).evaluate();
						System.out.println(min);
					} else {
						// Literal minimum, used when def[9] holds no reference.
						min = Double.valueOf(def[6]);
					}
					double max;
					if (!" ".equals(def[10])) {
						String[] aux = def[10].split("\\.");
						PropertiesM.getSplitSetValues(aux[0], aux[1]);
						double variable = ((Number) limits[1]).doubleValue();
						max = new ExpressionBuilder(def[7]).variables(new String[]{aux[1]}).build()
							.setVariable(aux[1], variable).evaluate();
						System.out.println(max);
					} else {
						max = Double.valueOf(def[7]);
					}
					// Doubles print with a decimal point, so the message reads like "entre 0.0 e
					// 200.0".
					String message = "Insira um valor entre " + min + " e " + max + "!";
					// The value is cast to Double here, so this branch needs a spinner model
					// holding doubles.
					if ((Double) value > max) {
						showRangeMessage(message);
						number = max;
					} else if ((Double) value < min) {
						// Below the minimum, the user gets the same message and the value is
						// clamped to min.
						showRangeMessage(message);
						number = min;
					} else {
						// snap to the nearest step above the offset
						BigDecimal steps = new BigDecimal((Double.valueOf(value.toString()).doubleValue()
							- Double.valueOf(def[8]).doubleValue()) / Double.valueOf(def[4]).doubleValue())
							.setScale(0, RoundingMode.HALF_EVEN);
						// Steps are rounded half-even before being scaled back. With step 0.5 and
						// offset 0, 13.75 gives 27.5 steps, which rounds to 28 and becomes 14.0.
						// 13.7 gives 27.4, which rounds to 27 and becomes 13.5.
						number = new BigDecimal(steps.doubleValue() * Double.valueOf(def[4]).doubleValue()
							+ Double.valueOf(def[8]).doubleValue())
							.setScale(Integer.valueOf(def[5]).intValue(), RoundingMode.HALF_EVEN).doubleValue();
					}
				}
			} else {
				// Any definition type other than spinnerEquation ends here, so -1 is set and
				// stored.
				number = -1;
			}
			// If the computed number differs from the current value, the spinner fires its change
			// event again, and the nested run checks the adjusted value. Once the value is
			// unchanged, no further event fires.
			maxStepsSpinner.setValue(number);
			// Stores what the spinner actually holds after setValue, which can differ from the
			// computed number if the model's own bounds reject it.
			ValueConverter.writeValue(project, maxStepsSpinner.getValue(), "configslenta", "maxPassos");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, maxStepsSpinner.getValue(), "configslenta", "maxPassos");
			}
		}
	}

	/**
	 * Shows the range message in a dialog titled "Mensagem", with four sizes of the window icon.
	 * JOptionPane.createDialog returns a modal dialog, so setVisible blocks until the user closes
	 * it.
	 */
	private void showRangeMessage(String message) {
		// An INFORMATION_MESSAGE pane, built from the message text only, with the default OK
		// button.
		JDialog dialog = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE).createDialog("Mensagem");
		// The icons are loaded from classpath resources relative to MainFrame, so the image files
		// must be packaged under /Main.
		Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
		List<Image> icons = new ArrayList<>();
		icons.add(defaultToolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
		icons.add(defaultToolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
		icons.add(defaultToolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
		icons.add(defaultToolkit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
		// Several sizes let the platform pick the best fit for the title bar and the task
		// switcher.
		dialog.setIconImages(icons);
		// The handler that called this pauses here until the dialog is dismissed, then goes on to
		// clamp the value.
		dialog.setVisible(true);
	}

	/**
	 * Same store-then-send sequence for combos, for inverterSaida.
	 */
	void invertOutputComboActionPerformed(ActionEvent evt) {
		if (!loading) {
			ValueConverter.writeComboValue(project, invertOutputCombo.getSelectedItem(), "configslenta", "inverterSaida");
			if (connection.isReady()) {
				ValueConverter.writeComboValueBlock(connection, project, "configslenta", "inverterSaida");
			}
		}
	}

	/**
	 * Same validate, store and send sequence, for ganhoProp. Gains are enabled only for control
	 * types 3 and 5.
	 */
	void proportionalGainSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			proportionalGainSpinner.setValue(ValueConverter.validateValue(proportionalGainSpinner.getValue(), "configslenta", "ganhoProp"));
			ValueConverter.writeValue(project, proportionalGainSpinner.getValue(), "configslenta", "ganhoProp");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, proportionalGainSpinner.getValue(), "configslenta", "ganhoProp");
			}
		}
	}

	/**
	 * Same sequence, for ganhoInt.
	 */
	void integralGainSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			integralGainSpinner.setValue(ValueConverter.validateValue(integralGainSpinner.getValue(), "configslenta", "ganhoInt"));
			ValueConverter.writeValue(project, integralGainSpinner.getValue(), "configslenta", "ganhoInt");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, integralGainSpinner.getValue(), "configslenta", "ganhoInt");
			}
		}
	}

	/**
	 * Same sequence, for ganhoDeriv.
	 */
	void derivativeGainSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			derivativeGainSpinner.setValue(ValueConverter.validateValue(derivativeGainSpinner.getValue(), "configslenta", "ganhoDeriv"));
			ValueConverter.writeValue(project, derivativeGainSpinner.getValue(), "configslenta", "ganhoDeriv");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, derivativeGainSpinner.getValue(), "configslenta", "ganhoDeriv");
			}
		}
	}

	/**
	 * Validates, stores and sends dutycycleMinValv. Unlike the gain handlers, a successful send is
	 * followed by the restart notice.
	 */
	void valveMinDutySpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			valveMinDutySpinner.setValue(ValueConverter.validateValue(valveMinDutySpinner.getValue(), "configslenta", "dutycycleMinValv"));
			ValueConverter.writeValue(project, valveMinDutySpinner.getValue(), "configslenta", "dutycycleMinValv");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, valveMinDutySpinner.getValue(), "configslenta", "dutycycleMinValv");
				// The notice appears only after a send. Offline edits change the project silently.
				mainWindow.showRestartNotice();
			}
		}
	}

	/**
	 * Same as the minimum duty handler, for dutycycleMaxValv, including the restart notice after
	 * sending.
	 */
	void valveMaxDutySpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			valveMaxDutySpinner.setValue(ValueConverter.validateValue(valveMaxDutySpinner.getValue(), "configslenta", "dutycycleMaxValv"));
			ValueConverter.writeValue(project, valveMaxDutySpinner.getValue(), "configslenta", "dutycycleMaxValv");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, valveMaxDutySpinner.getValue(), "configslenta", "dutycycleMaxValv");
				mainWindow.showRestartNotice();
			}
		}
	}

	/**
	 * Validates, stores and sends desligarRPMAcima, with the restart notice after a connected
	 * send.
	 */
	void engineOffRpmSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			engineOffRpmSpinner.setValue(ValueConverter.validateValue(engineOffRpmSpinner.getValue(), "configslenta", "desligarRPMAcima"));
			ValueConverter.writeValue(project, engineOffRpmSpinner.getValue(), "configslenta", "desligarRPMAcima");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, engineOffRpmSpinner.getValue(), "configslenta", "desligarRPMAcima");
				mainWindow.showRestartNotice();
			}
		}
	}

	/**
	 * Same as the RPM threshold handler, for desligarTPS.
	 */
	void engineOffTpsSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			engineOffTpsSpinner.setValue(ValueConverter.validateValue(engineOffTpsSpinner.getValue(), "configslenta", "desligarTPS"));
			ValueConverter.writeValue(project, engineOffTpsSpinner.getValue(), "configslenta", "desligarTPS");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, engineOffTpsSpinner.getValue(), "configslenta", "desligarTPS");
				mainWindow.showRestartNotice();
			}
		}
	}

	/**
	 * Validates, stores and sends compensMarchaLenta, with no restart notice. The field is
	 * editable only while acCompensationActive is true.
	 */
	void idleCompensationSpinnerStateChanged(ChangeEvent evt) {
		if (!loading) {
			idleCompensationSpinner.setValue(ValueConverter.validateValue(idleCompensationSpinner.getValue(), "configslenta", "compensMarchaLenta"));
			ValueConverter.writeValue(project, idleCompensationSpinner.getValue(), "configslenta", "compensMarchaLenta");
			if (connection.isReady()) {
				ValueConverter.writeValueBlock(connection, project, idleCompensationSpinner.getValue(), "configslenta", "compensMarchaLenta");
			}
		}
	}

}
