/*
 * Builds the idle ignition control screen: a mode selector, a start-delay combo, RPM and TPS limit
 * spinners and a grid of ignition point against RPM difference, all bound to the
 * "controlelentaignicao" section of the ECU memory. The constructor first creates the widgets,
 * then loads their current values from config through ValueConverter, and only then clears the
 * loading flag. After that, each widget handler writes its value to config and, when the serial
 * connection is ready, also sends it to the ECU. The mode combo decides whether the other controls
 * are enabled, and the chart animation is stopped when the panel leaves its window hierarchy.
 */
package ignition;

import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.TuningMenus;
import resources.PropertiesM;
import widgets.TableGridPanel;

/**
 * Painel de configuração do controle de marcha lenta por ignição.
 */
@SuppressWarnings("serial")
public final class IgnitionIdlePanel extends javax.swing.JPanel {
    MainFrame context;
    SerialEcu connection;
    EcuMemory config;
    TableGridPanel curveChart;
    JLabel degreesLabel = new JLabel("Ponto(graus)");
    JLabel rpmDiffLabel = new JLabel("Diferença de RPM");
    /**
     * True while the constructor fills the widgets, so that listeners fired by this loading do not
     * write back to config or the ECU. It is cleared as the last step of the constructor.
     */
    boolean loading = true;

/**
     * Construtor que recebe as instâncias da memória e conexão.
     *
     * @param config instância da memória de configuração da ECU
     * @param connection instância da conexão serial
     * @param context frame principal
     */
	public IgnitionIdlePanel(EcuMemory config, SerialEcu connection, MainFrame context) {
		this.context = context;
		this.config = config;
		this.connection = connection;
		// Must run first because it creates every widget and registers its listener; the models
		// set below replace the empty defaults.
		initComponents();

		// Inicializa spinners, combos e a tabela de ponto
		delayCombo.setModel(new DefaultComboBoxModel<Object>(PropertiesM.getOptionValues("controlelentaignicao", "atrasoInicioControle")));
		delayCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "controlelentaignicao", "atrasoInicioControle"));
		// Spinner models are built by ValueConverter from the stored values; any change events
		// fired here are likewise ignored while loading.
		javax.swing.SpinnerNumberModel rpmMaxModel = ValueConverter.createSpinnerModel(config, "controlelentaignicao", "rpmMax");
		rpmMaxSpinner.setModel(rpmMaxModel);
		javax.swing.SpinnerNumberModel tpsMaxModel = ValueConverter.createSpinnerModel(config, "controlelentaignicao", "tpsMax");
		tpsMaxSpinner.setModel(tpsMaxModel);
		// The chart must exist before the mode combo is filled below, because
		// modeComboActionPerformed calls curveChart.setInteractive.
		curveChart = new TableGridPanel(config, connection, "controlelentaignicao", "diferencaRPMMarchaLenta", "pontoIgnicaoMarchaLenta", "rpm", context);
		ignitionPanel.add(curveChart);
		// The size comes from the grid: cellWidth*columnCount+2 pixels wide and
		// cellHeight*(rowCount+1)+2 high. For example, 40-pixel cells in 10 columns give a width
		// of 402, and 20-pixel cells with 2 rows give a height of 62. The chart is placed at a
		// fixed 30,36 offset inside ignitionPanel.
		curveChart.setBounds(30, 36, curveChart.cellWidth*curveChart.columnCount+2,
				curveChart.cellHeight*(curveChart.rowCount+1)+2);
		ignitionPanel.add(degreesLabel);
		// Both axis labels sit 5 pixels to the right of the chart, at one quarter and three
		// quarters of its height. For a 100-pixel chart that puts them at y 61 and y 111.
		degreesLabel.setBounds(30+curveChart.getWidth()+5, 36+curveChart.getHeight()/4, 180, 16);
		ignitionPanel.add(rpmDiffLabel);
		rpmDiffLabel.setBounds(30+curveChart.getWidth()+5, 36+(curveChart.getHeight()/4)*3, 180, 16);
		// Filled last, so that its handler, if the selection fires it, applies the initial enable
		// state of the dependent controls while loading still blocks any writes.
		modeCombo.setModel(new DefaultComboBoxModel<Object>(PropertiesM.getOptionValues("controlelentaignicao", "modoControlePonto")));
		modeCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "controlelentaignicao", "modoControlePonto"));
		
		loading = false;
	}

	/**
	 * Runs on every mode selection, including one fired during construction. The value is stored
	 * in config, and sent to the ECU when the link is ready, only once loading is over. The enable
	 * toggling below runs in every case.
	 */
	private void modeComboActionPerformed(ActionEvent evt) {
		if(!loading) {
			ValueConverter.writeComboValue(config, modeCombo.getSelectedItem(), "controlelentaignicao", "modoControlePonto");
			if(connection.isReady()) {
				ValueConverter.writeComboValueBlock(connection, config, "controlelentaignicao", "modoControlePonto"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Index 0 disables every dependent control and makes the chart read-only; any other index
		// enables all of them.
		if(modeCombo.getSelectedIndex() == 0) {
			delayCombo.setEnabled(false);
			delayLabel.setEnabled(false);
			secondsLabel.setEnabled(false);
			rpmMaxSpinner.setEnabled(false);
			rpmMaxLabel.setEnabled(false);
			tpsMaxSpinner.setEnabled(false);
			tpsMaxLabel.setEnabled(false);
			percentLabel.setEnabled(false);
			ignitionPanel.setEnabled(false);
			curveChart.setInteractive(false);
			degreesLabel.setEnabled(false);
			rpmDiffLabel.setEnabled(false);
		} else {
			delayCombo.setEnabled(true);
			delayLabel.setEnabled(true);
			secondsLabel.setEnabled(true);
			rpmMaxSpinner.setEnabled(true);
			rpmMaxLabel.setEnabled(true);
			tpsMaxSpinner.setEnabled(true);
			tpsMaxLabel.setEnabled(true);
			percentLabel.setEnabled(true);
			ignitionPanel.setEnabled(true);
			curveChart.setInteractive(true);
			degreesLabel.setEnabled(true);
			rpmDiffLabel.setEnabled(true);
		};
		// Runs on every call of this handler, whether or not anything was written.
		TuningMenus.refreshMenuStates(context);
	}

	/**
	 * Stores the chosen delay in config and then sends it to the ECU when connected; calls made
	 * while loading do nothing.
	 */
	private void delayComboActionPerformed(ActionEvent evt) {
		if(!loading) {
			ValueConverter.writeComboValue(config, delayCombo.getSelectedItem(), "controlelentaignicao", "atrasoInicioControle");
			if(connection.isReady()) {
				ValueConverter.writeComboValueBlock(connection, config, "controlelentaignicao", "atrasoInicioControle"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	/**
	 * The entered value goes through validateValue and the result is put back into the spinner
	 * before it is stored. If the validated value differs, setValue fires this handler again, and
	 * that inner call stores the corrected value. The outer call then stores the same value, so
	 * only validated values reach config and the ECU.
	 */
	private void rpmMaxStateChanged(ChangeEvent evt) {
		if(!loading) {
			rpmMaxSpinner.setValue(ValueConverter.validateValue(rpmMaxSpinner.getValue(), "controlelentaignicao", "rpmMax"));
			ValueConverter.writeValue(config, rpmMaxSpinner.getValue(), "controlelentaignicao", "rpmMax");
			if(connection.isReady()) {
				// The block write takes the spinner value directly, after config has already been
				// updated.
				ValueConverter.writeValueBlock(connection, config, rpmMaxSpinner.getValue(), "controlelentaignicao", "rpmMax"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	/**
	 * Follows the same flow as rpmMaxStateChanged for the TPS limit: validate, store in config,
	 * then send when connected.
	 */
	private void tpsMaxStateChanged(ChangeEvent evt) {
		if(!loading) {
			tpsMaxSpinner.setValue(ValueConverter.validateValue(tpsMaxSpinner.getValue(), "controlelentaignicao", "tpsMax"));
			ValueConverter.writeValue(config, tpsMaxSpinner.getValue(), "controlelentaignicao", "tpsMax");
			if(connection.isReady()) {
				ValueConverter.writeValueBlock(connection, config, tpsMaxSpinner.getValue(), "controlelentaignicao", "tpsMax"); //$NON-NLS-1$ //$NON-NLS-2$
			}	
		}
	}

	private void panelComponentResized(ComponentEvent evt) {
		// Nada a fazer ao redimensionar
	}
	
	/**
	 * Called when this panel or one of its ancestors is removed from the hierarchy; it stops the
	 * chart's animation.
	 */
	private void panelAncestorRemoved(AncestorEvent evt) {
		curveChart.stopAnimation();
	}

	private JLabel titleLabel;
	JComboBox delayCombo;
	JLabel delayLabel;
	JComboBox modeCombo;
	private JLabel modeLabel;
	private JPanel contentPanel;
	private JPanel settingsPanel;
	private JScrollPane scrollPane;
	JLabel percentLabel;
	JLabel secondsLabel;
	JPanel ignitionPanel;
	JSpinner rpmMaxSpinner;
	JLabel rpmMaxLabel;
	JSpinner tpsMaxSpinner;
	JLabel tpsMaxLabel;
	
	
	/**
	 * Creates and lays out all widgets and connects each listener to its handler method. The
	 * dependent controls start disabled, and only modeComboActionPerformed enables them.
	 */
	private void initComponents() {
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		settingsPanel = new JPanel();
		modeLabel = new JLabel();
		modeCombo = new JComboBox();
		delayLabel = new JLabel();
		delayCombo = new JComboBox();
		rpmMaxLabel = new JLabel();
		tpsMaxLabel = new JLabel();
		rpmMaxSpinner = new JSpinner();
		tpsMaxSpinner = new JSpinner();
		ignitionPanel = new JPanel();
		secondsLabel = new JLabel();
		percentLabel = new JLabel();

		// The content is 594 pixels tall, more than the space left under the 40-pixel title at
		// this 770x450 size, so the scroll pane added at the end can scroll vertically.
		setPreferredSize(new Dimension(770, 450));
		// Of the three ancestor events, only removal is acted on: it stops the chart animation.
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent evt) {}
			public void ancestorMoved(AncestorEvent evt) {}
			public void ancestorRemoved(AncestorEvent evt) {
				panelAncestorRemoved(evt);
			}
		});
		setLayout(new BorderLayout());

		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new Font("Tahoma", 1, 18)); //$NON-NLS-1$
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setText("    Controle de marcha lenta por ignição"); //$NON-NLS-1$
		titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new Dimension(770, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		scrollPane.setToolTipText(""); //$NON-NLS-1$

		contentPanel.setPreferredSize(new Dimension(760, 594));
		// Resize events are routed to panelComponentResized, which does nothing.
		contentPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				panelComponentResized(evt);
			}
		});

		settingsPanel.setBorder(BorderFactory.createTitledBorder("Configurações do controle de marcha lenta por ignição"));
		settingsPanel.setMinimumSize(new Dimension(100, 142));
		settingsPanel.setName(""); //$NON-NLS-1$

		modeLabel.setText("Modo de controle do ponto"); //$NON-NLS-1$

		modeCombo.setToolTipText(""); //$NON-NLS-1$
		modeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modeComboActionPerformed(evt);
			}
		});

		// From here on, each dependent control starts disabled; modeComboActionPerformed turns
		// them on for any mode index other than 0.
		delayLabel.setText("Atraso para início do controle"); //$NON-NLS-1$
		delayLabel.setEnabled(false);
		
		delayCombo.setEnabled(false);
		delayCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delayComboActionPerformed(evt);
			}
		});
		
		rpmMaxLabel.setText("RPM máximo"); //$NON-NLS-1$
		rpmMaxLabel.setEnabled(false);
		
		tpsMaxLabel.setText("TPS máximo"); //$NON-NLS-1$
		tpsMaxLabel.setEnabled(false);
		
		rpmMaxSpinner.setEnabled(false);
		rpmMaxSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				rpmMaxStateChanged(evt);
			}
		});
		
		tpsMaxSpinner.setEnabled(false);
		tpsMaxSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				tpsMaxStateChanged(evt);
			}
		});
		
		ignitionPanel.setBorder(BorderFactory.createTitledBorder("Ponto de ignição para marcha lenta"));
		ignitionPanel.setEnabled(false);
		// ignitionPanel's groups hold only gaps: its width is 0 to 32767, and its height is 0 to
		// 32767 with a preferred value of 100, which gives the chart area a 100-pixel preferred
		// height. The chart and its labels are placed by setBounds in the constructor, not by this
		// layout.
		GroupLayout ignitionPanelLayout = new GroupLayout(ignitionPanel);
		ignitionPanel.setLayout(ignitionPanelLayout);
		ignitionPanelLayout.setHorizontalGroup(
			ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 0, 32767)
		);
		ignitionPanelLayout.setVerticalGroup(
			ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 100, 32767)
		);

		secondsLabel.setText("segundos"); //$NON-NLS-1$
		secondsLabel.setEnabled(false);


		percentLabel.setText("%"); //$NON-NLS-1$
		percentLabel.setEnabled(false);
		// Horizontally, the labels form one column, followed by a fixed 132-pixel gap and then a
		// non-resizable column (false), so the combos and spinners share one width, with the mode
		// combo preferring 130. The unit labels come next, and a 0 to 251 gap takes any spare
		// width. ignitionPanel spans the full width, in parallel with this row.
		GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
		settingsPanel.setLayout(settingsPanelLayout);
		settingsPanelLayout.setHorizontalGroup(
			settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(settingsPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(ignitionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)		
					.addGroup(settingsPanelLayout.createSequentialGroup()
						.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(modeLabel)
							.addComponent(delayLabel)
							.addComponent(rpmMaxLabel)
							.addComponent(tpsMaxLabel))
						.addGap(132, 132, 132)
						.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(modeCombo, 0, 130, 32767)
							.addComponent(delayCombo, 0, GroupLayout.DEFAULT_SIZE, 32767)
							.addComponent(rpmMaxSpinner)
							.addComponent(tpsMaxSpinner))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(secondsLabel)
							.addComponent(percentLabel))
						.addGap(0, 251, 32767)))
				.addContainerGap())
		);
		// Vertically, there are four baseline-aligned rows (mode, delay with seconds, RPM max, TPS
		// max with percent), then ignitionPanel at its preferred size, then a bottom gap that can
		// stretch.
		settingsPanelLayout.setVerticalGroup(
			settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(settingsPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(modeCombo)
					.addComponent(modeLabel))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(delayLabel)
					.addComponent(delayCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(secondsLabel))	
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(rpmMaxLabel)
					.addComponent(rpmMaxSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(tpsMaxLabel)
					.addComponent(tpsMaxSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(percentLabel))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(ignitionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, 32767))
		);

		// settingsPanel fills the width, and the 318-pixel preferred bottom gap keeps it at its
		// preferred height at the top of the content.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
				.addContainerGap())
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(318, 32767))
		);

		scrollPane.setViewportView(contentPanel);

		add(scrollPane, BorderLayout.CENTER);
	}

}
