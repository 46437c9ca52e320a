/*
 * Swing panel that shows and edits the lambda control settings kept in an EcuMemory under the
 * controlelambda group, and sends each edit to a SerialEcu session when that session reports it is
 * ready. The constructor builds the widgets, derives the on/off choice from the stored sensor type
 * and algorithm, and installs a spinner model per setting, all while the loading flag is still
 * true. The handlers are static, take the panel as an argument and work on its package-private
 * fields. The enable handler switches rows on or off to match the sensor type and stores the
 * algorithm. The spinner handlers snap a value, store it in config and then send it.
 */
package ui.injection;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public final class LambdaControlPanel extends JPanel {
	/**
	 * ECU link; whenever isReady returns true, an edit is also sent as a block in addition to
	 * being stored in config.
	 */
	SerialEcu session;
	/**
	 * Holds the stored values: it is read for the initial on/off choice and the spinner models,
	 * and written by each handler before any send.
	 */
	EcuMemory config;
	/**
	 * Used only to call showRestartNotice after a new algorithm has been sent.
	 */
	MainFrame updater;
	/**
	 * Starts true and is cleared as the very last constructor step; while it is true the handlers
	 * skip every write, so events fired while widgets are filled from config never echo back into
	 * config or the session.
	 */
	boolean loading = true;

	/**
	 * initComponents must run first, because the enable choice and the spinner models are applied
	 * to components it creates.
	 */
	public LambdaControlPanel(EcuMemory config, SerialEcu session, MainFrame updater) {
		this.config = config;
		this.session = session;
		this.updater = updater;
		initComponents();

                // Sim is chosen only for two pairings, Narrow Band with Simples and Wide Band with
                // PID; for example, Wide Band with Simples, or any other sensor text, falls
                // through to Não.
                if ("Narrow Band".equals(ValueConverter.getDisplayValue(config, "controlelambda", "tipoSensor"))
                    && "Simples".equals(ValueConverter.getDisplayValue(config, "controlelambda", "algoritmo"))) {
			// setSelectedItem fires the combo's action listeners even when the item is already
			// selected; because loading is still true, the enable handling only sets enabled
			// states and stores nothing.
			enableCombo.setSelectedItem("Sim");
                } else if ("Wide Band".equals(ValueConverter.getDisplayValue(config, "controlelambda", "tipoSensor"))
                        && "PID".equals(ValueConverter.getDisplayValue(config, "controlelambda", "algoritmo"))) {
			enableCombo.setSelectedItem("Sim");
		} else {
			// Não is the default first item, yet selecting it here still fires an action event, so
			// the rows get a defined disabled state.
			enableCombo.setSelectedItem("Não");
		}

                // Each spinner's default model is replaced with one built from its stored field,
                // so the spinner's value and limits are whatever createSpinnerModel puts into that
                // SpinnerNumberModel.
                SpinnerNumberModel hertzPulsesModel = ValueConverter.createSpinnerModel(config, "controlelambda", "pulsosIgnicao");
                ignitionPulsesSpinner.setModel(hertzPulsesModel);
                SpinnerNumberModel maxCorrectionModel = ValueConverter.createSpinnerModel(config, "controlelambda", "correcaoMax");
                maxCorrectionSpinner.setModel(maxCorrectionModel);
                SpinnerNumberModel tempControlModel = ValueConverter.createSpinnerModel(config, "controlelambda", "tempMotorMin");
                motorTempMinSpinner.setModel(tempControlModel);
                SpinnerNumberModel rpmMinModel = ValueConverter.createSpinnerModel(config, "controlelambda", "rpmMin");
                rpmMinSpinner.setModel(rpmMinModel);
                SpinnerNumberModel tpsMaxModel = ValueConverter.createSpinnerModel(config, "controlelambda", "tpsMax");
                tpsMaxSpinner.setModel(tpsMaxModel);
                SpinnerNumberModel runTimeMinModel = ValueConverter.createSpinnerModel(config, "controlelambda", "tempoMinMotor");
                minRunTimeSpinner.setModel(runTimeMinModel);
                SpinnerNumberModel pGainModel = ValueConverter.createSpinnerModel(config, "controlelambda", "ganhoProp");
                proportionalGainSpinner.setModel(pGainModel);
                SpinnerNumberModel iGainModel = ValueConverter.createSpinnerModel(config, "controlelambda", "ganhoInt");
                integralGainSpinner.setModel(iGainModel);
                SpinnerNumberModel dGainModel = ValueConverter.createSpinnerModel(config, "controlelambda", "ganhoDeriv");
                derivativeGainSpinner.setModel(dGainModel);

		// Cleared only after every widget holds its stored state; from this point on, user edits
		// reach config and, when ready, the session.
		loading = false;
	}


	/**
	 * Creates every widget first, then styles them and attaches listeners, then builds the
	 * layouts; the GroupLayout calls need every component to exist already.
	 */
	private void initComponents() {
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		controlPanel = new JPanel();
		enableLabel = new JLabel();
		enableCombo = new JComboBox<String>();
		settingsPanel = new JPanel();
		ignitionPulsesLabel = new JLabel();
		ignitionPulsesSpinner = new JSpinner();
		maxCorrectionLabel = new JLabel();
		maxCorrectionSpinner = new JSpinner();
		motorTempMinLabel = new JLabel();
		rpmMinLabel = new JLabel();
		tpsMaxLabel = new JLabel();
		minRunTimeLabel = new JLabel();
		motorTempMinSpinner = new JSpinner();
		rpmMinSpinner = new JSpinner();
		tpsMaxSpinner = new JSpinner();
		minRunTimeSpinner = new JSpinner();
		proportionalGainLabel = new JLabel();
		integralGainLabel = new JLabel();
		derivativeGainLabel = new JLabel();
		proportionalGainSpinner = new JSpinner();
		integralGainSpinner = new JSpinner();
		derivativeGainSpinner = new JSpinner();
		unitCelsiusLabel = new JLabel();
		percentLabel = new JLabel();
		secondsLabel = new JLabel();

		// A preferred height of 450 fits the 40-pixel title strip above the 410-pixel content
		// panel: 40 + 410 = 450.
		setPreferredSize(new Dimension(770, 450));
		setLayout(new BorderLayout());

		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new Font("Tahoma", 1, 18));
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setText("    Controle por lambda");
		// The maximum size is unbounded so that BorderLayout can stretch the title strip across
		// the full width.
		titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		// A JLabel is not opaque by default, and without this its dark background color would not
		// be painted.
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new Dimension(770, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		scrollPane.setToolTipText("");

		contentPanel.setPreferredSize(new Dimension(760, 410));
		contentPanel.addComponentListener(new ZResizeListener(this));

		controlPanel.setBorder(BorderFactory.createTitledBorder("Controle por lambda"));
		controlPanel.setMinimumSize(new Dimension(100, 142));
		controlPanel.setName("");

		enableLabel.setText("Habilitar controle");

		// Item order matters: index 0 is Não and index 1 is Sim, and handleEnableAction tests
		// getSelectedIndex() == 1 rather than the item text.
		enableCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "Não", "Sim" }));
		enableCombo.addActionListener(new LambdaEnableListener(this));

		GroupLayout ignitionAdvancePanelLayout = new GroupLayout(controlPanel);
		controlPanel.setLayout(ignitionAdvancePanelLayout);
		// Single row: the label, a fixed 176-pixel gap, then the combo at a fixed 130-pixel width;
		// the trailing container gap takes up any extra width.
		ignitionAdvancePanelLayout.setHorizontalGroup(
			ignitionAdvancePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(ignitionAdvancePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(enableLabel)
					.addGap(176, 176, 176)
					.addComponent(enableCombo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Label and combo share a baseline so their text lines up, and the combo keeps its
		// preferred height.
		ignitionAdvancePanelLayout.setVerticalGroup(
			ignitionAdvancePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(ignitionAdvancePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(ignitionAdvancePanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(enableLabel)
						.addComponent(enableCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		settingsPanel.setBorder(BorderFactory.createTitledBorder("Configurações do controle por lambda"));
		settingsPanel.setMinimumSize(new Dimension(100, 64));

		ignitionPulsesLabel.setText("Pulsos de ignição entre correções");
		// Each settings label and spinner starts disabled; only handleEnableAction turns them on,
		// so they stay greyed out until the enable choice has been applied.
		ignitionPulsesLabel.setEnabled(false);

		ignitionPulsesSpinner.setEnabled(false);
		// Change listeners are attached before the constructor installs the models; it is the
		// loading flag, not this ordering, that keeps setup from writing values.
		ignitionPulsesSpinner.addChangeListener(new LambdaIgnitionPulsesListener(this));

		maxCorrectionLabel.setText("Correção máxima (Positiva/Negativa)");
		maxCorrectionLabel.setEnabled(false);

		maxCorrectionSpinner.setEnabled(false);
		maxCorrectionSpinner.addChangeListener(new LambdaMaxCorrectionListener(this));

		motorTempMinLabel.setText("Temperatura do motor mínima");
		motorTempMinLabel.setEnabled(false);

		rpmMinLabel.setText("RPM mínimo");
		rpmMinLabel.setEnabled(false);

		tpsMaxLabel.setText("TPS máximo");
		tpsMaxLabel.setEnabled(false);

		minRunTimeLabel.setText("Tempo mínimo de funcionamento do motor");
		minRunTimeLabel.setEnabled(false);

		motorTempMinSpinner.setEnabled(false);
		motorTempMinSpinner.addChangeListener(new LambdaMotorTempMinListener(this));

		rpmMinSpinner.setEnabled(false);
		rpmMinSpinner.addChangeListener(new LambdaRpmMinListener(this));

		tpsMaxSpinner.setEnabled(false);
		tpsMaxSpinner.addChangeListener(new LambdaTpsMaxListener(this));

		minRunTimeSpinner.setEnabled(false);
		minRunTimeSpinner.addChangeListener(new LambdaMinRunTimeListener(this));

		proportionalGainLabel.setText("Ganho proporcional");
		proportionalGainLabel.setEnabled(false);

		integralGainLabel.setText("Ganho integral");
		integralGainLabel.setEnabled(false);

		derivativeGainLabel.setText("Ganho derivativo");
		derivativeGainLabel.setEnabled(false);

		proportionalGainSpinner.setEnabled(false);
		proportionalGainSpinner.addChangeListener(new LambdaProportionalGainListener(this));

		integralGainSpinner.setEnabled(false);
		integralGainSpinner.addChangeListener(new LambdaIntegralGainListener(this));

		derivativeGainSpinner.setEnabled(false);
		derivativeGainSpinner.addChangeListener(new LambdaDerivativeGainListener(this));

		// Unit labels also start disabled and are switched with their rows: this one with minimum
		// motor temperature, the percent label with maximum TPS, and seconds with minimum run
		// time.
		unitCelsiusLabel.setText("\u00baC");
		unitCelsiusLabel.setEnabled(false);

		percentLabel.setText("%");
		percentLabel.setEnabled(false);

		secondsLabel.setText("segundos");
		secondsLabel.setEnabled(false);

		GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
		settingsPanel.setLayout(settingsPanelLayout);
		// Three columns: all labels, then the spinners in a non-resizable group sized from the
		// first spinner's preferred 130 pixels, then the unit labels, followed by a trailing gap
		// of at least 273 pixels.
		settingsPanelLayout.setHorizontalGroup(
			settingsPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(settingsPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(ignitionPulsesLabel)
						.addComponent(maxCorrectionLabel)
						.addComponent(motorTempMinLabel)
						.addComponent(rpmMinLabel)
						.addComponent(tpsMaxLabel)
						.addComponent(minRunTimeLabel)
						.addComponent(proportionalGainLabel)
						.addComponent(integralGainLabel)
						.addComponent(derivativeGainLabel))
					.addGap(36, 36, 36)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(ignitionPulsesSpinner, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
						.addComponent(maxCorrectionSpinner)
						.addComponent(motorTempMinSpinner)
						.addComponent(rpmMinSpinner)
						.addComponent(minRunTimeSpinner)
						.addComponent(tpsMaxSpinner)
						.addComponent(proportionalGainSpinner)
						.addComponent(integralGainSpinner)
						.addComponent(derivativeGainSpinner))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(unitCelsiusLabel)
						.addComponent(percentLabel)
						.addComponent(secondsLabel))
					.addContainerGap(273, Short.MAX_VALUE))
		);
		// Nine rows from top to bottom, each baseline-aligned; the unit labels sit in the
		// temperature, TPS and run-time rows, and the gap before the integral gain row is a fixed
		// 6 pixels instead of the related gap.
		settingsPanelLayout.setVerticalGroup(
			settingsPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(settingsPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(ignitionPulsesLabel)
						.addComponent(ignitionPulsesSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(maxCorrectionLabel)
						.addComponent(maxCorrectionSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(motorTempMinLabel)
						.addComponent(motorTempMinSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(unitCelsiusLabel))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(rpmMinLabel)
						.addComponent(rpmMinSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(tpsMaxLabel)
						.addComponent(tpsMaxSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(percentLabel))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(minRunTimeLabel)
						.addComponent(minRunTimeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(secondsLabel))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(proportionalGainLabel)
						.addComponent(proportionalGainSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(6, 6, 6)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(integralGainLabel)
						.addComponent(integralGainSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(settingsPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(derivativeGainLabel)
						.addComponent(derivativeGainSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Both bordered boxes stretch to the full content width between the container gaps.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(controlPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Both boxes keep their preferred heights; the trailing gap of at least 61 pixels absorbs
		// any extra height.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(controlPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(61, Short.MAX_VALUE))
		);

		// The scroll pane shows contentPanel, so its 760 by 410 preferred size is what scrolls
		// when this panel is shown smaller than that.
		scrollPane.setViewportView(contentPanel);

		add(scrollPane, BorderLayout.CENTER);
	}

	static void handleResize(LambdaControlPanel panel, ComponentEvent event) {}

	// Enables the fields that fit the configured sensor type and stores the matching algorithm.
	static void handleEnableAction(LambdaControlPanel panel, ActionEvent event) {
		// Index 1 is Sim. Sim with Narrow Band enables the general rows, keeps the three gain rows
		// disabled and stores Simples.
		if (panel.enableCombo.getSelectedIndex() == 1 && "Narrow Band".equals(ValueConverter.getDisplayValue(panel.config, "controlelambda", "tipoSensor"))) {
			panel.enableCombo.setEnabled(true);
			panel.enableLabel.setEnabled(true);
			panel.ignitionPulsesSpinner.setEnabled(true);
			panel.ignitionPulsesLabel.setEnabled(true);
			panel.maxCorrectionSpinner.setEnabled(true);
			panel.maxCorrectionLabel.setEnabled(true);
			panel.motorTempMinSpinner.setEnabled(true);
			panel.motorTempMinLabel.setEnabled(true);
			panel.unitCelsiusLabel.setEnabled(true);
			panel.rpmMinSpinner.setEnabled(true);
			panel.rpmMinLabel.setEnabled(true);
			panel.tpsMaxSpinner.setEnabled(true);
			panel.tpsMaxLabel.setEnabled(true);
			panel.percentLabel.setEnabled(true);
			panel.minRunTimeSpinner.setEnabled(true);
			panel.minRunTimeLabel.setEnabled(true);
			panel.secondsLabel.setEnabled(true);
			panel.proportionalGainSpinner.setEnabled(false);
			panel.proportionalGainLabel.setEnabled(false);
			panel.integralGainSpinner.setEnabled(false);
			panel.integralGainLabel.setEnabled(false);
			panel.derivativeGainSpinner.setEnabled(false);
			panel.derivativeGainLabel.setEnabled(false);
			// While loading, only the enabled states change and config keeps its stored algorithm.
			if (!panel.loading) {
				// Config has to be updated before the send, because writeComboValueBlock is given
				// no value, only the session, config and field names.
				ValueConverter.writeComboValue(panel.config, "Simples", "controlelambda", "algoritmo");
				if (panel.session.isReady()) {
					ValueConverter.writeComboValueBlock(panel.session, panel.config, "controlelambda", "algoritmo");
					// The restart notice appears only when the new algorithm has actually been
					// sent; with no ready session the change stays in config alone.
					panel.updater.showRestartNotice();
					return;
				}
			}
		} else if (panel.enableCombo.getSelectedIndex() == 1 && "Wide Band".equals(ValueConverter.getDisplayValue(panel.config, "controlelambda", "tipoSensor"))) {
			panel.enableCombo.setEnabled(true);
			panel.enableLabel.setEnabled(true);
			panel.ignitionPulsesSpinner.setEnabled(true);
			panel.ignitionPulsesLabel.setEnabled(true);
			panel.maxCorrectionSpinner.setEnabled(true);
			panel.maxCorrectionLabel.setEnabled(true);
			panel.motorTempMinSpinner.setEnabled(true);
			panel.motorTempMinLabel.setEnabled(true);
			panel.unitCelsiusLabel.setEnabled(true);
			panel.rpmMinSpinner.setEnabled(true);
			panel.rpmMinLabel.setEnabled(true);
			panel.tpsMaxSpinner.setEnabled(true);
			panel.tpsMaxLabel.setEnabled(true);
			panel.percentLabel.setEnabled(true);
			panel.minRunTimeSpinner.setEnabled(true);
			panel.minRunTimeLabel.setEnabled(true);
			panel.secondsLabel.setEnabled(true);
			panel.proportionalGainSpinner.setEnabled(true);
			panel.proportionalGainLabel.setEnabled(true);
			panel.integralGainSpinner.setEnabled(true);
			panel.integralGainLabel.setEnabled(true);
			panel.derivativeGainSpinner.setEnabled(true);
			panel.derivativeGainLabel.setEnabled(true);
			if (!panel.loading) {
				// Same order as above: store in config first, then send the block from config.
				ValueConverter.writeComboValue(panel.config, "PID", "controlelambda", "algoritmo");
				if (panel.session.isReady()) {
					ValueConverter.writeComboValueBlock(panel.session, panel.config, "controlelambda", "algoritmo");
					panel.updater.showRestartNotice();
					return;
				}
			}
		} else {
			// Reached for Não, and also for Sim with any sensor type other than the two above;
			// every settings row is disabled and Sem correção is stored, while the combo and its
			// label keep their current enabled state.
			panel.ignitionPulsesSpinner.setEnabled(false);
			panel.ignitionPulsesLabel.setEnabled(false);
			panel.maxCorrectionSpinner.setEnabled(false);
			panel.maxCorrectionLabel.setEnabled(false);
			panel.motorTempMinSpinner.setEnabled(false);
			panel.motorTempMinLabel.setEnabled(false);
			panel.unitCelsiusLabel.setEnabled(false);
			panel.rpmMinSpinner.setEnabled(false);
			panel.rpmMinLabel.setEnabled(false);
			panel.tpsMaxSpinner.setEnabled(false);
			panel.tpsMaxLabel.setEnabled(false);
			panel.percentLabel.setEnabled(false);
			panel.minRunTimeSpinner.setEnabled(false);
			panel.minRunTimeLabel.setEnabled(false);
			panel.secondsLabel.setEnabled(false);
			panel.proportionalGainSpinner.setEnabled(false);
			panel.proportionalGainLabel.setEnabled(false);
			panel.integralGainSpinner.setEnabled(false);
			panel.integralGainLabel.setEnabled(false);
			panel.derivativeGainSpinner.setEnabled(false);
			panel.derivativeGainLabel.setEnabled(false);
			if (!panel.loading) {
				// The algorithm field is rewritten on every non-loading Não event, even if it
				// already holds this value.
				ValueConverter.writeComboValue(panel.config, "Sem correção", "controlelambda", "algoritmo");
				if (panel.session.isReady()) {
					ValueConverter.writeComboValueBlock(panel.session, panel.config, "controlelambda", "algoritmo");
					panel.updater.showRestartNotice();
				}
			}
		}
	}

	/**
	 * Every spinner handler follows the same sequence: snap the value with validateValue, store it
	 * in config, then send it if connected. When the adjusted value differs, setValue inside this
	 * listener fires another change event, so the handler runs again with the adjusted value. The
	 * nested call stores and sends before the outer one does, and the re-entry stops once
	 * validateValue returns its input unchanged.
	 */
	static void handleIgnitionPulsesChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			// The value is read back from the spinner after setValue, so both config and the send
			// get the snapped value and not the raw entry; validateValue receives only the value
			// and the field names.
			panel.ignitionPulsesSpinner.setValue(ValueConverter.validateValue(panel.ignitionPulsesSpinner.getValue(), "controlelambda", "pulsosIgnicao"));
			ValueConverter.writeValue(panel.config, panel.ignitionPulsesSpinner.getValue(), "controlelambda", "pulsosIgnicao");
			if (panel.session.isReady()) {
				// Unlike the algorithm send, writeValueBlock is passed the value directly as well
				// as config.
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.ignitionPulsesSpinner.getValue(), "controlelambda", "pulsosIgnicao");
			}
		}
	}

	/**
	 * Same snap, store and send sequence for correcaoMax, the maximum positive and negative
	 * correction row.
	 */
	static void handleMaxCorrectionChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.maxCorrectionSpinner.setValue(ValueConverter.validateValue(panel.maxCorrectionSpinner.getValue(), "controlelambda", "correcaoMax"));
			ValueConverter.writeValue(panel.config, panel.maxCorrectionSpinner.getValue(), "controlelambda", "correcaoMax");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.maxCorrectionSpinner.getValue(), "controlelambda", "correcaoMax");
			}
		}
	}

	/**
	 * Same sequence for tempMotorMin, the row laid out with the degree unit label.
	 */
	static void handleMotorTempMinChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.motorTempMinSpinner.setValue(ValueConverter.validateValue(panel.motorTempMinSpinner.getValue(), "controlelambda", "tempMotorMin"));
			ValueConverter.writeValue(panel.config, panel.motorTempMinSpinner.getValue(), "controlelambda", "tempMotorMin");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.motorTempMinSpinner.getValue(), "controlelambda", "tempMotorMin");
			}
		}
	}

	/**
	 * Same sequence for rpmMin, the minimum RPM row, which has no unit label.
	 */
	static void handleRpmMinChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.rpmMinSpinner.setValue(ValueConverter.validateValue(panel.rpmMinSpinner.getValue(), "controlelambda", "rpmMin"));
			ValueConverter.writeValue(panel.config, panel.rpmMinSpinner.getValue(), "controlelambda", "rpmMin");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.rpmMinSpinner.getValue(), "controlelambda", "rpmMin");
			}
		}
	}

	/**
	 * Same sequence for tpsMax, the row laid out with the percent label.
	 */
	static void handleTpsMaxChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.tpsMaxSpinner.setValue(ValueConverter.validateValue(panel.tpsMaxSpinner.getValue(), "controlelambda", "tpsMax"));
			ValueConverter.writeValue(panel.config, panel.tpsMaxSpinner.getValue(), "controlelambda", "tpsMax");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.tpsMaxSpinner.getValue(), "controlelambda", "tpsMax");
			}
		}
	}

	/**
	 * Same sequence for tempoMinMotor, the minimum run-time row shown with the seconds label.
	 */
	static void handleMinRunTimeChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.minRunTimeSpinner.setValue(ValueConverter.validateValue(panel.minRunTimeSpinner.getValue(), "controlelambda", "tempoMinMotor"));
			ValueConverter.writeValue(panel.config, panel.minRunTimeSpinner.getValue(), "controlelambda", "tempoMinMotor");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.minRunTimeSpinner.getValue(), "controlelambda", "tempoMinMotor");
			}
		}
	}

	/**
	 * Same sequence for ganhoProp; its spinner is enabled only in the Wide Band branch of
	 * handleEnableAction.
	 */
	static void handleProportionalGainChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.proportionalGainSpinner.setValue(ValueConverter.validateValue(panel.proportionalGainSpinner.getValue(), "controlelambda", "ganhoProp"));
			ValueConverter.writeValue(panel.config, panel.proportionalGainSpinner.getValue(), "controlelambda", "ganhoProp");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.proportionalGainSpinner.getValue(), "controlelambda", "ganhoProp");
			}
		}
	}

	/**
	 * Same sequence for ganhoInt, which is also editable only when Wide Band is selected and
	 * enabled.
	 */
	static void handleIntegralGainChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.integralGainSpinner.setValue(ValueConverter.validateValue(panel.integralGainSpinner.getValue(), "controlelambda", "ganhoInt"));
			ValueConverter.writeValue(panel.config, panel.integralGainSpinner.getValue(), "controlelambda", "ganhoInt");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.integralGainSpinner.getValue(), "controlelambda", "ganhoInt");
			}
		}
	}

	/**
	 * Same sequence for ganhoDeriv, the last gain row, which handleEnableAction enables only for
	 * Wide Band.
	 */
	static void handleDerivativeGainChange(LambdaControlPanel panel, ChangeEvent event) {
		if (!panel.loading) {
			panel.derivativeGainSpinner.setValue(ValueConverter.validateValue(panel.derivativeGainSpinner.getValue(), "controlelambda", "ganhoDeriv"));
			ValueConverter.writeValue(panel.config, panel.derivativeGainSpinner.getValue(), "controlelambda", "ganhoDeriv");
			if (panel.session.isReady()) {
				ValueConverter.writeValueBlock(panel.session, panel.config, panel.derivativeGainSpinner.getValue(), "controlelambda", "ganhoDeriv");
			}
		}
	}


	/**
	 * Layout-only containers stay private; the widgets below are package-private because the
	 * static handlers reach them through their panel argument.
	 */
	private JLabel titleLabel;
	private JPanel contentPanel;
	private JPanel controlPanel;
	private JPanel settingsPanel;
	private JScrollPane scrollPane;
	/**
	 * Raw JComboBox type; its model holds the two Strings set in initComponents, and the handlers
	 * read getSelectedIndex.
	 */
	JComboBox enableCombo;
	JLabel enableLabel;
	/**
	 * Unit labels have no listeners; handleEnableAction enables and disables them together with
	 * their rows.
	 */
	JLabel unitCelsiusLabel;
	JSpinner maxCorrectionSpinner;
	JLabel maxCorrectionLabel;
	JSpinner ignitionPulsesSpinner;
	JLabel ignitionPulsesLabel;
	JLabel percentLabel;
	JSpinner motorTempMinSpinner;
	JLabel motorTempMinLabel;
	JSpinner rpmMinSpinner;
	JLabel rpmMinLabel;
	JLabel secondsLabel;
	JSpinner tpsMaxSpinner;
	JLabel tpsMaxLabel;
	JSpinner minRunTimeSpinner;
	JLabel minRunTimeLabel;
	/**
	 * The three gain spinners and their labels are enabled only in the Wide Band branch of
	 * handleEnableAction.
	 */
	JSpinner proportionalGainSpinner;
	JLabel proportionalGainLabel;
	JSpinner integralGainSpinner;
	JLabel integralGainLabel;
	JSpinner derivativeGainSpinner;
	JLabel derivativeGainLabel;
}
