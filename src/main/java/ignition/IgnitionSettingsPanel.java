/*
 * Builds a Swing panel for the ignition settings of an ECU configuration and keeps each control in
 * step with the configuration memory and the serial link. The constructor creates and lays out the
 * controls, attaches one listener object per control, fills each control from EcuMemory through
 * ValueConverter, embeds a TableGridPanel for the voltage compensation table, and only then clears
 * the initializing flag. Each static handler follows the same order: skip while initializing,
 * write the new value into EcuMemory, and send it only if the SerialEcu link reports ready. The
 * load source handler also reconfigures the CalibrationMap and may rewrite its row values, and the
 * fixed timing and dwell protection handlers also enable or disable the controls that depend on
 * them.
 */
package ignition;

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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.io.Crc32Util;
import app.table.ValueConverter;
import resources.PropertiesM;
import widgets.CalibrationMap;
import widgets.TableGridPanel;

/**
 * Panel state is package-visible so the static handle methods, which take the panel as a
 * parameter, can read and change the controls and collaborators directly.
 */
public final class IgnitionSettingsPanel extends JPanel {

    /**
     * Serial link to the ECU; every handler checks isReady on it before sending, so edits made
     * while it is not ready stay only in configStore.
     */
    SerialEcu connection;
    /**
     * Local copy of the ECU configuration; every handler writes here first, and the constructor
     * reads initial control values from it.
     */
    EcuMemory configStore;
    /**
     * Main window, used to show a restart notice after certain settings are sent and handed to the
     * compensation grid.
     */
    MainFrame projectState;
    /**
     * Grid for the voltage compensation table, placed by absolute bounds inside compensationPanel.
     */
    TableGridPanel dwellCompensation;
    /**
     * Calibration map that the load source handler reconfigures and whose row values it may clamp.
     */
    CalibrationMap engineMap;
    // Suppresses listener writes while the controls are being filled in
    boolean initializing = true;

    private JPanel compensationPanel;
    JSpinner sparkDurationSpinner;
    JSpinner dwellMaxSpinner;
    JLabel dwellMaxLabel;
    JSpinner dwellRunningSpinner;
    JSpinner dwellStartSpinner;
    JComboBox fuelSourceCombo;
    JLabel advanceUnitLabel;
    JComboBox fixedTimingCombo;
    private JLabel titleLabel;
    private JLabel sparkDurationLabel;
    private JLabel dwellProtectionLabel;
    private JLabel startAdvanceUnitLabel;
    private JLabel dwellStartMsLabel;
    private JLabel dwellRunningMsLabel;
    private JLabel sparkMsLabel;
    private JLabel fuelSourceLabel;
    private JLabel systemTypeLabel;
    private JLabel fixedTimingEnableLabel;
    private JLabel startTimingLabel;
    private JLabel outputEdgeLabel;
    private JLabel dwellStartLabel;
    private JLabel dwellRunningLabel;
    private JPanel contentPanel;
    private JPanel ignitionPanel;
    private JPanel fixedTimingPanel;
    private JPanel startTimingPanel;
    private JPanel dwellPanel;
    private JScrollPane scrollPane;
    JLabel dwellMaxMsLabel;
    JComboBox outputPolarityCombo;
    JSpinner fixedTimingSpinner;
    JLabel fixedTimingLabel;
    JSpinner startTimingSpinner;
    JComboBox dwellProtectionCombo;
    JComboBox systemTypeCombo;

    /**
     * Construction order matters: listeners are attached before any model or selection is set, so
     * filling the controls fires them, and the initializing flag cleared at the end is what keeps
     * those events from writing back or sending.
     */
    public IgnitionSettingsPanel(EcuMemory ecu, SerialEcu serial, CalibrationMap calibration, MainFrame mainFrame) {
        this.engineMap = calibration;
        this.configStore = ecu;
        this.connection = serial;
        this.projectState = mainFrame;
        IgnitionSettingsPanel panel = this;
        this.titleLabel = new JLabel();
        panel.scrollPane = new JScrollPane();
        panel.contentPanel = new JPanel();
        panel.ignitionPanel = new JPanel();
        panel.fuelSourceLabel = new JLabel();
        panel.fuelSourceCombo = new JComboBox<>();
        panel.systemTypeLabel = new JLabel();
        panel.systemTypeCombo = new JComboBox<>();
        panel.fixedTimingPanel = new JPanel();
        panel.fixedTimingEnableLabel = new JLabel();
        panel.fixedTimingCombo = new JComboBox<>();
        panel.fixedTimingLabel = new JLabel();
        panel.fixedTimingSpinner = new JSpinner();
        panel.advanceUnitLabel = new JLabel();
        panel.startTimingPanel = new JPanel();
        panel.startTimingLabel = new JLabel();
        panel.startTimingSpinner = new JSpinner();
        panel.startAdvanceUnitLabel = new JLabel();
        panel.dwellPanel = new JPanel();
        panel.outputEdgeLabel = new JLabel();
        panel.outputPolarityCombo = new JComboBox<>();
        panel.dwellStartLabel = new JLabel();
        panel.dwellStartSpinner = new JSpinner();
        panel.dwellRunningLabel = new JLabel();
        panel.dwellRunningSpinner = new JSpinner();
        panel.sparkDurationLabel = new JLabel();
        panel.sparkDurationSpinner = new JSpinner();
        panel.dwellProtectionLabel = new JLabel();
        panel.dwellMaxLabel = new JLabel();
        panel.dwellProtectionCombo = new JComboBox<>();
        panel.dwellMaxSpinner = new JSpinner();
        panel.compensationPanel = new JPanel();
        panel.dwellStartMsLabel = new JLabel();
        panel.dwellRunningMsLabel = new JLabel();
        panel.sparkMsLabel = new JLabel();
        panel.dwellMaxMsLabel = new JLabel();
        // The 450 pixel height leaves 410 below the 40 pixel title, less than the 594 pixel
        // preferred height of contentPanel, so the settings scroll vertically.
        panel.setPreferredSize(new Dimension(770, 450));
        // Ancestor events are routed to handleAncestorEvent, which stops the compensation grid's
        // animation.
        panel.addAncestorListener(new IgnitionSettingsAncestorListener(panel));
        panel.setLayout(new BorderLayout());
        this.titleLabel.setBackground(new Color(66, 66, 66));
        this.titleLabel.setFont(new Font("Tahoma", 1, 18));
        this.titleLabel.setForeground(new Color(255, 255, 255));
        this.titleLabel.setText("    Configurações de ignição");
        // Integer.MAX_VALUE in both directions lets the title stretch across the whole width of
        // the BorderLayout's top area.
        this.titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
        this.titleLabel.setMinimumSize(new Dimension(34, 40));
        this.titleLabel.setOpaque(true);
        this.titleLabel.setPreferredSize(new Dimension(770, 40));
        // "First" is the BorderLayout PAGE_START constraint, placing the title above the scroll
        // pane.
        panel.add(this.titleLabel, "First");
        panel.scrollPane.setToolTipText("");
        // This preferred size is what the scroll pane measures against; the GroupLayout below lays
        // out the four section panels inside it.
        panel.contentPanel.setPreferredSize(new Dimension(760, 594));
        // Resize events of the content panel go to handleContentResized.
        panel.contentPanel.addComponentListener(new ContentResizeListener(panel));
        panel.ignitionPanel.setBorder(BorderFactory.createTitledBorder("Configurações de ignição"));
        panel.ignitionPanel.setMinimumSize(new Dimension(100, 142));
        panel.ignitionPanel.setName("");
        panel.fuelSourceLabel.setText("Fonte de carga");
        panel.fuelSourceCombo.setToolTipText("");
        panel.fuelSourceCombo.addActionListener(new LoadSourceListener(panel));
        panel.systemTypeLabel.setText("Tipo de sistema");
        panel.systemTypeCombo.addActionListener(new SystemTypeListener(panel));
        // In these GroupLayout calls -2 stands for PREFERRED_SIZE, -1 for DEFAULT_SIZE and 32767
        // for Short.MAX_VALUE, so a triple such as -2, 130, -2 fixes a combo's width at 130
        // pixels.
        GroupLayout layout = new GroupLayout(panel.ignitionPanel);
        panel.ignitionPanel.setLayout(layout);
        // Labels form one column, combos another 101 pixels to the right, and the trailing gap of
        // 418 to 32767 absorbs any extra width so the combos do not stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.fuelSourceLabel)
                                .addComponent(panel.systemTypeLabel)).addGap(101, 101, 101)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.fuelSourceCombo, -2, 130, -2)
                                .addComponent(panel.systemTypeCombo, -2, 131, -2)).addContainerGap(418, 32767)));
        // Each row aligns label and combo on their text baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.fuelSourceCombo)
                                .addComponent(panel.fuelSourceLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.systemTypeLabel)
                                .addComponent(panel.systemTypeCombo, -2, -1, -2)).addContainerGap()));
        panel.fixedTimingPanel.setBorder(BorderFactory.createTitledBorder("Fixar ponto de ignição"));
        panel.fixedTimingPanel.setMinimumSize(new Dimension(100, 64));
        panel.fixedTimingEnableLabel.setText("Habilitar ponto fixo");
        panel.fixedTimingCombo.addActionListener(new FixedTimingToggleListener(panel));
        panel.fixedTimingLabel.setText("Ponto fixo");
        // Fixed timing controls start disabled; handleFixedTimingToggled enables them when any
        // option other than the first is selected.
        panel.fixedTimingLabel.setEnabled(false);
        panel.fixedTimingSpinner.setEnabled(false);
        panel.fixedTimingSpinner.addChangeListener(new FixedTimingListener(panel));
        panel.advanceUnitLabel.setText("graus APMS");
        panel.advanceUnitLabel.setEnabled(false);
        GroupLayout layout2 = new GroupLayout(panel.fixedTimingPanel);
        panel.fixedTimingPanel.setLayout(layout2);
        // The TRAILING group right-aligns the spinner and combo, both fixed at 130 pixels, with
        // the unit label following them.
        layout2.setHorizontalGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout2.createSequentialGroup().addContainerGap()
                        .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.fixedTimingEnableLabel)
                                .addComponent(panel.fixedTimingLabel)).addGap(79, 79, 79)
                        .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(panel.fixedTimingSpinner, -2, 130, -2)
                                .addComponent(panel.fixedTimingCombo, -2, 130, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(panel.advanceUnitLabel).addContainerGap(-1, 32767)));
        layout2.setVerticalGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout2.createSequentialGroup().addContainerGap()
                        .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.fixedTimingEnableLabel)
                                .addComponent(panel.fixedTimingCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.fixedTimingLabel)
                                .addComponent(panel.fixedTimingSpinner, -2, -1, -2).addComponent(panel.advanceUnitLabel)).addContainerGap(-1, 32767)));
        panel.startTimingPanel.setBorder(BorderFactory.createTitledBorder("Ponto de ignição na partida"));
        panel.startTimingLabel.setText("Ponto na partida");
        panel.startTimingSpinner.addChangeListener(new StartTimingListener(panel));
        panel.startAdvanceUnitLabel.setText("graus APMS");
        GroupLayout layout3 = new GroupLayout(panel.startTimingPanel);
        panel.startTimingPanel.setLayout(layout3);
        layout3.setHorizontalGroup(layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout3.createSequentialGroup().addContainerGap().addComponent(panel.startTimingLabel).addGap(94, 94, 94)
                        .addComponent(panel.startTimingSpinner, -2, 130, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(panel.startAdvanceUnitLabel).addContainerGap(-1, 32767)));
        layout3.setVerticalGroup(layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout3.createSequentialGroup().addContainerGap()
                        .addGroup(layout3.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.startTimingLabel)
                                .addComponent(panel.startTimingSpinner, -2, -1, -2).addComponent(panel.startAdvanceUnitLabel)).addContainerGap(-1, 32767)));
        // The dwell section stacks six label and control rows above the compensation panel.
        panel.dwellPanel.setBorder(BorderFactory.createTitledBorder("Configurações de dwell"));
        panel.outputEdgeLabel.setText("Borda da saída");
        panel.outputPolarityCombo.addActionListener(new OutputPolarityListener(panel));
        panel.dwellStartLabel.setText("Dwell na partida");
        panel.dwellStartSpinner.addChangeListener(new DwellStartListener(panel));
        panel.dwellRunningLabel.setText("Dwell com motor ligado");
        panel.dwellRunningSpinner.addChangeListener(new DwellRunningListener(panel));
        panel.sparkDurationLabel.setText("Duração da centelha");
        panel.sparkDurationSpinner.addChangeListener(new SparkDurationListener(panel));
        panel.dwellProtectionLabel.setText("Usar proteção de dwell");
        panel.dwellMaxLabel.setText("Dwell máximo");
        // Dwell maximum controls start disabled; handleDwellProtectionChanged enables them when
        // any option other than the first is selected.
        panel.dwellMaxLabel.setEnabled(false);
        panel.dwellProtectionCombo.addActionListener(new DwellProtectionListener(panel));
        panel.dwellMaxSpinner.setEnabled(false);
        panel.dwellMaxSpinner.addChangeListener(new DwellMaxListener(panel));
        panel.compensationPanel.setBorder(BorderFactory.createTitledBorder("Compensação de dwell por tensão"));
        GroupLayout layout4 = new GroupLayout(panel.compensationPanel);
        panel.compensationPanel.setLayout(layout4);
        // The compensation panel's layout holds only empty gaps (preferred height 97), reserving
        // room for the grid and labels that are positioned later by setBounds.
        layout4.setHorizontalGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, 32767));
        layout4.setVerticalGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 97, 32767));
        panel.dwellStartMsLabel.setText("ms");
        panel.dwellRunningMsLabel.setText("ms");
        panel.sparkMsLabel.setText("ms");
        panel.dwellMaxMsLabel.setText("ms");
        panel.dwellMaxMsLabel.setEnabled(false);
        GroupLayout layout5 = new GroupLayout(panel.dwellPanel);
        panel.dwellPanel.setLayout(layout5);
        // The compensation panel spans the full width, while the rows beneath it use a label
        // column, a 55 pixel gap, a 130 pixel control column and an "ms" unit column.
        layout5.setHorizontalGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout5.createSequentialGroup().addContainerGap()
                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.compensationPanel, -1, -1, 32767)
                                .addGroup(layout5.createSequentialGroup()
                                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.outputEdgeLabel)
                                                .addComponent(panel.dwellStartLabel).addComponent(panel.dwellRunningLabel).addComponent(panel.sparkDurationLabel).addComponent(panel.dwellProtectionLabel).addComponent(panel.dwellMaxLabel))
                                        .addGap(55, 55, 55)
                                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.dwellStartSpinner, -2, 130, -2)
                                                        .addComponent(panel.dwellRunningSpinner, -2, 130, -2).addComponent(panel.sparkDurationSpinner, -2, 130, -2).addComponent(panel.outputPolarityCombo, -2, 130, -2)
                                                        .addComponent(panel.dwellProtectionCombo, -2, 130, -2)).addComponent(panel.dwellMaxSpinner, -2, 130, -2))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.dwellRunningMsLabel)
                                                .addComponent(panel.sparkMsLabel).addComponent(panel.dwellMaxMsLabel).addComponent(panel.dwellStartMsLabel)).addGap(0, 0, 32767))).addContainerGap()));
        layout5.setVerticalGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout5.createSequentialGroup().addContainerGap()
                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.dwellStartSpinner, -2, -1, -2)
                                .addComponent(panel.dwellStartLabel).addComponent(panel.dwellStartMsLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.dwellRunningLabel)
                                .addComponent(panel.dwellRunningSpinner, -2, -1, -2).addComponent(panel.dwellRunningMsLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.sparkDurationLabel)
                                .addComponent(panel.sparkDurationSpinner, -2, -1, -2).addComponent(panel.sparkMsLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.outputEdgeLabel)
                                .addComponent(panel.outputPolarityCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.dwellProtectionLabel)
                                .addComponent(panel.dwellProtectionCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.dwellMaxLabel)
                                .addComponent(panel.dwellMaxSpinner, -2, -1, -2).addComponent(panel.dwellMaxMsLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.compensationPanel, -2, -1, -2)
                        .addContainerGap(-1, 32767)));
        // All four section panels share the content width, growing from a preferred 748 pixels up
        // to Short.MAX_VALUE, and are stacked in order with a bottom gap of at least 20.
        GroupLayout layout6 = new GroupLayout(panel.contentPanel);
        panel.contentPanel.setLayout(layout6);
        layout6.setHorizontalGroup(layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout6.createSequentialGroup().addContainerGap()
                        .addGroup(layout6.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.ignitionPanel, -1, -1, 32767)
                                .addComponent(panel.fixedTimingPanel, GroupLayout.Alignment.TRAILING, -1, 748, 32767).addComponent(panel.startTimingPanel, -1, 748, 32767)
                                .addComponent(panel.dwellPanel, -1, 748, 32767)).addContainerGap()));
        layout6.setVerticalGroup(layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout6.createSequentialGroup().addContainerGap().addComponent(panel.ignitionPanel, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.fixedTimingPanel, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.startTimingPanel, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.dwellPanel, -2, -1, -2)
                        .addContainerGap(20, 32767)));
        panel.scrollPane.setViewportView(panel.contentPanel);
        panel.add(panel.scrollPane, "Center");
        // Each combo lists the option strings for its key and then selects the current display
        // value from configStore; a non-editable JComboBox ignores a value missing from its list,
        // so the first option of the new model stays selected.
        this.fuelSourceCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("configsignicao", "fonteCarga")));
        this.fuelSourceCombo.setSelectedItem(ValueConverter.getDisplayValue(ecu, "configsignicao", "fonteCarga"));
        this.systemTypeCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("configsignicao", "tipoSistema")));
        this.systemTypeCombo.setSelectedItem(ValueConverter.getDisplayValue(ecu, "configsignicao", "tipoSistema"));
        this.fixedTimingCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("configsignicao", "habilitarPontoFixo")));
        // setSelectedItem fires the combo's action listeners even now, so handleFixedTimingToggled
        // runs with initializing still true: it skips the write but sets the enabled state of the
        // fixed timing controls to match the stored value.
        this.fixedTimingCombo.setSelectedItem(ValueConverter.getDisplayValue(ecu, "configsignicao", "habilitarPontoFixo"));
        // Spinner models come from ValueConverter, built from configStore for each key, so the
        // spinner's range and step are set there.
        SpinnerNumberModel model = ValueConverter.createSpinnerModel(ecu, "configsignicao", "pontoFixo");
        this.fixedTimingSpinner.setModel(model);
        SpinnerNumberModel model2 = ValueConverter.createSpinnerModel(ecu, "configsignicao", "pontoPartida");
        this.startTimingSpinner.setModel(model2);
        SpinnerNumberModel model3 = ValueConverter.createSpinnerModel(ecu, "configsignicao", "dwellPartida");
        this.dwellStartSpinner.setModel(model3);
        SpinnerNumberModel model4 = ValueConverter.createSpinnerModel(ecu, "configsignicao", "dwellMotorLigado");
        this.dwellRunningSpinner.setModel(model4);
        SpinnerNumberModel model5 = ValueConverter.createSpinnerModel(ecu, "configsignicao", "duracaoCentelha");
        this.sparkDurationSpinner.setModel(model5);
        this.outputPolarityCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("configsignicao", "polaridadeSaida")));
        this.outputPolarityCombo.setSelectedItem(ValueConverter.getDisplayValue(ecu, "configsignicao", "polaridadeSaida"));
        this.dwellProtectionCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("configsignicao", "protecaoDwell")));
        // As with fixed timing, this selection runs handleDwellProtectionChanged, which only syncs
        // the enabled state of the dwell maximum controls at this point.
        this.dwellProtectionCombo.setSelectedItem(ValueConverter.getDisplayValue(ecu, "configsignicao", "protecaoDwell"));
        SpinnerNumberModel model6 = ValueConverter.createSpinnerModel(ecu, "configsignicao", "dwellMax");
        this.dwellMaxSpinner.setModel(model6);
        // The grid gets its own configStore and serial references, so its edits go through its own
        // code rather than the handlers of this panel.
        this.dwellCompensation = new TableGridPanel(ecu, serial, "configsignicao", "compensacaoDwellTensao", "compensacaoDwell", "battery", this.projectState);
        this.compensationPanel.add(this.dwellCompensation);
        // The grid's size comes from its cell metrics: for example, 8 columns of 50 pixels and 4
        // rows of 20 pixels give 8*50+2 = 402 by 20*(4+1)+2 = 102.
        this.dwellCompensation.setBounds(30, 36, this.dwellCompensation.cellWidth * this.dwellCompensation.columnCount + 2, this.dwellCompensation.cellHeight * (this.dwellCompensation.rowCount + 1) + 2);
        JLabel label = new JLabel("Dwell (%)");
        this.compensationPanel.add(label);
        // The axis labels sit 5 pixels right of the grid; height/4 uses integer division, so a 102
        // pixel grid puts this label at 36+25 = 61.
        label.setBounds(30 + this.dwellCompensation.getWidth() + 5, 36 + this.dwellCompensation.getHeight() / 4, 100, 16);
        JLabel label2 = new JLabel("Tensão da bateria (V)");
        this.compensationPanel.add(label2);
        // height/4 is computed before multiplying by 3, so a 102 pixel grid gives 25*3 = 75 and a
        // y of 111.
        label2.setBounds(30 + this.dwellCompensation.getWidth() + 5, 36 + this.dwellCompensation.getHeight() / 4 * 3, 180, 16);
        // Cleared last so that only changes made after construction reach configStore and the
        // serial link.
        this.initializing = false;
    }

    /**
     * Stops the compensation grid's animation on every ancestor event it receives, whatever the
     * event type.
     */
    static void handleAncestorEvent(IgnitionSettingsPanel panel, AncestorEvent event) {
        panel.dwellCompensation.stopAnimation();
    }

    /**
     * Takes no action; the content panel's size is left to its GroupLayout and the scroll pane.
     */
    static void handleContentResized(IgnitionSettingsPanel panel, ComponentEvent event) {}

    /**
     * Stores the selected load source, sends it when the link is ready, then reconfigures
     * engineMap before any row values are examined, so the check below reads the map in its new
     * configuration.
     */
    static void handleLoadSourceChanged(IgnitionSettingsPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.configStore, panel.fuelSourceCombo.getSelectedItem(), "configsignicao", "fonteCarga");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.configStore, "configsignicao", "fonteCarga");
            }
            panel.engineMap.configure();
            // With TPS as load source, bins whose doubled value exceeds the limit are reset to half the limit
            if ("TPS".equals((String) panel.fuelSourceCombo.getSelectedItem())) {
                // A one-element array holds the new value because queueWrite takes an array
                // together with an element count.
                int[] value = new int[1];
                for (int i = 0; i < panel.engineMap.getRowValues().length; i++) {
                    // Doubling by left shift: a row value of 130 becomes 260.
                    value[0] = panel.engineMap.getRowValues()[i] << 1;
                    // The limit is read again for each row, after configure has run.
                    int limit = panel.engineMap.getPrimaryLimit();
                    if (value[0] > limit) {
                        // Integer halving: with a limit of 255 and a doubled value of 260 the row
                        // is set to 127; rows whose doubled value is at or below the limit are
                        // left as they are.
                        value[0] = limit / 2;
                        panel.engineMap.setRowValueAt(value[0], i);
                        if (panel.connection.isReady()) {
                            // The CRC bytes are computed over all map values after this row was
                            // updated, so they match the data that includes the new value.
                            int[] encoding = Crc32Util.computeCrcBytes(panel.engineMap.getAllValues());
                            // The element offset is the bin index plus 272. The map itself was
                            // already updated by setRowValueAt above, whether or not the link is up.
                            panel.connection.queueWrite(panel.engineMap.getTypeCode(), i + 272, value.length, value, encoding);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same store-then-send order as the other combo handlers; the block write reads the value back
     * from configStore by key.
     */
    static void handleSystemTypeChanged(IgnitionSettingsPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.configStore, panel.systemTypeCombo.getSelectedItem(), "configsignicao", "tipoSistema");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.configStore, "configsignicao", "tipoSistema");
                // showRestartNotice is called only after a send, and only for system type, output
                // polarity and dwell protection.
                panel.projectState.showRestartNotice();
            }
        }
    }

    /**
     * The store and send part runs only after construction, but the enable and disable part below
     * runs on every action event, including those fired while the controls are being filled.
     */
    static void handleFixedTimingToggled(IgnitionSettingsPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.configStore, panel.fixedTimingCombo.getSelectedItem(), "configsignicao", "habilitarPontoFixo");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.configStore, "configsignicao", "habilitarPontoFixo");
            }
        }
        // Index 0, the first listed option, disables the spinner and its two labels; any other
        // index enables them.
        if (panel.fixedTimingCombo.getSelectedIndex() == 0) {
            panel.fixedTimingSpinner.setEnabled(false);
            panel.fixedTimingLabel.setEnabled(false);
            panel.advanceUnitLabel.setEnabled(false);
            return;
        }
        panel.fixedTimingSpinner.setEnabled(true);
        panel.fixedTimingLabel.setEnabled(true);
        panel.advanceUnitLabel.setEnabled(true);
    }

    /**
     * Clamps or adjusts the spinner value, stores it, and sends it when the link is ready.
     */
    static void handleFixedTimingChanged(IgnitionSettingsPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            // If validateValue returns a different value, this setValue fires the change listener
            // again. SpinnerNumberModel fires only when the value actually changes, so the nested
            // call stops once the adjusted value comes back unchanged. The outer call then writes
            // and sends the same value again.
            panel.fixedTimingSpinner.setValue(ValueConverter.validateValue(panel.fixedTimingSpinner.getValue(), "configsignicao", "pontoFixo"));
            // The value is read back from the spinner after setValue, so configStore gets the
            // validated value rather than the one the user typed.
            ValueConverter.writeValue(panel.configStore, panel.fixedTimingSpinner.getValue(), "configsignicao", "pontoFixo");
            if (panel.connection.isReady()) {
                // Unlike the combo handlers, the numeric block write is also given the value
                // itself along with configStore.
                ValueConverter.writeValueBlock(panel.connection, panel.configStore, panel.fixedTimingSpinner.getValue(), "configsignicao", "pontoFixo");
            }
        }
    }

    /**
     * Same validate, store, send sequence as handleFixedTimingChanged, for the start timing value.
     */
    static void handleStartTimingChanged(IgnitionSettingsPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.startTimingSpinner.setValue(ValueConverter.validateValue(panel.startTimingSpinner.getValue(), "configsignicao", "pontoPartida"));
            ValueConverter.writeValue(panel.configStore, panel.startTimingSpinner.getValue(), "configsignicao", "pontoPartida");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.configStore, panel.startTimingSpinner.getValue(), "configsignicao", "pontoPartida");
            }
        }
    }

    /**
     * Like system type, a change of output polarity is followed by the restart notice, but only
     * when it was actually sent.
     */
    static void handleOutputPolarityChanged(IgnitionSettingsPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.configStore, panel.outputPolarityCombo.getSelectedItem(), "configsignicao", "polaridadeSaida");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.configStore, "configsignicao", "polaridadeSaida");
                panel.projectState.showRestartNotice();
            }
        }
    }

    /**
     * Validates the start dwell, stores the adjusted value and sends it when the link is ready.
     */
    static void handleDwellStartChanged(IgnitionSettingsPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.dwellStartSpinner.setValue(ValueConverter.validateValue(panel.dwellStartSpinner.getValue(), "configsignicao", "dwellPartida"));
            ValueConverter.writeValue(panel.configStore, panel.dwellStartSpinner.getValue(), "configsignicao", "dwellPartida");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.configStore, panel.dwellStartSpinner.getValue(), "configsignicao", "dwellPartida");
            }
        }
    }

    /**
     * Validates the running dwell, stores the adjusted value and sends it when the link is ready.
     */
    static void handleDwellRunningChanged(IgnitionSettingsPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.dwellRunningSpinner.setValue(ValueConverter.validateValue(panel.dwellRunningSpinner.getValue(), "configsignicao", "dwellMotorLigado"));
            ValueConverter.writeValue(panel.configStore, panel.dwellRunningSpinner.getValue(), "configsignicao", "dwellMotorLigado");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.configStore, panel.dwellRunningSpinner.getValue(), "configsignicao", "dwellMotorLigado");
            }
        }
    }

    /**
     * Validates the spark duration, stores the adjusted value and sends it when the link is ready.
     */
    static void handleSparkDurationChanged(IgnitionSettingsPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.sparkDurationSpinner.setValue(ValueConverter.validateValue(panel.sparkDurationSpinner.getValue(), "configsignicao", "duracaoCentelha"));
            ValueConverter.writeValue(panel.configStore, panel.sparkDurationSpinner.getValue(), "configsignicao", "duracaoCentelha");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.configStore, panel.sparkDurationSpinner.getValue(), "configsignicao", "duracaoCentelha");
            }
        }
    }

    /**
     * Stores and sends the protection choice after construction and shows the restart notice after
     * a send; the enabled state below is updated on every action event.
     */
    static void handleDwellProtectionChanged(IgnitionSettingsPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.configStore, panel.dwellProtectionCombo.getSelectedItem(), "configsignicao", "protecaoDwell");
            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.configStore, "configsignicao", "protecaoDwell");
                panel.projectState.showRestartNotice();
            }
        }
        // Index 0 disables the dwell maximum spinner and both of its labels; any other index
        // enables them.
        if (panel.dwellProtectionCombo.getSelectedIndex() == 0) {
            panel.dwellMaxSpinner.setEnabled(false);
            panel.dwellMaxLabel.setEnabled(false);
            panel.dwellMaxMsLabel.setEnabled(false);
            return;
        }
        panel.dwellMaxSpinner.setEnabled(true);
        panel.dwellMaxLabel.setEnabled(true);
        panel.dwellMaxMsLabel.setEnabled(true);
    }

    /**
     * Validates the dwell maximum, stores the adjusted value and sends it when the link is ready;
     * the spinner still accepts programmatic changes while disabled.
     */
    static void handleDwellMaxChanged(IgnitionSettingsPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.dwellMaxSpinner.setValue(ValueConverter.validateValue(panel.dwellMaxSpinner.getValue(), "configsignicao", "dwellMax"));
            ValueConverter.writeValue(panel.configStore, panel.dwellMaxSpinner.getValue(), "configsignicao", "dwellMax");
            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.configStore, panel.dwellMaxSpinner.getValue(), "configsignicao", "dwellMax");
            }
        }
    }
}
