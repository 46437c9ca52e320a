/*
 * Builds a scrollable Swing form for the injection settings and keeps each control in step with an
 * EcuMemory and, when the serial link is ready, with the ECU. The constructor lays out five titled
 * sections and fills every combo box and spinner from the "configsinjecao" entries in memory. It
 * also embeds two TableGridPanel grids and clears the initializing flag last, so the write paths
 * in the handlers skip events fired while values load. Each handler stores the changed value in
 * projectConfig first and sends that key to the ECU only if ecuLink.isReady(); several then
 * recompute reqFuel from the stored values and write it the same way. Changing the control
 * algorithm or the load source reconfigures CalibrationMap tables held here and by MainFrame, and
 * for "TPS" clamps their axis entries and queues checksummed one-entry writes.
 */
package ui.injection;

import app.ecu.EcuMemory;
import app.io.Crc32Util;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import app.ui.TuningMenus;
import resources.PropertiesM;
import widgets.CalibrationMap;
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
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;

/**
 * A final panel built around one EcuMemory, one serial link, two caller-supplied CalibrationMap
 * tables and the MainFrame. The values it shows at start come from the EcuMemory passed in, read
 * through ValueConverter and PropertiesM, and not from the link.
 */
public final class InjectionConfigPanel extends JPanel {

    /**
     * Checked with isReady before every send. When it is not ready, a handler changes only
     * projectConfig, so memory and ECU can differ until the value is sent again.
     */
    SerialEcu ecuLink;
    /**
     * Local store that every handler writes before anything else. calcReqFuel reads from it, so
     * each changed value must be stored here before reqFuel is recomputed.
     */
    EcuMemory projectConfig;
    /**
     * Supplies the page tables reconfigured on algorithm and load-source changes and the restart
     * notice. It is also passed to TuningMenus.refreshMenuStates and to both TableGridPanel grids.
     */
    MainFrame engineTables;

    /**
     * Grid for the keys tensaoBateria and pulsoInjetor, placed by hand in batteryPanel, which has
     * no layout manager. The constructor creates it, and formAncestorAdded stops its animation.
     */
    TableGridPanel batteryTable;
    /**
     * Grid for the keys anguloInjecaoRPM and anguloInjecao, placed by explicit bounds inside
     * angleTablePanel. The constructor creates it, and formAncestorAdded stops its animation.
     */
    TableGridPanel angleTable;
    /**
     * Supplied by the caller and not built here. controlAlgorithmBoxActionPerformed reconfigures
     * it and, for "TPS", clamps its row values and writes them at offset i + 272.
     */
    CalibrationMap primaryTable;
    /**
     * Treated exactly like primaryTable in the algorithm handler, with the same clamp rule and the
     * same i + 272 offsets.
     */
    CalibrationMap secondaryTable;

    /**
     * Starts true because the setSelectedItem calls in the constructor make each JComboBox fire an
     * action event. Those events must not write the loaded values back. The constructor sets this
     * to false as its last change of state. Code placed after a handler's guard still runs during
     * loading.
     */
    boolean initializing = true;

    /**
     * Lives in batteryPanel beside batteryTable. Its text follows correctionModeBox: index 0 shows
     * the compensation caption and any other index the dead-time correction caption. This holds
     * both at construction and in correctionModeBoxActionPerformed.
     */
    JLabel correctionLabel = new JLabel("Quantidade de combustível(%)");

    /**
     * Its selected string decides the axis handling. Only the exact text "TPS" triggers the
     * doubling check in controlAlgorithmBoxActionPerformed.
     */
    JComboBox controlAlgorithmBox;
    private JPanel angleTablePanel;
    private JPanel batteryPanel;
    JSpinner deadTimeSpinner;
    JSpinner flowSpinner;

    /**
     * Starts disabled, together with its label. functionBoxActionPerformed enables both only while
     * functionBox is at a nonzero index.
     */
    JComboBox loadSourceBox;
    JLabel loadSourceLabel;
    /**
     * Index 0 keeps the load-source controls disabled. Any change also stores "funcao" and
     * refreshes the tuning menus.
     */
    JComboBox functionBox;
    JComboBox lambdaBox;
    private JLabel titleLabel;
    private JLabel deadTimeUnitLabel;
    private JLabel lambdaLabel;
    private JLabel injectionTypeLabel;
    private JLabel afrLabel;
    private JLabel primaryInjectorsLabel;
    private JLabel percentLabel;
    private JLabel flowUnitLabel;
    private JLabel functionLabel;
    private JLabel fuelRatioLabel;
    private JLabel algorithmLabel;
    private JLabel flowLabel;
    private JLabel dutyCycleLabel;
    private JLabel deadTimeLabel;
    private JLabel injectorCountLabel;
    private JLabel correctionModeLabel;
    private JPanel contentPanel;
    private JPanel generalPanel;
    private JPanel injectorPanel;
    private JPanel deadTimePanel;
    private JPanel anglePanel;
    private JPanel secondaryMapPanel;
    private JScrollPane scrollPane;
    JSpinner dutyCycleSpinner;
    /**
     * Disabled together with its label while injectionTypeBox is at index 1. In that case
     * injectionTypeBoxActionPerformed forces the stored method and copies it into this box.
     */
    JComboBox injectionMethodBox;
    JLabel injectionMethodLabel;
    JComboBox correctionModeBox;
    /**
     * A change here stores numeroInjetores and then recomputes reqFuel, because calcReqFuel reads
     * the stored count.
     */
    JComboBox injectorCountBox;
    JComboBox fuelRatioBox;
    JComboBox injectionTypeBox;


    /**
     * Order matters here. Every component is created before any layout refers to it, and listeners
     * are attached before the models are filled. initializing is cleared only after all values are
     * loaded, so populating the controls triggers no writes to memory or the ECU.
     */
    public InjectionConfigPanel(EcuMemory memory, SerialEcu ecuLink, CalibrationMap table,
            CalibrationMap table2, MainFrame context) {
        this.primaryTable = table;
        this.secondaryTable = table2;

        this.projectConfig = memory;
        this.ecuLink = ecuLink;
        this.engineTables = context;
        this.titleLabel = new JLabel();
        this.scrollPane = new JScrollPane();
        this.contentPanel = new JPanel();
        this.generalPanel = new JPanel();
        this.injectionMethodLabel = new JLabel();
        this.injectionMethodBox = new JComboBox();
        this.fuelRatioLabel = new JLabel();
        this.algorithmLabel = new JLabel();
        this.controlAlgorithmBox = new JComboBox();
        this.fuelRatioBox = new JComboBox();
        this.afrLabel = new JLabel();
        this.injectorCountBox = new JComboBox();
        this.injectorCountLabel = new JLabel();
        this.primaryInjectorsLabel = new JLabel();
        this.lambdaBox = new JComboBox();
        this.lambdaLabel = new JLabel();
        this.injectionTypeBox = new JComboBox();
        this.injectionTypeLabel = new JLabel();
        this.injectorPanel = new JPanel();
        this.flowLabel = new JLabel();
        this.dutyCycleLabel = new JLabel();
        this.percentLabel = new JLabel();
        this.flowUnitLabel = new JLabel();
        this.flowSpinner = new JSpinner();
        this.dutyCycleSpinner = new JSpinner();
        this.deadTimePanel = new JPanel();
        this.deadTimeLabel = new JLabel();
        this.deadTimeSpinner = new JSpinner();
        this.correctionModeLabel = new JLabel();
        this.correctionModeBox = new JComboBox();
        this.batteryPanel = new JPanel();
        this.deadTimeUnitLabel = new JLabel();
        this.anglePanel = new JPanel();
        this.angleTablePanel = new JPanel();
        this.secondaryMapPanel = new JPanel();
        this.loadSourceLabel = new JLabel();
        this.loadSourceBox = new JComboBox();
        this.functionBox = new JComboBox();
        this.functionLabel = new JLabel();

        // The panel prefers 770x450 while contentPanel prefers 760x765. That leaves 410 pixels
        // under the 40-pixel title, so the scroll pane needs a vertical bar at preferred size.
        setPreferredSize(new Dimension(770, 450));
        // The listener stops both small tables when the panel leaves the screen; see
        // formAncestorAdded.
        addAncestorListener(new InjectorAncestorListener(this));
        // BorderLayout with the title at "First" (page start) and the scroll pane at "Center", so
        // only the form area scrolls while the title stays fixed.
        setLayout(new BorderLayout());

        this.titleLabel.setBackground(new Color(66, 66, 66));
        this.titleLabel.setFont(new Font("Tahoma", 1, 18));
        this.titleLabel.setForeground(new Color(255, 255, 255));
        this.titleLabel.setText("    Configurações de injeção");
        // An unbounded maximum size lets BorderLayout stretch the title band across the full
        // width. The 40-pixel preferred height sets the band's thickness.
        this.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        this.titleLabel.setMinimumSize(new Dimension(34, 40));
        this.titleLabel.setOpaque(true);
        this.titleLabel.setPreferredSize(new Dimension(770, 40));
        add(this.titleLabel, "First");

        this.scrollPane.setToolTipText("");

        this.contentPanel.setName("");
        // The 765-pixel height is what makes the scroll pane scroll. It has to cover the five
        // stacked sections or the lower ones are clipped.
        this.contentPanel.setPreferredSize(new Dimension(760, 765));
        this.contentPanel.addComponentListener(new ControlResizeListener(this));

        this.generalPanel.setBorder(BorderFactory.createTitledBorder("Configurações gerais de injeção"));
        this.generalPanel.setMinimumSize(new Dimension(100, 197));
        this.generalPanel.setName("");

        this.injectionMethodLabel.setText("Método de injeção");

        this.injectionMethodBox.setToolTipText("");
        // Each control gets its own listener object that is handed this panel. The handler methods
        // below are package-private, so a listener in this package can call them.
        this.injectionMethodBox.addActionListener(new ControlSensorActionListener(this));

        this.fuelRatioLabel.setText("Proporção do combustível");

        this.algorithmLabel.setText("Algoritmo de controle");

        this.controlAlgorithmBox.addActionListener(new ControlAlgorithmActionListener(this));

        this.fuelRatioBox.addActionListener(new ControlStateActionListener(this));

        this.afrLabel.setText("AFR");

        this.injectorCountBox.addActionListener(new ControlValueActionListener(this));

        this.injectorCountLabel.setText("Número de injetores");

        this.primaryInjectorsLabel.setText("(número de injetores primários)");

        this.lambdaBox.addActionListener(new ControlRefreshActionListener(this));

        this.lambdaLabel.setText("Incorporar lambda");

        this.injectionTypeBox.addActionListener(new ControlResetActionListener(this));

        this.injectionTypeLabel.setText("Tipo de injeção");

        // The labels form one column and the boxes form a second column 67 pixels to the right.
        // The fuel-ratio box carries the "AFR" caption and the injector-count box carries the
        // primary-injectors note beside it.
        GroupLayout generalPanelLayout = new GroupLayout(this.generalPanel);
        this.generalPanel.setLayout(generalPanelLayout);
        generalPanelLayout.setHorizontalGroup(
                generalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(generalPanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.injectionMethodLabel).addComponent(this.algorithmLabel)
                                        .addComponent(this.fuelRatioLabel).addComponent(this.injectorCountLabel)
                                        .addComponent(this.lambdaLabel).addComponent(this.injectionTypeLabel))
                                .addGap(67, 67, 67)
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.injectionTypeBox, GroupLayout.PREFERRED_SIZE, 131,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.lambdaBox, GroupLayout.PREFERRED_SIZE, 131,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.injectionMethodBox, GroupLayout.PREFERRED_SIZE,
                                                145, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.controlAlgorithmBox, GroupLayout.PREFERRED_SIZE,
                                                130, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(generalPanelLayout.createSequentialGroup()
                                                .addComponent(this.fuelRatioBox, GroupLayout.PREFERRED_SIZE,
                                                        131, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.afrLabel))
                                        .addGroup(generalPanelLayout.createSequentialGroup()
                                                .addComponent(this.injectorCountBox,
                                                        GroupLayout.PREFERRED_SIZE, 130,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.primaryInjectorsLabel)))
                        .addContainerGap(-1, 32767)));
        // Rows run top to bottom as injection type, method, lambda, fuel ratio, algorithm and
        // injector count. Each row is baseline-aligned so labels line up with their boxes.
        generalPanelLayout.setVerticalGroup(
                generalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, generalPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.injectionTypeBox, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.injectionTypeLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.injectionMethodBox)
                                        .addComponent(this.injectionMethodLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.lambdaBox, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.lambdaLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.fuelRatioLabel)
                                        .addComponent(this.fuelRatioBox, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.afrLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.algorithmLabel)
                                        .addComponent(this.controlAlgorithmBox, GroupLayout.PREFERRED_SIZE,
                                                -1, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(generalPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.injectorCountBox, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.injectorCountLabel)
                                        .addComponent(this.primaryInjectorsLabel))
                                .addContainerGap(-1, 32767)));

        this.injectorPanel.setBorder(BorderFactory.createTitledBorder("Configurações do injetor"));
        this.injectorPanel.setMinimumSize(new Dimension(100, 85));
        this.injectorPanel.setName("");

        this.flowLabel.setText("Fluxo do injetor primário");

        this.dutyCycleLabel.setText("Limite de Duty Cycle do injetor");

        this.percentLabel.setText("%");

        this.flowUnitLabel.setText("cc/min");

        this.flowSpinner.addChangeListener(new ControlStateChangeListener(this));

        this.dutyCycleSpinner.addChangeListener(new InjectorFirstChangeListener(this));

        // Two rows, flow and duty-cycle limit, each with a unit label after its spinner. The
        // spinner group is not resizable, and a trailing gap of at least 352 keeps the controls to
        // the left.
        GroupLayout injectorPanelLayout = new GroupLayout(this.injectorPanel);
        this.injectorPanel.setLayout(injectorPanelLayout);
        injectorPanelLayout.setHorizontalGroup(injectorPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(injectorPanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.flowLabel).addComponent(this.dutyCycleLabel))
                        .addGap(43, 43, 43)
                        .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(this.flowSpinner, -1, 130, 32767)
                                .addComponent(this.dutyCycleSpinner))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.percentLabel).addComponent(this.flowUnitLabel))
                        .addContainerGap(352, 32767)));
        // A fixed 6-pixel gap separates the flow row from the duty-cycle row.
        injectorPanelLayout.setVerticalGroup(
                injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(injectorPanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(injectorPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.flowLabel).addComponent(this.flowUnitLabel)
                                        .addComponent(this.flowSpinner, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE))
                                .addGap(6, 6, 6)
                                .addGroup(injectorPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.dutyCycleLabel).addComponent(this.percentLabel)
                                        .addComponent(this.dutyCycleSpinner, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(-1, 32767)));

        // This section nests batteryPanel under the dead-time and correction-mode rows.
        this.deadTimePanel
                .setBorder(BorderFactory.createTitledBorder("Configurações de dead time do injetor"));
        this.deadTimePanel.setMinimumSize(new Dimension(100, 205));
        this.deadTimePanel.setName("");

        this.deadTimeLabel.setText("Dead time do injetor");

        this.deadTimeSpinner.addChangeListener(new InjectorSecondChangeListener(this));

        this.correctionModeLabel.setText("Modo de correção");

        this.correctionModeBox.addActionListener(new InjectorActionListener(this));

        this.batteryPanel.setBorder(BorderFactory.createTitledBorder("Correções por tensão da bateria"));
        // With a null layout, batteryTable and its captions are shown only through the setBounds
        // calls later in the constructor. Without those calls they would have zero size and not
        // appear.
        this.batteryPanel.setLayout(null);

        this.deadTimeUnitLabel.setText("ms");

        // batteryPanel spans the full section width. The dead-time spinner, fixed at 130 wide, and
        // the correction box, fixed at 145 wide, sit 98 pixels right of their labels.
        GroupLayout deadTimePanelLayout = new GroupLayout(this.deadTimePanel);
        this.deadTimePanel.setLayout(deadTimePanelLayout);
        deadTimePanelLayout.setHorizontalGroup(
                deadTimePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(deadTimePanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(deadTimePanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.batteryPanel, -1, -1, 32767)
                                        .addGroup(deadTimePanelLayout.createSequentialGroup()
                                                .addGroup(deadTimePanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.deadTimeLabel)
                                                        .addComponent(this.correctionModeLabel))
                                                .addGap(98, 98, 98)
                                                .addGroup(deadTimePanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(deadTimePanelLayout
                                                                .createSequentialGroup()
                                                                .addComponent(this.deadTimeSpinner,
                                                                        GroupLayout.PREFERRED_SIZE, 130,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.deadTimeUnitLabel))
                                                        .addComponent(this.correctionModeBox,
                                                                GroupLayout.PREFERRED_SIZE, 145,
                                                                GroupLayout.PREFERRED_SIZE))
                                                .addGap(0, 0, 32767))).addContainerGap()));
        // A flexible gap pushes batteryPanel to the bottom, where it is held at its preferred
        // height of 120 pixels.
        deadTimePanelLayout.setVerticalGroup(
                deadTimePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(deadTimePanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(deadTimePanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.deadTimeLabel)
                                        .addComponent(this.deadTimeSpinner, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.deadTimeUnitLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(deadTimePanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.correctionModeLabel)
                                        .addComponent(this.correctionModeBox, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                                .addComponent(this.batteryPanel, GroupLayout.PREFERRED_SIZE, 120,
                                        GroupLayout.PREFERRED_SIZE)));

        this.anglePanel.setBorder(BorderFactory.createTitledBorder("Ângulo de injeção"));
        this.anglePanel.setMinimumSize(new Dimension(100, 143));
        this.anglePanel.setName("");

        this.angleTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela do ângulo de injeção"));

        // This layout holds only a gap of at least 716x97, which reserves room for angleTable. The
        // grid and its captions are positioned with setBounds further down.
        GroupLayout angleTablePanelLayout = new GroupLayout(this.angleTablePanel);
        this.angleTablePanel.setLayout(angleTablePanelLayout);
        angleTablePanelLayout.setHorizontalGroup(
                angleTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 716, 32767));
        angleTablePanelLayout
                .setVerticalGroup(angleTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 97, 32767));

        GroupLayout anglePanelLayout = new GroupLayout(this.anglePanel);
        this.anglePanel.setLayout(anglePanelLayout);
        anglePanelLayout.setHorizontalGroup(
                anglePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(anglePanelLayout.createSequentialGroup().addContainerGap()
                                .addComponent(this.angleTablePanel, -1, -1, 32767).addContainerGap()));
        // The inner table panel is held at its preferred height, so the angle section does not
        // grow vertically.
        anglePanelLayout.setVerticalGroup(anglePanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.angleTablePanel, GroupLayout.PREFERRED_SIZE, -1,
                        GroupLayout.PREFERRED_SIZE));

        // Holds the function selector and the load-source selector for the secondary map. The
        // second row is greyed out until a function is chosen.
        this.secondaryMapPanel.setBorder(BorderFactory.createTitledBorder("Mapa de injeção secundário"));
        this.secondaryMapPanel.setMinimumSize(new Dimension(100, 85));
        this.secondaryMapPanel.setName("");

        this.loadSourceLabel.setText("Fonte de carga");
        // The label starts disabled to match loadSourceBox; both are toggled together by
        // functionBoxActionPerformed.
        this.loadSourceLabel.setEnabled(false);

        this.loadSourceBox.setEnabled(false);
        this.loadSourceBox.addActionListener(new ControlEnableActionListener(this));

        this.functionBox.addActionListener(new ControlModeActionListener(this));

        this.functionLabel.setText("Função");

        GroupLayout secondaryMapPanelLayout = new GroupLayout(this.secondaryMapPanel);
        this.secondaryMapPanel.setLayout(secondaryMapPanelLayout);
        // The labels and boxes follow the same 67-pixel column spacing as the general section. A
        // trailing gap of at least 456 keeps both 131-pixel boxes to the left.
        secondaryMapPanelLayout.setHorizontalGroup(
                secondaryMapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(secondaryMapPanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(secondaryMapPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.loadSourceLabel).addComponent(this.functionLabel))
                                .addGap(67, 67, 67)
                                .addGroup(secondaryMapPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.functionBox, GroupLayout.PREFERRED_SIZE, 131,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.loadSourceBox, GroupLayout.PREFERRED_SIZE, 131,
                                                GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(456, 32767)));
        secondaryMapPanelLayout.setVerticalGroup(
                secondaryMapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(secondaryMapPanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(secondaryMapPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.functionBox, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.functionLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(secondaryMapPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.loadSourceLabel)
                                        .addComponent(this.loadSourceBox, GroupLayout.PREFERRED_SIZE, -1,
                                                GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(-1, 32767)));

        // The five sections stack in this order: general, injector, dead time, angle, secondary
        // map. All of them stretch to the content width, and deadTimePanel asks for 748 pixels.
        GroupLayout contentPanelLayout = new GroupLayout(this.contentPanel);
        this.contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.generalPanel, -1, -1, 32767)
                                        .addComponent(this.injectorPanel, GroupLayout.Alignment.TRAILING, -1,
                                                -1, 32767)
                                        .addComponent(this.deadTimePanel, -1, 748, 32767)
                                        .addComponent(this.anglePanel, -1, -1, 32767)
                                        .addComponent(this.secondaryMapPanel, -1, -1, 32767))
                                .addContainerGap()));
        // Each section keeps its preferred height. A trailing gap of at least 20 pixels absorbs
        // extra space below the last section.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
                                .addComponent(this.generalPanel, GroupLayout.PREFERRED_SIZE, -1,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.injectorPanel, GroupLayout.PREFERRED_SIZE, -1,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.deadTimePanel, GroupLayout.PREFERRED_SIZE, -1,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.anglePanel, GroupLayout.PREFERRED_SIZE, -1,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.secondaryMapPanel, GroupLayout.PREFERRED_SIZE, -1,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(20, 32767)));

        // Only contentPanel scrolls. The title added at "First" stays outside the viewport.
        this.scrollPane.setViewportView(this.contentPanel);

        add(this.scrollPane, "Center");

        // Option lists come from PropertiesM and the selection is the display string
        // ValueConverter derives from memory. A non-editable JComboBox ignores a string that is
        // not in its list and keeps its current selection.
        injectionTypeBox.setModel(
                new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "tipoInjecao")));
        injectionTypeBox
                .setSelectedItem(ValueConverter.getDisplayValue(memory, "configsinjecao", "tipoInjecao"));

        injectionMethodBox.setModel(
                new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "metodoInjecao")));
        injectionMethodBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "metodoInjecao"));

        lambdaBox.setModel(
                new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "incorporarLambda")));
        lambdaBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "incorporarLambda"));

        fuelRatioBox.setModel(new DefaultComboBoxModel(
                PropertiesM.getOptionValues("configsinjecao", "propCombustivelReqFuel")));
        fuelRatioBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "propCombustivelReqFuel"));

        controlAlgorithmBox.setModel(
                new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "algoritmoControle")));
        controlAlgorithmBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "algoritmoControle"));

        injectorCountBox.setModel(
                new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "numeroInjetores")));
        injectorCountBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "numeroInjetores"));

        // Each spinner gets a model built from the stored value for its key. No later setValue is
        // needed, and because initializing is still true no write follows.
        flowSpinner.setModel(
                ValueConverter.createSpinnerModel(memory, "configsinjecao", "fluxoInjetorPri"));

        dutyCycleSpinner.setModel(
                ValueConverter.createSpinnerModel(memory, "configsinjecao", "limiteDutyCycle"));

        deadTimeSpinner.setModel(
                ValueConverter.createSpinnerModel(memory, "configsinjecao", "deadtimeInjetor"));

        correctionModeBox
                .setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "modoCorrecao")));
        correctionModeBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "modoCorrecao"));

        // The grid is given the memory, the link and the MainFrame, so it can read and send its
        // own cells without this panel.
        this.batteryTable = new TableGridPanel(memory, ecuLink, "configsinjecao", "tensaoBateria",
                "pulsoInjetor", "battery", this.engineTables);
        this.batteryPanel.add(this.batteryTable);
        // The size is computed from the grid's own cell metrics, with one extra row of height and
        // 2 pixels of border. For example, cellWidth 50 with 8 columns gives a width of 402, and
        // cellHeight 20 with 2 rows gives a height of 62.
        this.batteryTable.setBounds(30, 36, 2 + this.batteryTable.cellWidth * this.batteryTable.columnCount,
                2 + this.batteryTable.cellHeight * (1 + this.batteryTable.rowCount));

        // The caption is chosen once here from the loaded mode. The handler only updates it after
        // initialization, so this initial choice has to mirror the handler's rule.
        if (this.correctionModeBox.getSelectedIndex() == 0) {
            this.correctionLabel.setText("Compensação(%)");
        } else {
            this.correctionLabel.setText("Correção do Dead time(%)");
        }

        this.batteryPanel.add(this.correctionLabel);
        // The caption sits 5 pixels right of the grid at a quarter of its height. With a height of
        // 62, 62 / 4 = 15, so y = 51.
        this.correctionLabel.setBounds(30 + this.batteryTable.getWidth() + 5, 36 + this.batteryTable.getHeight() / 4, 180, 16);

        JLabel batteryVoltageLabel = new JLabel("Tensão da bateria (V)");
        this.batteryPanel.add(batteryVoltageLabel);
        // Integer division runs before the multiplication. With a height of 62, 62 / 4 = 15 and 15
        // * 3 = 45, so y = 81 rather than 82.
        batteryVoltageLabel.setBounds(30 + this.batteryTable.getWidth() + 5, 36 + this.batteryTable.getHeight() / 4 * 3, 150, 16);

        // The angle grid uses the same constructor, with its own axis key, value key and the "rpm"
        // argument.
        this.angleTable = new TableGridPanel(memory, ecuLink, "configsinjecao", "anguloInjecaoRPM",
                "anguloInjecao", "rpm", this.engineTables);
        this.angleTablePanel.add(this.angleTable);
        // Same sizing rule as batteryTable. getWidth and getHeight in the caption bounds below
        // depend on this call coming first.
        this.angleTable.setBounds(30, 36, 2 + this.angleTable.cellWidth * this.angleTable.columnCount,
                2 + this.angleTable.cellHeight * (1 + angleTable.rowCount));

        JLabel angleLabel = new JLabel("Ângulo (graus)");
        this.angleTablePanel.add(angleLabel);
        // The captions are placed beside the grid at one quarter and three quarters of its height,
        // using the same integer arithmetic as the battery captions.
        angleLabel.setBounds(30 + this.angleTable.getWidth() + 5, 36 + this.angleTable.getHeight() / 4, 100, 16);

        JLabel rpmLabel = new JLabel("RPM");
        this.angleTablePanel.add(rpmLabel);
        rpmLabel.setBounds(30 + this.angleTable.getWidth() + 5, 36 + this.angleTable.getHeight() / 4 * 3, 100, 16);

        // Setting this selection fires an action event while initializing is still true. The code
        // after the guard in functionBoxActionPerformed does not check that flag, so it can still
        // set loadSourceBox's enabled state here.
        this.functionBox
                .setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "funcao")));
        this.functionBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "funcao"));

        this.loadSourceBox
                .setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("configsinjecao", "fonteCarga")));
        this.loadSourceBox.setSelectedItem(
                ValueConverter.getDisplayValue(memory, "configsinjecao", "fonteCarga"));

        // From here on, every selection or spinner change is written to memory and, when the link
        // is ready, to the ECU.
        this.initializing = false;

        System.out.println(ValueConverter.createSpinnerModel(memory, "configsinjecao", "reqFuel").getValue());
    }

    /**
     * InjectorAncestorListener calls this on ancestorRemoved, like its siblings, so leaving the
     * page stops both tables; returning builds a new panel from the current data.
     */
    void formAncestorAdded(AncestorEvent evt) {
        // Both grids are created unconditionally in the constructor, so neither reference is null
        // here.
        this.batteryTable.stopAnimation();
        this.angleTable.stopAnimation();
    }

    void contentPanelComponentResized(ComponentEvent evt) {
    }

    /**
     * The stored method is sent first. The index checks then decide which dependent features are
     * switched off.
     */
    void injectionMethodBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.injectionMethodBox.getSelectedItem(),
                    "configsinjecao", "metodoInjecao");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao", "metodoInjecao");
            }
            // Only indices 0, 1 and 2 affect other sections. Index 1 switches off both the second
            // bank and the per-cylinder adjustments, index 2 only the second bank, and index 0
            // only the cylinder adjustments. Any other index changes neither and skips the menu
            // refresh.
            if (this.injectionMethodBox.getSelectedIndex() == 0 || this.injectionMethodBox.getSelectedIndex() == 1
                    || this.injectionMethodBox.getSelectedIndex() == 2) {
                if (this.injectionMethodBox.getSelectedIndex() == 1 || this.injectionMethodBox.getSelectedIndex() == 2) {
                    // writeComboValue takes the display text, here "Não", as for the combo values
                    // above. The matching block is sent only when the link is ready, and memory is
                    // updated either way.
                    ValueConverter.writeComboValue(this.projectConfig, "Não", "segundabanca", "habilitarSegBanca");
                    if (this.ecuLink.isReady()) {
                        ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "segundabanca",
                                "habilitarSegBanca");
                    }
                }
                if (this.injectionMethodBox.getSelectedIndex() == 0 || this.injectionMethodBox.getSelectedIndex() == 1) {
                    ValueConverter.writeComboValue(this.projectConfig, "Não", "ajustescilindro",
                            "habilitarAjustesCilindro");
                    if (this.ecuLink.isReady()) {
                        ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "ajustescilindro",
                                "habilitarAjustesCilindro");
                    }
                }
                // The refresh runs after both flags are stored, so the menus reflect the features
                // just switched off.
                TuningMenus.refreshMenuStates(this.engineTables);
            }
        }
    }

    /**
     * All seven tables with a load axis are rebuilt before the TPS check. The loops below read
     * getRowValues after that rebuild, so these calls must stay ahead of them.
     */
    void controlAlgorithmBoxActionPerformed(ActionEvent evt) {
        // When initializing is true nothing happens, including no table reconfiguration.
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.controlAlgorithmBox.getSelectedItem(),
                    "configsinjecao", "algoritmoControle");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao",
                        "algoritmoControle");
            }
            this.primaryTable.configure();
            this.secondaryTable.configure();
            this.engineTables.page8.configure();
            this.engineTables.page12.configure();
            this.engineTables.page13.configure();
            this.engineTables.page14.configure();
            this.engineTables.page15.configure();
            // With TPS as load the axis values are doubled and those above the maximum are set to half of it
            if ("TPS".equals((String) this.controlAlgorithmBox.getSelectedItem())) {
                // This one-element buffer is reused by every loop below. writeValues is given
                // length 1, so each adjusted entry goes out as its own single write. Entries whose
                // doubled value stays within getPrimaryLimit are left unchanged in both the table and
                // the ECU, and only those past it become max / 2. With max 250, an entry of 100
                // (doubled 200) stays 100, and an entry of 130 (doubled 260) becomes 125.
                int[] value = new int[1];
                // The bound and the entries are re-read from getRowValues on every pass, after
                // setRowValueAt may have replaced an earlier entry.
                for (int i = 0; i < this.primaryTable.getRowValues().length; i++) {
                    // A left shift by one doubles the stored axis entry, so 130 becomes 260 before
                    // the comparison.
                    value[0] = this.primaryTable.getRowValues()[i] << 1;
                    int max = this.primaryTable.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.primaryTable.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            // The checksum is computed from getAllValues after setRowValueAt. That
                            // way it covers the table including the replaced entry; computed
                            // earlier, it would describe the old contents.
                            int[] format = Crc32Util.computeCrcBytes(this.primaryTable.getAllValues());
                            // The address is i + 272 under the table's type code. value.length is
                            // 1, so each clamped entry is queued as its own write along with the
                            // checksum.
                            this.ecuLink.queueWrite(this.primaryTable.getTypeCode(), i + 272, value.length, value,
                                    format);
                        }
                    }
                }
                // secondaryTable uses the same i + 272 addressing and the same clamp as
                // primaryTable.
                for (int i = 0; i < this.secondaryTable.getRowValues().length; i++) {
                    value[0] = this.secondaryTable.getRowValues()[i] << 1;
                    int max = this.secondaryTable.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.secondaryTable.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            int[] format = Crc32Util.computeCrcBytes(this.secondaryTable.getAllValues());
                            this.ecuLink.queueWrite(this.secondaryTable.getTypeCode(), i + 272, value.length, value,
                                    format);
                        }
                    }
                }
                // The page tables address their axis from getBaseIndex rather than a fixed start.
                // For page8 the entry is at base + 72 + i (64 + 8).
                for (int i = 0; i < this.engineTables.page8.getRowValues().length; i++) {
                    value[0] = this.engineTables.page8.getRowValues()[i] << 1;
                    int max = this.engineTables.page8.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.engineTables.page8.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            int[] format = Crc32Util.computeCrcBytes(this.engineTables.page8.getAllValues());
                            this.ecuLink.queueWrite(this.engineTables.page8.getTypeCode(),
                                    this.engineTables.page8.getBaseIndex() + 64 + 8 + i, value.length, value,
                                    format);
                        }
                    }
                }
                // Pages 12 to 15 share an axis offset of base + 42 + i (36 + 6), which differs
                // from page8's 72.
                for (int i = 0; i < this.engineTables.page12.getRowValues().length; i++) {
                    value[0] = this.engineTables.page12.getRowValues()[i] << 1;
                    int max = this.engineTables.page12.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.engineTables.page12.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            int[] format = Crc32Util.computeCrcBytes(this.engineTables.page12.getAllValues());
                            this.ecuLink.queueWrite(this.engineTables.page12.getTypeCode(),
                                    this.engineTables.page12.getBaseIndex() + 36 + 6 + i, value.length,
                                    value, format);
                        }
                    }
                }
                // Same loop as page12 with the same base + 42 + i addressing.
                for (int i = 0; i < this.engineTables.page13.getRowValues().length; i++) {
                    value[0] = this.engineTables.page13.getRowValues()[i] << 1;
                    int max = this.engineTables.page13.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.engineTables.page13.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            int[] format = Crc32Util.computeCrcBytes(this.engineTables.page13.getAllValues());
                            this.ecuLink.queueWrite(this.engineTables.page13.getTypeCode(),
                                    this.engineTables.page13.getBaseIndex() + 36 + 6 + i, value.length,
                                    value, format);
                        }
                    }
                }
                // Same loop as page12 with the same base + 42 + i addressing.
                for (int i = 0; i < this.engineTables.page14.getRowValues().length; i++) {
                    value[0] = this.engineTables.page14.getRowValues()[i] << 1;
                    int max = this.engineTables.page14.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.engineTables.page14.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            int[] format = Crc32Util.computeCrcBytes(this.engineTables.page14.getAllValues());
                            this.ecuLink.queueWrite(this.engineTables.page14.getTypeCode(),
                                    this.engineTables.page14.getBaseIndex() + 36 + 6 + i, value.length,
                                    value, format);
                        }
                    }
                }
                // The last of the seven tables reconfigured above. After this loop, no clamped
                // entry of any of them is left unsent while the link is ready.
                for (int i = 0; i < this.engineTables.page15.getRowValues().length; i++) {
                    value[0] = this.engineTables.page15.getRowValues()[i] << 1;
                    int max = this.engineTables.page15.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.engineTables.page15.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            int[] format = Crc32Util.computeCrcBytes(this.engineTables.page15.getAllValues());
                            this.ecuLink.queueWrite(this.engineTables.page15.getTypeCode(),
                                    this.engineTables.page15.getBaseIndex() + 36 + 6 + i, value.length,
                                    value, format);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ordering matters here: the ratio is stored before calcReqFuel runs, because calcReqFuel
     * reads it from projectConfig. Swapping the steps would compute reqFuel from the previous
     * ratio.
     */
    void fuelRatioBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            System.out.println(this.fuelRatioBox.getSelectedItem());
            ValueConverter.writeComboValue(this.projectConfig, this.fuelRatioBox.getSelectedItem(), "configsinjecao",
                    "propCombustivelReqFuel");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao",
                        "propCombustivelReqFuel");
            }
            System.out.println(ValueConverter.getDisplayValue(this.projectConfig, "configsinjecao",
                    "propCombustivelReqFuel"));
            // reqFuel is stored in memory in every case and sent only when the link is ready,
            // which keeps it consistent with the inputs just written.
            double reqFuel = ValueConverter.calcReqFuel(this.projectConfig);
            System.out.println("rF=" + reqFuel);
            ValueConverter.writeValue(this.projectConfig, Double.valueOf(reqFuel), "configsinjecao", "reqFuel");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, Double.valueOf(reqFuel), "configsinjecao",
                        "reqFuel");
            }
        }
    }

    /**
     * When the link is ready, showRestartNotice can be called twice, once after the count is sent
     * and once after reqFuel is sent.
     */
    void injectorCountBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.injectorCountBox.getSelectedItem(),
                    "configsinjecao", "numeroInjetores");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao", "numeroInjetores");
                this.engineTables.showRestartNotice();
            }
            // Runs after the new count is stored so the recomputed reqFuel uses it.
            double reqFuel = ValueConverter.calcReqFuel(this.projectConfig);
            System.out.println("reqFuel=" + reqFuel);
            ValueConverter.writeValue(this.projectConfig, Double.valueOf(reqFuel), "configsinjecao", "reqFuel");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, Double.valueOf(reqFuel), "configsinjecao",
                        "reqFuel");
                this.engineTables.showRestartNotice();
            }
        }
    }

    /**
     * The simplest handler: it stores the lambda option and sends it when ready, with no dependent
     * values.
     */
    void lambdaBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.lambdaBox.getSelectedItem(), "configsinjecao",
                    "incorporarLambda");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao", "incorporarLambda");
            }
        }
    }

    /**
     * The new type is stored first. The injector mode, the divider and, for index 1, the method
     * are then forced, and reqFuel is recomputed from all of them.
     */
    void injectionTypeBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.injectionTypeBox.getSelectedItem(),
                    "configsinjecao", "tipoInjecao");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao", "tipoInjecao");
            }
            // Index 1 forces "Simultaneo" injectors and the "Semi-sequencial(Pares)" method. Every
            // other index, including -1 for no selection, takes the "Alternado" branch.
            if (this.injectionTypeBox.getSelectedIndex() == 1) {
                ValueConverter.writeComboValue(this.projectConfig, "Simultaneo", "configsinjecao", "modoInjetores");
                if (this.ecuLink.isReady()) {
                    ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao",
                            "modoInjetores");
                }
                // The cylinder count comes from the display string in the caractmotor section.
                // Integer.valueOf throws NumberFormatException if that string is not a plain
                // integer.
                int cylinders = Integer.valueOf(
                        ValueConverter.getDisplayValue(this.projectConfig, "caractmotor", "numeroCilindros"));
                int divider = cylinders / cylinders;
                ValueConverter.writeValue(this.projectConfig, Integer.valueOf(divider), "configsinjecao", "divider");
                if (this.ecuLink.isReady()) {
                    ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, Integer.valueOf(divider),
                            "configsinjecao", "divider");
                }
                ValueConverter.writeComboValue(this.projectConfig, "Semi-sequencial(Pares)", "configsinjecao",
                        "metodoInjecao");
                if (this.ecuLink.isReady()) {
                    ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao",
                            "metodoInjecao");
                }
                // This copies the forced method into the box. JComboBox fires an action event on
                // this call, and with initializing false the method handler's write path is live.
                this.injectionMethodBox.setSelectedItem(
                        ValueConverter.getDisplayValue(this.projectConfig, "configsinjecao", "metodoInjecao"));
            } else {
                ValueConverter.writeComboValue(this.projectConfig, "Alternado", "configsinjecao", "modoInjetores");
                if (this.ecuLink.isReady()) {
                    ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao",
                            "modoInjetores");
                }
                int cylinders = Integer.valueOf(
                        ValueConverter.getDisplayValue(this.projectConfig, "caractmotor", "numeroCilindros"));
                // Integer division rounds down: 4 cylinders give 2, 6 give 3 and 5 give 2.
                int divider = cylinders / 2;
                ValueConverter.writeValue(this.projectConfig, Integer.valueOf(divider), "configsinjecao", "divider");
                if (this.ecuLink.isReady()) {
                    ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, Integer.valueOf(divider),
                            "configsinjecao", "divider");
                }
            }
            // Recomputed only after the mode, the divider and any forced method are stored, so
            // calcReqFuel sees the complete new state.
            double reqFuel = ValueConverter.calcReqFuel(this.projectConfig);
            System.out.println("reqFuel=" + reqFuel);
            ValueConverter.writeValue(this.projectConfig, Double.valueOf(reqFuel), "configsinjecao", "reqFuel");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, Double.valueOf(reqFuel), "configsinjecao",
                        "reqFuel");
                this.engineTables.showRestartNotice();
            }
        }
        // This part sits outside the guard, so it also runs for events fired during construction.
        // Index 1 greys out the method box and its label, and any other index re-enables them.
        if (this.injectionTypeBox.getSelectedIndex() == 1) {
            this.injectionMethodBox.setEnabled(false);
            this.injectionMethodLabel.setEnabled(false);
            return;
        }
        this.injectionMethodBox.setEnabled(true);
        this.injectionMethodLabel.setEnabled(true);
    }

    void flowSpinnerStateChanged(ChangeEvent evt) {
        if (!this.initializing) {
            // Calling setValue inside the spinner's own change listener re-enters this method
            // whenever normalization changes the value. The nested call stores and sends first,
            // then the outer call repeats the same steps with the same value. The recursion ends
            // only if validateValue returns its own output unchanged and the model fires no event
            // when the value is unchanged.
            this.flowSpinner.setValue(
                    ValueConverter.validateValue(this.flowSpinner.getValue(), "configsinjecao", "fluxoInjetorPri"));
            ValueConverter.writeValue(this.projectConfig, this.flowSpinner.getValue(), "configsinjecao",
                    "fluxoInjetorPri");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, this.flowSpinner.getValue(),
                        "configsinjecao", "fluxoInjetorPri");
            }
            // The flow is stored above before this recomputation, so reqFuel reflects the new
            // value.
            double reqFuel = ValueConverter.calcReqFuel(this.projectConfig);
            System.out.println("reqFuel=" + reqFuel);
            ValueConverter.writeValue(this.projectConfig, Double.valueOf(reqFuel), "configsinjecao", "reqFuel");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, Double.valueOf(reqFuel), "configsinjecao",
                        "reqFuel");
                // Shown only when the link is ready, after reqFuel has been sent.
                this.engineTables.showRestartNotice();
            }
        }
    }

    void dutyCycleSpinnerStateChanged(ChangeEvent evt) {
        if (!this.initializing) {
            // Same validate-then-store step as the flow spinner, with the same re-entry through
            // setValue. This handler does not recompute reqFuel and shows no restart notice.
            this.dutyCycleSpinner.setValue(ValueConverter.validateValue(this.dutyCycleSpinner.getValue(),
                    "configsinjecao", "limiteDutyCycle"));
            ValueConverter.writeValue(this.projectConfig, this.dutyCycleSpinner.getValue(), "configsinjecao",
                    "limiteDutyCycle");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, this.dutyCycleSpinner.getValue(),
                        "configsinjecao", "limiteDutyCycle");
            }
        }
    }

    void deadTimeSpinnerStateChanged(ChangeEvent evt) {
        if (!this.initializing) {
            // Same validate-then-store step as the flow spinner. Unlike the duty-cycle handler, it
            // shows the restart notice after sending.
            this.deadTimeSpinner.setValue(ValueConverter.validateValue(this.deadTimeSpinner.getValue(),
                    "configsinjecao", "deadtimeInjetor"));
            ValueConverter.writeValue(this.projectConfig, this.deadTimeSpinner.getValue(), "configsinjecao",
                    "deadtimeInjetor");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeValueBlock(this.ecuLink, this.projectConfig, this.deadTimeSpinner.getValue(),
                        "configsinjecao", "deadtimeInjetor");
                this.engineTables.showRestartNotice();
            }
        }
    }

    /**
     * The caption changes only inside the guard. The initial text comes from the constructor,
     * which applies the same index-0 rule.
     */
    void correctionModeBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.correctionModeBox.getSelectedItem(),
                    "configsinjecao", "modoCorrecao");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao", "modoCorrecao");
            }
            // Index 0 selects the compensation caption and any other index the dead-time
            // correction caption.
            if (this.correctionModeBox.getSelectedIndex() == 0) {
                this.correctionLabel.setText("Compensação(%)");
                return;
            }
            this.correctionLabel.setText("Correção do Dead time(%)");
        }
    }

    void loadSourceBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.loadSourceBox.getSelectedItem(),
                    "configsinjecao", "fonteCarga");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao", "fonteCarga");
            }
            // page20 is reconfigured before the "TPS" check, so the loop below reads row values
            // from the rebuilt table.
            this.engineTables.page20.configure();
            // With TPS as load the axis values are doubled and those above the maximum are set to half of it
            if ("TPS".equals((String) this.loadSourceBox.getSelectedItem())) {
                int[] value = new int[1];
                // The same rule applies: only entries whose doubled value exceeds getPrimaryLimit are
                // replaced by max / 2, and each is sent as a one-element write.
                for (int i = 0; i < this.engineTables.page20.getRowValues().length; i++) {
                    // Doubling example: with getPrimaryLimit at 250, an entry of 120 (doubled 240)
                    // is kept, and an entry of 140 (doubled 280) becomes 125.
                    value[0] = this.engineTables.page20.getRowValues()[i] << 1;
                    int max = this.engineTables.page20.getPrimaryLimit();
                    if (value[0] > max) {
                        value[0] = max / 2;
                        this.engineTables.page20.setRowValueAt(value[0], i);
                        if (this.ecuLink.isReady()) {
                            // The checksum again follows setRowValueAt so it covers the updated
                            // table. Like primaryTable, page20 uses the fixed i + 272 address
                            // rather than getBaseIndex.
                            int[] format = Crc32Util.computeCrcBytes(this.engineTables.page20.getAllValues());
                            this.ecuLink.queueWrite(this.engineTables.page20.getTypeCode(), i + 272,
                                    value.length, value, format);
                        }
                    }
                }
            }
        }
    }

    /**
     * The function is stored and sent, and the menus are refreshed only inside the guard. The
     * enabling below does not check initializing.
     */
    void functionBoxActionPerformed(ActionEvent evt) {
        if (!this.initializing) {
            ValueConverter.writeComboValue(this.projectConfig, this.functionBox.getSelectedItem(), "configsinjecao",
                    "funcao");
            if (this.ecuLink.isReady()) {
                ValueConverter.writeComboValueBlock(this.ecuLink, this.projectConfig, "configsinjecao", "funcao");
            }
            TuningMenus.refreshMenuStates(this.engineTables);
        }
        // Index 0 greys out the load-source box and label, and any other index enables them. For
        // example, switching from index 0 to index 2 turns both on without changing the stored
        // load source.
        if (this.functionBox.getSelectedIndex() == 0) {
            this.loadSourceBox.setEnabled(false);
            this.loadSourceLabel.setEnabled(false);
            return;
        }
        this.loadSourceBox.setEnabled(true);
        this.loadSourceLabel.setEnabled(true);
    }
}
