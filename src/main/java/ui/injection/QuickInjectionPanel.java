/*
 * Builds the quick-injection tuning screen: a scrolling form with acceleration-enrichment
 * settings, a TPS table, a MAP table and cold-engine adjustments, all loaded from an EcuMemory at
 * construction. Every editable control gets its own listener object. The handler methods below and
 * EnrichmentAdjustListener validate spinner values, write the value to the store, and write it to
 * the SerialEcu only when it reports ready. The initializing flag stays true until the
 * constructor's last step, so selections and models loaded during setup are not written back. The
 * acceleration-source combo decides whether the TPS or the MAP controls and table are active.
 */
package ui.injection;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import resources.PropertiesM;
import widgets.TableGridPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public final class QuickInjectionPanel extends JPanel {
	private MainFrame tuneContext;
	/**
	 * Package-private so the listener classes in this package can reach the link, the store and
	 * the tables. Every ECU write in this class and in EnrichmentAdjustListener is gated by
	 * ecuConnection.isReady().
	 */
	SerialEcu ecuConnection;
	EcuMemory configStore;
	TableGridPanel tpsTable;
	TableGridPanel mapTable;
	/**
	 * Axis captions that the constructor places beside each table with setBounds.
	 * accelSourceChanged enables or disables them together with their table.
	 */
	JLabel tpsEnrichmentLabel = new JLabel("Enriquecimento (%)");
	JLabel tpsRateLabel = new JLabel("Taxa de variação do TPS (%/s)");
	JLabel mapEnrichmentLabel = new JLabel("Enriquecimento (%)");
	JLabel mapRateLabel = new JLabel("Taxa de variação do MAP (kPa/s)");
	/**
	 * Starts true and is cleared only as the constructor's last statement. Each handler tests it,
	 * so change and action events fired while stored values are loaded never reach the store or
	 * the ECU.
	 */
	boolean initializing = true;
	JSpinner enrichAdjustSpinner;
	JSpinner durationSpinner;
	JComboBox accelSourceCombo;
	JPanel mapPanel;
	JPanel tpsPanel;
	private JLabel titleLabel;
	private JLabel endTempUnitLabel;
	private JLabel enrichAdjustLabel;
	private JLabel startTempLabel;
	private JLabel durationLabel;
	private JLabel startRpmLabel;
	private JLabel endRpmLabel;
	private JLabel accelSourceLabel;
	private JLabel methodLabel;
	private JLabel durationUnitLabel;
	private JLabel endTempLabel;
	private JLabel enrichUnitLabel;
	private JLabel startTempUnitLabel;
	private JPanel contentPanel;
	private JPanel quickInjectionPanel;
	private JPanel tablesPanel;
	private JPanel coldEnrichPanel;
	private JScrollPane scrollPane;
	JLabel mapRateUnitLabel;
	JComboBox methodCombo;
	JLabel tpsRateUnitLabel;
	JSpinner endRpmSpinner;
	JSpinner startRpmSpinner;
	JSpinner minMapRateSpinner;
	JLabel minMapRateLabel;
	JSpinner minTpsRateSpinner;
	JLabel minTpsRateLabel;
	JSpinner endTempSpinner;
	JSpinner startTempSpinner;

	/**
	 * Widgets are created and their listeners attached before any model or selection is loaded.
	 * That order is why initializing must remain true until every model below has been set.
	 */
	public QuickInjectionPanel(EcuMemory config, SerialEcu connection, MainFrame context) {
		configStore = config;
		ecuConnection = connection;
		tuneContext = context;
		QuickInjectionPanel self = this;
		self.titleLabel = new JLabel();
		self.scrollPane = new JScrollPane();
		self.contentPanel = new JPanel();
		self.quickInjectionPanel = new JPanel();
		self.accelSourceLabel = new JLabel();
		self.accelSourceCombo = new JComboBox<>();
		self.methodLabel = new JLabel();
		self.minTpsRateLabel = new JLabel();
		self.minTpsRateSpinner = new JSpinner();
		self.minMapRateLabel = new JLabel();
		self.minMapRateSpinner = new JSpinner();
		self.durationLabel = new JLabel();
		self.durationSpinner = new JSpinner();
		self.startRpmLabel = new JLabel();
		self.startRpmSpinner = new JSpinner();
		self.endRpmLabel = new JLabel();
		self.endRpmSpinner = new JSpinner();
		self.methodCombo = new JComboBox<>();
		self.durationUnitLabel = new JLabel();
		self.tpsRateUnitLabel = new JLabel();
		self.mapRateUnitLabel = new JLabel();
		self.tablesPanel = new JPanel();
		self.tpsPanel = new JPanel();
		self.mapPanel = new JPanel();
		self.coldEnrichPanel = new JPanel();
		self.enrichAdjustLabel = new JLabel();
		self.startTempLabel = new JLabel();
		self.enrichAdjustSpinner = new JSpinner();
		self.startTempSpinner = new JSpinner();
		self.endTempLabel = new JLabel();
		self.endTempSpinner = new JSpinner();
		self.enrichUnitLabel = new JLabel();
		self.startTempUnitLabel = new JLabel();
		self.endTempUnitLabel = new JLabel();
		// The content panel below asks for 655 pixels of height, more than this 450-pixel panel
		// minus its 40-pixel title. At preferred size the form therefore scrolls vertically inside
		// scrollPane.
		self.setPreferredSize(new Dimension(770, 450));
		// Removing the panel from the hierarchy stops both table animations.
		self.addAncestorListener(new PanelAncestorListener(self));
		self.setLayout(new BorderLayout());
		self.titleLabel.setBackground(new Color(66, 66, 66));
		// Style 1 is Font.BOLD.
		self.titleLabel.setFont(new Font("Tahoma", 1, 18));
		self.titleLabel.setForeground(new Color(255, 255, 255));
		self.titleLabel.setText("    Injeção rápida");
		self.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		self.titleLabel.setMinimumSize(new Dimension(34, 40));
		self.titleLabel.setOpaque(true);
		self.titleLabel.setPreferredSize(new Dimension(770, 40));
		// The string "First" is BorderLayout.PAGE_START, so the title spans the top edge; the
		// scroll pane is added at "Center" further down.
		self.add(self.titleLabel, "First");
		self.scrollPane.setToolTipText("");
		self.contentPanel.setPreferredSize(new Dimension(760, 655));
		self.contentPanel.addComponentListener(new ResizeForwarder(self));
		self.quickInjectionPanel.setBorder(BorderFactory.createTitledBorder("Injeção rápida"));
		self.quickInjectionPanel.setMinimumSize(new Dimension(100, 142));
		self.quickInjectionPanel.setName("");
		self.accelSourceLabel.setText("Fonte de aceleração");
		self.accelSourceCombo.addActionListener(new AccelSourceListener(self));
		self.methodLabel.setText("Método de enriquecimento");
		self.minTpsRateLabel.setText("Taxa de variação mínima do TPS");
		self.minTpsRateSpinner.addChangeListener(new MinTpsRateListener(self));
		self.minMapRateLabel.setText("Taxa de variação mínima do MAP");
		// The MAP controls start disabled and the TPS controls start enabled, matching the index-0
		// branch of accelSourceChanged before any stored selection is applied.
		self.minMapRateLabel.setEnabled(false);
		self.minMapRateSpinner.setEnabled(false);
		self.minMapRateSpinner.addChangeListener(new MinMapRateListener(self));
		self.durationLabel.setText("Duração do enriquecimento");
		self.durationSpinner.addChangeListener(new DurationListener(self));
		self.startRpmLabel.setText("RPM de início");
		self.startRpmSpinner.addChangeListener(new StartRpmListener(self));
		self.endRpmLabel.setText("RPM de fim");
		self.endRpmSpinner.addChangeListener(new EndRpmListener(self));
		self.methodCombo.addActionListener(new EnrichmentMethodListener(self));
		self.durationUnitLabel.setText("ms");
		self.tpsRateUnitLabel.setText("%/s");
		self.mapRateUnitLabel.setText("kPa/s");
		self.mapRateUnitLabel.setEnabled(false);
		// In GroupLayout sizes, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
		// Short.MAX_VALUE. So addComponent(c, -2, 130, -2) pins a control at 130 pixels, because
		// its minimum and maximum both equal the preferred 130.
		GroupLayout quickInjectionLayout = new GroupLayout(self.quickInjectionPanel);
		self.quickInjectionPanel.setLayout(quickInjectionLayout);
		// Horizontal layout: a label column, a fixed 47-pixel gap, then the 130-wide inputs with
		// their unit labels, and the 190-wide method combo in the same column. The trailing
		// container gap prefers 318 pixels and can grow to absorb extra width.
		quickInjectionLayout.setHorizontalGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(quickInjectionLayout.createSequentialGroup().addContainerGap()
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(self.accelSourceLabel)
								.addComponent(self.methodLabel).addComponent(self.minTpsRateLabel).addComponent(self.minMapRateLabel).addComponent(self.durationLabel).addComponent(self.startRpmLabel)
								.addComponent(self.endRpmLabel)).addGap(47, 47, 47)
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(quickInjectionLayout.createSequentialGroup()
										.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(self.accelSourceCombo, -2, 130, -2)
												.addComponent(self.minTpsRateSpinner, -2, 130, -2).addComponent(self.minMapRateSpinner, -2, 130, -2).addComponent(self.durationSpinner, -2, 130, -2)
												.addComponent(self.startRpmSpinner, -2, 130, -2).addComponent(self.endRpmSpinner, -2, 130, -2))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(self.durationUnitLabel)
												.addComponent(self.tpsRateUnitLabel).addComponent(self.mapRateUnitLabel))).addComponent(self.methodCombo, -2, 190, -2)).addContainerGap(318, 32767)));
		// Rows are baseline-aligned so label, input and unit line up. They run source, method,
		// duration, TPS rate, MAP rate, start RPM, end RPM. The last row puts a container gap
		// after the end-RPM spinner to close the panel.
		quickInjectionLayout.setVerticalGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(quickInjectionLayout.createSequentialGroup().addContainerGap()
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.accelSourceCombo, -1, -1, -2)
								.addComponent(self.accelSourceLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.methodLabel)
								.addComponent(self.methodCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.durationLabel)
								.addComponent(self.durationSpinner, -2, -1, -2).addComponent(self.durationUnitLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.minTpsRateLabel)
								.addComponent(self.minTpsRateSpinner, -2, -1, -2).addComponent(self.tpsRateUnitLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.minMapRateLabel)
								.addComponent(self.minMapRateSpinner, -2, -1, -2).addComponent(self.mapRateUnitLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.startRpmLabel)
								.addComponent(self.startRpmSpinner, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(quickInjectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(self.endRpmLabel)
								.addGroup(GroupLayout.Alignment.TRAILING,
										quickInjectionLayout.createSequentialGroup().addComponent(self.endRpmSpinner, -2, -1, -2).addContainerGap()))));
		// The minimum size keeps the tables section at least 64 pixels tall when space is short.
		self.tablesPanel.setBorder(BorderFactory.createTitledBorder("Tabelas de injeção rápida"));
		self.tablesPanel.setMinimumSize(new Dimension(100, 64));
		self.tpsPanel.setBorder(BorderFactory.createTitledBorder("Injeção por TPS"));
		GroupLayout tpsPanelLayout = new GroupLayout(self.tpsPanel);
		self.tpsPanel.setLayout(tpsPanelLayout);
		// The groups hold only a gap, giving zero preferred width and 97 preferred height. The
		// table and its captions are positioned later with setBounds, not through these groups.
		tpsPanelLayout.setHorizontalGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, 32767));
		tpsPanelLayout.setVerticalGroup(tpsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 97, 32767));
		self.mapPanel.setBorder(BorderFactory.createTitledBorder("Injeção por MAP"));
		self.mapPanel.setEnabled(false);
		GroupLayout mapPanelLayout = new GroupLayout(self.mapPanel);
		self.mapPanel.setLayout(mapPanelLayout);
		mapPanelLayout.setHorizontalGroup(mapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, 32767));
		mapPanelLayout.setVerticalGroup(mapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 97, 32767));
		GroupLayout tablesLayout = new GroupLayout(self.tablesPanel);
		self.tablesPanel.setLayout(tablesLayout);
		// Both table panels stretch from DEFAULT_SIZE up to Short.MAX_VALUE horizontally and stack
		// at preferred height, with all vertical slack left below them.
		tablesLayout.setHorizontalGroup(tablesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(tablesLayout.createSequentialGroup().addContainerGap()
						.addGroup(tablesLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(self.tpsPanel, -1, -1, 32767)
								.addComponent(self.mapPanel, -1, -1, 32767)).addContainerGap()));
		tablesLayout.setVerticalGroup(tablesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(tablesLayout.createSequentialGroup().addContainerGap().addComponent(self.tpsPanel, -2, -1, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(self.mapPanel, -2, -1, -2)
						.addContainerGap(-1, 32767)));
		self.coldEnrichPanel.setBorder(BorderFactory.createTitledBorder("Ajustes de injeção rápida para o motor frio"));
		self.enrichAdjustLabel.setText("Ajuste do enriquecimento");
		self.startTempLabel.setText("Temperatura de início");
		self.enrichAdjustSpinner.addChangeListener(new EnrichmentAdjustListener(self));
		self.startTempSpinner.addChangeListener(new StartTempListener(self));
		self.endTempLabel.setText("Temperatura de fim");
		self.endTempSpinner.addChangeListener(new EndTempListener(self));
		self.enrichUnitLabel.setText("%");
		self.startTempUnitLabel.setText("ºC");
		self.endTempUnitLabel.setText("ºC");
		GroupLayout coldEnrichLayout = new GroupLayout(self.coldEnrichPanel);
		self.coldEnrichPanel.setLayout(coldEnrichLayout);
		// Cold-engine rows: a label column, a fixed 89-pixel gap, then 130-wide spinners, each
		// followed by its unit label.
		coldEnrichLayout.setHorizontalGroup(coldEnrichLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(coldEnrichLayout.createSequentialGroup().addContainerGap()
						.addGroup(coldEnrichLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(self.enrichAdjustLabel)
								.addComponent(self.startTempLabel).addComponent(self.endTempLabel)).addGap(89, 89, 89)
						.addGroup(coldEnrichLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(coldEnrichLayout.createSequentialGroup().addComponent(self.endTempSpinner, -2, 130, -2)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(self.endTempUnitLabel))
								.addGroup(coldEnrichLayout.createSequentialGroup().addComponent(self.enrichAdjustSpinner, -2, 130, -2)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(self.enrichUnitLabel))
								.addGroup(coldEnrichLayout.createSequentialGroup().addComponent(self.startTempSpinner, -2, 130, -2)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(self.startTempUnitLabel))).addContainerGap(-1, 32767)));
		coldEnrichLayout.setVerticalGroup(coldEnrichLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(coldEnrichLayout.createSequentialGroup().addContainerGap()
						.addGroup(coldEnrichLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.enrichAdjustLabel)
								.addComponent(self.enrichAdjustSpinner, -2, -1, -2).addComponent(self.enrichUnitLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(coldEnrichLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.startTempLabel)
								.addComponent(self.startTempSpinner, -2, -1, -2).addComponent(self.startTempUnitLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(coldEnrichLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(self.endTempLabel)
								.addComponent(self.endTempSpinner, -2, -1, -2).addComponent(self.endTempUnitLabel)).addContainerGap(-1, 32767)));
		GroupLayout contentLayout = new GroupLayout(self.contentPanel);
		self.contentPanel.setLayout(contentLayout);
		// The three sections stretch to the full width. coldEnrichPanel prefers 748 pixels wide,
		// which sets the width the content column asks for.
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(self.quickInjectionPanel, -1, -1, 32767)
								.addComponent(self.tablesPanel, GroupLayout.Alignment.TRAILING, -1, -1, 32767).addComponent(self.coldEnrichPanel, -1, 748, 32767))
						.addContainerGap()));
		// Sections stack at preferred height, leaving a bottom gap of at least 20 pixels that
		// grows with extra height.
		contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentLayout.createSequentialGroup().addContainerGap().addComponent(self.quickInjectionPanel, -2, -1, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(self.tablesPanel, -2, -1, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(self.coldEnrichPanel, -2, -1, -2)
						.addContainerGap(20, 32767)));
		self.scrollPane.setViewportView(self.contentPanel);
		self.add(self.scrollPane, "Center");
		// Combo items come from the option list for metodoInjecao, and the stored setting is
		// selected by its display text. Selection changes here happen while initializing is true,
		// so methodChanged writes nothing for them.
		methodCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("injecaorapida", "metodoInjecao")));
		methodCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "injecaorapida", "metodoInjecao"));
		// Each spinner's model is built from config under the same key that its handler later
		// validates and writes. Those keys must stay identical, or edits would go to a different
		// setting than the one shown.
		SpinnerNumberModel durationModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "duracaoInjecao");
		durationSpinner.setModel(durationModel);
		SpinnerNumberModel minTpsRateModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "taxaMINtps");
		minTpsRateSpinner.setModel(minTpsRateModel);
		SpinnerNumberModel minMapRateModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "taxaMINmap");
		minMapRateSpinner.setModel(minMapRateModel);
		SpinnerNumberModel startRpmModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "rpmInicio");
		startRpmSpinner.setModel(startRpmModel);
		SpinnerNumberModel endRpmModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "rpmFim");
		endRpmSpinner.setModel(endRpmModel);
		// Both tables share the store, the link and tuneContext, each with its own key set.
		// accelSourceChanged dereferences tpsTable and mapTable, so both must exist before the
		// acceleration-source selection is loaded further down.
		tpsTable = new TableGridPanel(config, connection, "injecaorapida", "taxaVarTPS", "pulsoInjecaoTPS", "tpsDOT", tuneContext);
		tpsPanel.add(tpsTable);
		// Size comes from the cell metrics: width = cellWidth*columnCount+2 and height =
		// cellHeight*(rowCount+1)+2. For example, 50x20 cells, 8 columns and 2 rows give 402x62,
		// placed at offset (30,36).
		tpsTable.setBounds(30, 36, tpsTable.cellWidth * tpsTable.columnCount + 2, tpsTable.cellHeight * (tpsTable.rowCount + 1) + 2);
		tpsPanel.add(tpsEnrichmentLabel);
		// Captions sit 5 pixels right of the table, at a quarter and three quarters of its height.
		// Integer division happens before the multiply: for height 62 the offsets are 62/4=15 and
		// 15*3=45 (not 46), giving y = 51 and 81.
		tpsEnrichmentLabel.setBounds(30 + tpsTable.getWidth() + 5, 36 + tpsTable.getHeight() / 4, 150, 16);
		tpsPanel.add(tpsRateLabel);
		tpsRateLabel.setBounds(30 + tpsTable.getWidth() + 5, 36 + tpsTable.getHeight() / 4 * 3, 180, 16);
		// Same construction and geometry as the TPS table, using the MAP rate and pulse keys.
		mapTable = new TableGridPanel(config, connection, "injecaorapida", "taxaVarMAP", "pulsoInjecaoMAP", "mapDOT", tuneContext);
		mapPanel.add(mapTable);
		mapTable.setBounds(30, 36, mapTable.cellWidth * mapTable.columnCount + 2, mapTable.cellHeight * (mapTable.rowCount + 1) + 2);
		mapPanel.add(mapEnrichmentLabel);
		mapEnrichmentLabel.setBounds(30 + mapTable.getWidth() + 5, 36 + mapTable.getHeight() / 4, 150, 16);
		mapPanel.add(mapRateLabel);
		mapRateLabel.setBounds(30 + mapTable.getWidth() + 5, 36 + mapTable.getHeight() / 4 * 3, 180, 16);
		// Loaded only after both tables exist. Selecting the stored source fires an action event
		// on the combo; if that reaches accelSourceChanged, it switches which side is enabled but
		// writes nothing while initializing is true.
		accelSourceCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("injecaorapida", "fonteAceleracao")));
		accelSourceCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "injecaorapida", "fonteAceleracao"));
		// The cold-engine spinner models follow the same per-key rule as the spinners above.
		SpinnerNumberModel enrichAdjustModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "ajusteInjecao");
		enrichAdjustSpinner.setModel(enrichAdjustModel);
		SpinnerNumberModel startTempModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "tempInicio");
		startTempSpinner.setModel(startTempModel);
		SpinnerNumberModel endTempModel = ValueConverter.createSpinnerModel(config, "injecaorapida", "tempFim");
		endTempSpinner.setModel(endTempModel);
		// From here on, user edits are validated, stored and sent.
		initializing = false;
	}

	/**
	 * Empty body: a call changes neither layout nor settings.
	 */
	void contentResized(ComponentEvent event) {
	}

	// Switches the panel between TPS-based and MAP-based acceleration enrichment.
	void accelSourceChanged(ActionEvent event) {
		// Index 0 activates the TPS side: its rate spinner, unit, panel, table and captions are
		// enabled, and every MAP counterpart is disabled. The tables are switched with
		// setInteractive rather than setEnabled.
		if (accelSourceCombo.getSelectedIndex() == 0) {
			minTpsRateLabel.setEnabled(true);
			minTpsRateSpinner.setEnabled(true);
			tpsRateUnitLabel.setEnabled(true);
			tpsPanel.setEnabled(true);
			tpsTable.setInteractive(true);
			tpsEnrichmentLabel.setEnabled(true);
			tpsRateLabel.setEnabled(true);
			minMapRateLabel.setEnabled(false);
			minMapRateSpinner.setEnabled(false);
			mapRateUnitLabel.setEnabled(false);
			mapPanel.setEnabled(false);
			mapTable.setInteractive(false);
			mapEnrichmentLabel.setEnabled(false);
			mapRateLabel.setEnabled(false);
		} else {
			minTpsRateLabel.setEnabled(false);
			minTpsRateSpinner.setEnabled(false);
			tpsRateUnitLabel.setEnabled(false);
			tpsPanel.setEnabled(false);
			tpsTable.setInteractive(false);
			tpsEnrichmentLabel.setEnabled(false);
			tpsRateLabel.setEnabled(false);
			minMapRateLabel.setEnabled(true);
			minMapRateSpinner.setEnabled(true);
			mapRateUnitLabel.setEnabled(true);
			mapPanel.setEnabled(true);
			mapTable.setInteractive(true);
			mapEnrichmentLabel.setEnabled(true);
			mapRateLabel.setEnabled(true);
		}
		// Store first, then ECU. writeComboValueBlock takes no value and sends what is already
		// in configStore, so reversing the order would transmit the old selection.
		if (!initializing) {
			// The selected item is written without a validation step; the items come from the
			// configured option list.
			ValueConverter.writeComboValue(configStore, accelSourceCombo.getSelectedItem(), "injecaorapida", "fonteAceleracao");
			if (ecuConnection.isReady()) {
				ValueConverter.writeComboValueBlock(ecuConnection, configStore, "injecaorapida", "fonteAceleracao");
			}
		}
	}

	// Spinner callbacks: validate the value, store it and, when connected, send it to the ECU.
	void minTpsRateChanged(ChangeEvent event) {
		if (!initializing) {
			// When validateValue returns a different value, setValue fires a nested change event,
			// so this handler re-enters with the corrected value before the outer call goes on.
			minTpsRateSpinner.setValue(ValueConverter.validateValue(minTpsRateSpinner.getValue(), "injecaorapida", "taxaMINtps"));
			// The value is re-read from the spinner, so the store and the ECU receive exactly what
			// the spinner now shows.
			ValueConverter.writeValue(configStore, minTpsRateSpinner.getValue(), "injecaorapida", "taxaMINtps");
			// When the link is not ready, the edit still lands in configStore, and only the ECU
			// copy lags.
			if (ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(ecuConnection, configStore, minTpsRateSpinner.getValue(), "injecaorapida", "taxaMINtps");
			}
		}
	}

	/**
	 * The handler does not check the acceleration source. It writes whenever initializing is
	 * false, even though its spinner is disabled while TPS is selected.
	 */
	void minMapRateChanged(ChangeEvent event) {
		if (!initializing) {
			minMapRateSpinner.setValue(ValueConverter.validateValue(minMapRateSpinner.getValue(), "injecaorapida", "taxaMINmap"));
			ValueConverter.writeValue(configStore, minMapRateSpinner.getValue(), "injecaorapida", "taxaMINmap");
			if (ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(ecuConnection, configStore, minMapRateSpinner.getValue(), "injecaorapida", "taxaMINmap");
			}
		}
	}

	/**
	 * Duration follows the same validate, store, then send order, keyed by duracaoInjecao.
	 */
	void durationChanged(ChangeEvent event) {
		if (!initializing) {
			durationSpinner.setValue(ValueConverter.validateValue(durationSpinner.getValue(), "injecaorapida", "duracaoInjecao"));
			ValueConverter.writeValue(configStore, durationSpinner.getValue(), "injecaorapida", "duracaoInjecao");
			if (ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(ecuConnection, configStore, durationSpinner.getValue(), "injecaorapida", "duracaoInjecao");
			}
		}
	}

	/**
	 * Each RPM bound is validated alone against its own key; start and end are not compared with
	 * each other here.
	 */
	void startRpmChanged(ChangeEvent event) {
		if (!initializing) {
			startRpmSpinner.setValue(ValueConverter.validateValue(startRpmSpinner.getValue(), "injecaorapida", "rpmInicio"));
			ValueConverter.writeValue(configStore, startRpmSpinner.getValue(), "injecaorapida", "rpmInicio");
			if (ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(ecuConnection, configStore, startRpmSpinner.getValue(), "injecaorapida", "rpmInicio");
			}
		}
	}

	/**
	 * Mirrors startRpmChanged for the rpmFim key.
	 */
	void endRpmChanged(ChangeEvent event) {
		if (!initializing) {
			endRpmSpinner.setValue(ValueConverter.validateValue(endRpmSpinner.getValue(), "injecaorapida", "rpmFim"));
			ValueConverter.writeValue(configStore, endRpmSpinner.getValue(), "injecaorapida", "rpmFim");
			if (ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(ecuConnection, configStore, endRpmSpinner.getValue(), "injecaorapida", "rpmFim");
			}
		}
	}

	/**
	 * No validation step is applied to the combo item. Unlike accelSourceChanged, a change here
	 * toggles no other controls.
	 */
	void methodChanged(ActionEvent event) {
		if (!initializing) {
			ValueConverter.writeComboValue(configStore, methodCombo.getSelectedItem(), "injecaorapida", "metodoInjecao");
			if (ecuConnection.isReady()) {
				ValueConverter.writeComboValueBlock(ecuConnection, configStore, "injecaorapida", "metodoInjecao");
			}
		}
	}

	/**
	 * Start and end temperatures are validated independently, each against its own key.
	 */
	void startTempChanged(ChangeEvent event) {
		if (!initializing) {
			startTempSpinner.setValue(ValueConverter.validateValue(startTempSpinner.getValue(), "injecaorapida", "tempInicio"));
			ValueConverter.writeValue(configStore, startTempSpinner.getValue(), "injecaorapida", "tempInicio");
			if (ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(ecuConnection, configStore, startTempSpinner.getValue(), "injecaorapida", "tempInicio");
			}
		}
	}

	/**
	 * Same sequence for tempFim: the corrected value is stored first, then sent if the link is
	 * ready.
	 */
	void endTempChanged(ChangeEvent event) {
		if (!initializing) {
			endTempSpinner.setValue(ValueConverter.validateValue(endTempSpinner.getValue(), "injecaorapida", "tempFim"));
			ValueConverter.writeValue(configStore, endTempSpinner.getValue(), "injecaorapida", "tempFim");
			if (ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(ecuConnection, configStore, endTempSpinner.getValue(), "injecaorapida", "tempFim");
			}
		}
	}
}
