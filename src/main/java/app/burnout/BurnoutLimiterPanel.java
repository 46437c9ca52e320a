/*
 * Builds the Swing form for the "limitburnout" settings: three spinners for ignition, RPM limit
 * and extra fuel, and two combos for signal polarity and trigger input. Their values are loaded
 * from EcuMemory through ValueConverter. Listener classes in the same package read this panel's
 * package-private fields. While the initializing flag is true, those listeners return without
 * acting. After setup, each edit is written to config and, when the connection reports ready, sent
 * to the ECU. Combo edits sent this way also call notifier.showRestartNotice.
 */
package app.burnout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import resources.PropertiesM;

/**
 * Limitador de burnout
 */
public final class BurnoutLimiterPanel extends JPanel {

	/**
	 * Stays true from construction until the last step of initComponents. Every listener checks it
	 * first and returns, so events raised while models and selections are installed never write
	 * back to config or the ECU.
	 */
	boolean							initializing	= true;
	/**
	 * Package-private, like the fields below it, because the listener classes read config,
	 * connection and notifier directly through their panel reference.
	 */
	EcuMemory						config;
	SerialEcu						connection;
	MainFrame						notifier;
	/**
	 * These controls are package-private so the listeners can read and reset their values. The
	 * labels and containers further down stay private.
	 */
	JSpinner						fuelSpinner;
	JComboBox						polarityCombo;
	JSpinner						ignitionSpinner;
	JSpinner						rpmSpinner;
	JComboBox						triggerCombo;

    /**
     * Construtor da classe
     * @param config Gerenciador de dados da ECU
     */
	public BurnoutLimiterPanel(EcuMemory config, SerialEcu connection, MainFrame notifier) {
		// The three references are assigned before initComponents runs, because the spinner and
		// combo models are built from config inside it.
		super();
		this.config = config;
		this.connection = connection;
		this.notifier = notifier;
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Listeners are attached before the real models are set. This is why the initializing flag
		// must already be true at this point.
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		limiterPanel = new JPanel();
		rpmLabel = new JLabel();
		rpmSpinner = new JSpinner();
		ignitionLabel = new JLabel();
		ignitionSpinner = new JSpinner();
		degreesLabel = new JLabel();
		fuelLabel = new JLabel();
		fuelSpinner = new JSpinner();
		percentLabel = new JLabel();
		inputPanel = new JPanel();
		pullupLabel = new JLabel();
		triggerCombo = new JComboBox<>();
		polarityLabel = new JLabel();
		polarityCombo = new JComboBox<>();

		// The title takes a 40 px strip at PAGE_START, and the scroll pane fills the rest of the
		// 770x450 preferred area.
		setPreferredSize(new java.awt.Dimension(770, 450));
		setLayout(new java.awt.BorderLayout());

		titleLabel.setBackground(new java.awt.Color(66, 66, 66));
		titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18));
		titleLabel.setForeground(new java.awt.Color(255, 255, 255));
		titleLabel.setText("    Limitador de Burnout");
		// An Integer.MAX_VALUE maximum lets the title stretch to the full width of the
		// BorderLayout's top region.
		titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
		titleLabel.setMinimumSize(new java.awt.Dimension(34, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new java.awt.Dimension(770, 40));
		add(titleLabel, java.awt.BorderLayout.PAGE_START);

		scrollPane.setToolTipText("");

		contentPanel.setPreferredSize(new java.awt.Dimension(760, 342));
		contentPanel.addComponentListener(new PanelResizeListener(this));

		limiterPanel.setBorder(BorderFactory.createTitledBorder("Limitador de Burnout"));
		limiterPanel.setMinimumSize(new java.awt.Dimension(100, 142));
		limiterPanel.setName("");

		rpmLabel.setText("RPM limite");

		rpmSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
		// After setup, its listener runs the value through ValueConverter.validateValue and puts
		// the result back into the spinner. It then writes "rpmLimite" to config, and also to the
		// ECU when the connection is ready.
		rpmSpinner.addChangeListener(new RpmChangeListener(this));

		ignitionLabel.setText("Ponto de ignição");

		ignitionSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
		ignitionSpinner.addChangeListener(new IgnitionChangeListener(this));

		degreesLabel.setText("graus APMS");

		fuelLabel.setText("Combustível extra");

		fuelSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
		// Same flow as the RPM spinner, keyed on "combustExtra". The ignition spinner above uses
		// "retardoIgnicao".
		fuelSpinner.addChangeListener(new FuelChangeListener(this));

		percentLabel.setText("%");

		// Column of labels, then a fixed 162 px gap, then the spinners with their unit labels. The
		// trailing gap (at least 282 px, growable) takes up any extra width, so the spinners keep
		// their preferred 130 px.
		javax.swing.GroupLayout limiterPanelLayout = new javax.swing.GroupLayout(limiterPanel);
		limiterPanel.setLayout(limiterPanelLayout);
		limiterPanelLayout.setHorizontalGroup(
			limiterPanelLayout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
					limiterPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
							limiterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(rpmLabel).addComponent(
								ignitionLabel).addComponent(fuelLabel))
						.addGap(162, 162, 162)
						.addGroup(
							limiterPanelLayout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(
									limiterPanelLayout
										.createSequentialGroup()
										.addGroup(
											limiterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(rpmSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(
													ignitionSpinner,
													javax.swing.GroupLayout.DEFAULT_SIZE,
													javax.swing.GroupLayout.DEFAULT_SIZE,
													javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(degreesLabel))
								.addGroup(
									limiterPanelLayout.createSequentialGroup()
										.addComponent(fuelSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(percentLabel)))
						.addContainerGap(282, Short.MAX_VALUE)));
		// Rows run ignition, RPM, fuel from top to bottom, whatever the order used in the
		// horizontal groups. BASELINE aligns each label's text with its spinner.
		limiterPanelLayout.setVerticalGroup(limiterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
			limiterPanelLayout
				.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					limiterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(ignitionLabel)
						.addComponent(ignitionSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(degreesLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(
					limiterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rpmLabel).addComponent(rpmSpinner,
							javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(
					limiterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(fuelSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(fuelLabel).addComponent(percentLabel)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		inputPanel.setBorder(BorderFactory.createTitledBorder("Configurações da entrada"));

		pullupLabel.setText("Resistor de pullup");

		triggerCombo.setPreferredSize(new java.awt.Dimension(130, 22));
		// Writes the selected "sinalAcionamento" option with writeComboValue. If the connection is
		// ready, it also sends the value with writeComboValueBlock and shows the restart notice.
		triggerCombo.addActionListener(new TriggerSignalListener(this));

		polarityLabel.setText("Nível do sinal quando acionado");

		polarityCombo.setPreferredSize(new java.awt.Dimension(130, 22));
		polarityCombo.addActionListener(new PolarityListener(this));

		javax.swing.GroupLayout inputPanelLayout = new javax.swing.GroupLayout(inputPanel);
		inputPanel.setLayout(inputPanelLayout);
		// The combo group is created non-resizable, so both combos take the width of the wider one
		// rather than stretching with the panel.
		inputPanelLayout.setHorizontalGroup(inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
			inputPanelLayout
				.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(pullupLabel).addComponent(
						polarityLabel)).addGap(91, 91, 91)
				.addGroup(
					inputPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
						.addComponent(triggerCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(polarityCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// The polarity row sits above the trigger row. Expanding gaps above and below leave room
		// for the rows to shift if the panel grows taller.
		inputPanelLayout.setVerticalGroup(inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
			javax.swing.GroupLayout.Alignment.TRAILING,
			inputPanelLayout
				.createSequentialGroup()
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(
					inputPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(polarityCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(polarityLabel)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(
					inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(triggerCombo,
							javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(
							pullupLabel)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Both bordered panels are stacked in one column and stretch to the content width, with
		// the input panel wanting 756 px.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
			contentPanelLayout
				.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(limiterPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(inputPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE)).addContainerGap()));
		// The bottom gap of at least 198 px keeps both panels at their preferred height, with
		// extra height going below them.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
			contentPanelLayout
				.createSequentialGroup()
				.addContainerGap()
				.addComponent(limiterPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(inputPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(198, Short.MAX_VALUE)));

		limiterPanel.getAccessibleContext().setAccessibleDescription("");

		// contentPanel's 760x342 preferred size decides when the scroll pane shows scroll bars.
		scrollPane.setViewportView(contentPanel);

		add(scrollPane, java.awt.BorderLayout.CENTER);

		// Each spinner model comes from the stored value and rules for its key in the
		// "limitburnout" group. Any change events fired while these are installed are ignored,
		// because initializing is still true.
		SpinnerNumberModel model = ValueConverter.createSpinnerModel(config, "limitburnout", "retardoIgnicao");
		ignitionSpinner.setModel(model);

		model = ValueConverter.createSpinnerModel(config, "limitburnout", "rpmLimite");
		rpmSpinner.setModel(model);

		model = ValueConverter.createSpinnerModel(config, "limitburnout", "combustExtra");
		fuelSpinner.setModel(model);

		// Options come from PropertiesM, and the selection is set to the display form of the
		// stored value. For a non-editable combo, a display value that is not in the list leaves
		// the model's default first item selected.
		polarityCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("limitburnout", "polaridadeSinal")));
		polarityCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "limitburnout", "polaridadeSinal"));

		triggerCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("limitburnout", "sinalAcionamento")));
		triggerCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "limitburnout", "sinalAcionamento"));

		// Must stay the last step. From here on, every spinner or combo change writes to config,
		// and to the ECU when connected.
		initializing = false;
	}

	/**
	 * These components only take part in the layout, so no listener needs them.
	 */
	private JLabel					degreesLabel;
	private JLabel					fuelLabel;
	private JLabel					ignitionLabel;
	private JPanel					contentPanel;
	private JPanel					inputPanel;
	private JPanel					limiterPanel;
	private JLabel					percentLabel;
	private JLabel					polarityLabel;
	private JLabel					pullupLabel;
	private JLabel					rpmLabel;
	private JScrollPane				scrollPane;
	private JLabel					titleLabel;

}
