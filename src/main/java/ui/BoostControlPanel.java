/*
 * Builds the boost-control settings screen: spinners for the solenoid output and the
 * automatic-control parameters, two combo boxes, and a TableEditorPanel for the target map with
 * TPS and RPM axis labels. The constructor fills each control's model and current value from the
 * EcuMemory settings through ValueConverter while the initializing flag is true. During that time
 * the listeners attached in initComponents skip all writing but still run their enable/disable
 * logic. After setup, each spinner listener passes its value through validateValue, stores it in
 * settings and, when the SerialEcu reports ready, sends it as a block. The control-type combo also
 * reconfigures the CalibrationMap, and for the "Fixo" option it rewrites and queues table cells
 * whose doubled value exceeds the model's secondary limit. Hiding or removing the panel calls
 * stopWorker on the table editor.
 */
package ui;

import app.ecu.EcuMemory;
import app.io.Crc32Util;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import resources.PropertiesM;

/**
 * The fields are shared between the constructor and the inner listener classes, which read the
 * spinners and combos directly. Every component therefore has to exist, which happens in
 * initComponents, before the constructor sets models or selections on it.
 */
public final class BoostControlPanel extends JPanel {

    // Para envio direto de configurações
    SerialEcu ecuConnection;

    // Parâmetros de configuração
    EcuMemory settings;

    // Objeto da tabela de mapeamento (TPS vs. RPM vs. Alvo)
    TableEditorPanel mapTable;
    /**
     * This is the same model instance handed to the TableEditorPanel. PanelActionHandlerA reads
     * and replaces its grid directly and then repaints mapTable so the editor shows the new cells.
     */
    CalibrationMap mapModel;

    // Rótulos fixos
    private JLabel tpsLabel;
    /**
     * Both axis labels are created in the constructor rather than in initComponents, because their
     * positions are computed from mapTable's bounds, which only exist after the table is built.
     */
    private JLabel rpmLabel;

    // Para atualização dos dados na interface principal
    MainFrame updater;

    // Estados
    boolean initializing = true;

    // Construtor
    public BoostControlPanel(EcuMemory settings, SerialEcu ecuConnection,
            CalibrationMap mapModel, MainFrame updater) {

        // Configura a comunicação e configurações
        this.settings = settings;
        this.ecuConnection = ecuConnection;
        this.mapModel = mapModel;
        this.updater = updater;

        // Inicialização dos componentes
        initComponents();

        // Define as configurações permitidas através do resources
        SpinnerNumberModel spinnerModel;

        // Each spinner gets its model from the "boostcontrol" block and a field key. That same key
        // pair is used again by the spinner's listener for validateValue, writeValue and
        // writeValueBlock, so a key changed here must be changed there as well.
        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "freqSolenoide");
        solenoidFreqSpinner.setModel(spinnerModel);
        
        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "dutyMinValv");
        minDutySpinner.setModel(spinnerModel);

        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "dutyMaxValv");
        maxDutySpinner.setModel(spinnerModel);

        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "sensibilidade");
        sensitivitySpinner.setModel(spinnerModel);

        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "intervaloControle");
        controlIntervalSpinner.setModel(spinnerModel);

        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "ganhoProp");
        proportionalGainSpinner.setModel(spinnerModel);

        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "ganhoInt");
        integralGainSpinner.setModel(spinnerModel);

        spinnerModel = ValueConverter.createSpinnerModel(settings, "boostcontrol", "ganhoDeriv");
        derivGainSpinner.setModel(spinnerModel);

        // controlModeCombo is filled and given its saved value before controlTypeCombo. This order
        // matters because PanelActionHandlerA reads controlModeCombo's selected index to decide
        // whether to enable the gain spinners. In the reverse order it would see an empty combo
        // with index -1 and leave the gains off.
        controlModeCombo
                .setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("boostcontrol", "modoControle")));

        // Seleciona o valor salvo (dispara o tratamento da combo)
        controlModeCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "boostcontrol", "modoControle"));

        // Define características e dimensões da tabela de alvos
        mapTable = new TableEditorPanel(ecuConnection, mapModel, updater, "TPS", 8, 8);
        // The table is placed with absolute bounds, its top-left corner at (30, 25) inside
        // tablePanel, rather than being positioned by the layout groups.
        tablePanel.add(mapTable);
        // Width and height make room for one cell more than the column and row counts, plus 2
        // pixels. For example, cellWidth 50 with columns 8 gives 50 * 9 + 2 = 452 pixels.
        mapTable.setBounds(30, 25, (mapTable.cellWidth * (mapTable.columns + 1)) + 2, (mapTable.cellHeight * (mapTable.rows + 1)) + 2);

        // Inicializa a JLabel TPS
        tpsLabel = new JLabel("<HTML>T<br>P<br>S</HTML>");
        // The HTML line breaks stack the three letters vertically. The new font keeps the label's
        // font family but forces plain style at size 14. The fixed 10 x 60 size set next is what
        // the vertical centering below relies on.
        Font f = new Font(tpsLabel.getFont().getFontName(), Font.PLAIN, 14);
        tpsLabel.setFont(f);
        tpsLabel.setSize(10, 60);
        tablePanel.add(tpsLabel);

        // Inicialização da JLabel RPM
        rpmLabel = new JLabel("RPM");
        Font f2 = new Font(rpmLabel.getFont().getFontName(), Font.PLAIN, 14);
        // The metrics come from the new font f2 before it is applied, so the label width fits
        // "RPM" as it will actually be drawn rather than in the default font.
        FontMetrics fm = rpmLabel.getFontMetrics(f2);
        int fontWidth = fm.stringWidth("RPM");
        rpmLabel.setFont(f2);
        rpmLabel.setSize(fontWidth, 15);
        tablePanel.add(rpmLabel);

        // Ajusta a posição das labels TPS e RPM
        tpsLabel.setLocation(15, 25 + ((mapTable.getHeight() / 2) - (tpsLabel.getHeight() / 2)));
        // The TPS label is centred vertically beside the table at y = 25 + height / 2 - 30; a
        // 302-pixel table gives 25 + 151 - 30 = 146. The RPM label is centred horizontally on the
        // table and sits 5 pixels below its bottom edge, at 25 + height + 5.
        rpmLabel.setLocation((30 + (mapTable.getWidth() / 2) - (rpmLabel.getWidth() / 2)), 25 + mapTable.getHeight() + 5);

        // Configura a combo modo
        controlTypeCombo
                .setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("boostcontrol", "modo")));

        // Seleciona o valor salvo (dispara o tratamento da combo)
        controlTypeCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "boostcontrol", "modo"));

        // Finaliza a inicialização da tela
        initializing = false;
    }

    /**
     * Creates every component and listener and builds the nested GroupLayouts. solenoidPanel,
     * autoControlPanel and targetsPanel, which wraps tablePanel, stack vertically inside
     * contentPanel. contentPanel is the scroll pane's view, placed under the title label. This
     * must run before the constructor touches any component field, since they are all null until
     * assigned here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // All components are constructed before any property or layout call, because the
        // GroupLayout groups below reference each of them.
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        solenoidPanel = new JPanel();
        controlTypeLabel = new JLabel();
        controlTypeCombo = new JComboBox<>();
        solenoidFreqLabel = new JLabel();
        solenoidFreqSpinner = new JSpinner();
        hzLabel = new JLabel();
        autoControlPanel = new JPanel();
        minDutyLabel = new JLabel();
        maxDutyLabel = new JLabel();
        minDutySpinner = new JSpinner();
        maxDutySpinner = new JSpinner();
        pidTuningLabel = new JLabel();
        controlModeCombo = new JComboBox<>();
        sensitivityLabel = new JLabel();
        sensitivitySpinner = new JSpinner();
        controlIntervalLabel = new JLabel();
        controlIntervalSpinner = new JSpinner();
        proportionalGainLabel = new JLabel();
        integralGainLabel = new JLabel();
        derivGainLabel = new JLabel();
        proportionalGainSpinner = new JSpinner();
        integralGainSpinner = new JSpinner();
        derivGainSpinner = new JSpinner();
        msLabel = new JLabel();
        targetsPanel = new JPanel();
        tablePanel = new JPanel();

        // The panel prefers 770 x 450, and 40 of that height goes to the title. contentPanel
        // prefers 742 pixels of height, so at the preferred size the scroll pane has less room
        // than the content asks for.
        setPreferredSize(new java.awt.Dimension(770, 450));
        // This listener ties the table editor's stopWorker call to the panel leaving view; see
        // AncestorRemovedHandler.
        addAncestorListener(new AncestorRemovedHandler());
        setLayout(new BorderLayout());

        // The dark background only paints because setOpaque(true) is called below, since a JLabel
        // is not opaque by default.
        titleLabel.setBackground(new java.awt.Color(66, 66, 66));
        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18));
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setText("    Boost control");
        titleLabel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        titleLabel.setMinimumSize(new java.awt.Dimension(34, 40));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new java.awt.Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        contentPanel.setPreferredSize(new java.awt.Dimension(760, 742));
        contentPanel.addComponentListener(new PanelResizeHandler());

        solenoidPanel.setBorder(BorderFactory.createTitledBorder("Configurações da saída para boost control"));
        solenoidPanel.setMinimumSize(new java.awt.Dimension(100, 142));
        solenoidPanel.setName(""); // NOI18N

        controlTypeLabel.setText("Tipo de controle");

        controlTypeCombo.setPreferredSize(new java.awt.Dimension(130, 22));
        // Every action on this combo goes to PanelActionHandlerA, including the programmatic
        // selection made in the constructor.
        controlTypeCombo.addActionListener(new PanelActionHandlerA());

        solenoidFreqLabel.setText("Frequência do solenóide");

        solenoidFreqSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        // Of all the spinners, only this one's listener also asks the main frame to show its
        // restart notice after sending.
        solenoidFreqSpinner.addChangeListener(new PanelStateHandlerD());

        hzLabel.setText("Hz");

        GroupLayout solenoidPanelLayout = new GroupLayout(solenoidPanel);
        solenoidPanel.setLayout(solenoidPanelLayout);
        solenoidPanelLayout.setHorizontalGroup(
                solenoidPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(solenoidPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(solenoidPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(controlTypeLabel)
                                        .addComponent(solenoidFreqLabel))
                                .addGap(66, 66, 66)
                                .addGroup(solenoidPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(solenoidPanelLayout
                                                .createSequentialGroup()
                                                .addComponent(solenoidFreqSpinner, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(hzLabel))
                                        .addComponent(controlTypeCombo, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        solenoidPanelLayout.setVerticalGroup(
                solenoidPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(solenoidPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(solenoidPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(controlTypeCombo, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(controlTypeLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(solenoidPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(solenoidFreqLabel)
                                        .addComponent(solenoidFreqSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(hzLabel))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        autoControlPanel.setBorder(BorderFactory.createTitledBorder(
                "Configurações para controle automático"));

        // Every automatic-control label and control starts disabled. PanelActionHandlerA enables
        // the group once the control type is not at index 0, and PanelActionHandlerB separately
        // governs the three gain spinners.
        minDutyLabel.setText("Duty cycle mínimo da válvula");
        minDutyLabel.setEnabled(false);

        maxDutyLabel.setText("Duty cycle máximo da válvula");
        maxDutyLabel.setEnabled(false);

        minDutySpinner.setEnabled(false);
        minDutySpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        minDutySpinner.addChangeListener(new PanelStateHandlerE());

        maxDutySpinner.setEnabled(false);
        maxDutySpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        maxDutySpinner.addChangeListener(new PanelStateHandlerF());

        pidTuningLabel.setText("Ajuste do algoritmo PID");
        pidTuningLabel.setEnabled(false);

        controlModeCombo.setEnabled(false);
        controlModeCombo.setPreferredSize(new java.awt.Dimension(130, 22));
        // This listener both stores the PID mode and switches the gain spinners on or off.
        controlModeCombo.addActionListener(new PanelActionHandlerB());

        sensitivityLabel.setText("Nível de reação do controle");
        sensitivityLabel.setEnabled(false);

        sensitivitySpinner.setEnabled(false);
        sensitivitySpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        sensitivitySpinner.addChangeListener(new PanelStateHandlerG());

        controlIntervalLabel.setText("Intervalo de controle");
        controlIntervalLabel.setEnabled(false);

        controlIntervalSpinner.setEnabled(false);
        controlIntervalSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        controlIntervalSpinner.addChangeListener(new PanelStateHandlerH());

        proportionalGainLabel.setText("Ganho proporcional");
        proportionalGainLabel.setEnabled(false);

        integralGainLabel.setText("Ganho integral");
        integralGainLabel.setEnabled(false);

        derivGainLabel.setText("Ganho derivativo");
        derivGainLabel.setEnabled(false);

        proportionalGainSpinner.setEnabled(false);
        proportionalGainSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        proportionalGainSpinner.addChangeListener(new PanelStateHandlerA());

        integralGainSpinner.setEnabled(false);
        integralGainSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        integralGainSpinner.addChangeListener(new PanelStateHandlerB());

        derivGainSpinner.setEnabled(false);
        derivGainSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        derivGainSpinner.addChangeListener(new PanelStateHandlerC());

        msLabel.setText("ms");
        msLabel.setEnabled(false);

        GroupLayout autoControlPanelLayout = new GroupLayout(autoControlPanel);
        autoControlPanel.setLayout(autoControlPanelLayout);
        // The labels form one left-aligned column, and the controls form a second column 37 pixels
        // to its right. The trailing container gap of at least 385 pixels takes up any extra
        // width, so the controls stay next to their labels when the panel widens.
        autoControlPanelLayout.setHorizontalGroup(
                autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(autoControlPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(minDutyLabel)
                                        .addComponent(maxDutyLabel)
                                        .addComponent(pidTuningLabel)
                                        .addComponent(sensitivityLabel)
                                        .addComponent(controlIntervalLabel)
                                        .addComponent(proportionalGainLabel)
                                        .addComponent(integralGainLabel)
                                        .addComponent(derivGainLabel))
                                .addGap(37, 37, 37)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(derivGainSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(integralGainSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(proportionalGainSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(autoControlPanelLayout.createSequentialGroup()
                                                .addComponent(controlIntervalSpinner, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(msLabel))
                                        .addComponent(sensitivitySpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(controlModeCombo, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(maxDutySpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(minDutySpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(385, Short.MAX_VALUE)));
        // Each row aligns a label and its control on their text baseline, in the same order as the
        // label column. The interval row also includes the "ms" unit label.
        autoControlPanelLayout.setVerticalGroup(
                autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(autoControlPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(minDutyLabel)
                                        .addComponent(minDutySpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(maxDutyLabel)
                                        .addComponent(maxDutySpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(pidTuningLabel)
                                        .addComponent(controlModeCombo, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(sensitivityLabel)
                                        .addComponent(sensitivitySpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(controlIntervalSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(controlIntervalLabel)
                                        .addComponent(msLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(proportionalGainLabel)
                                        .addComponent(proportionalGainSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(integralGainLabel)
                                        .addComponent(integralGainSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(autoControlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(derivGainLabel)
                                        .addComponent(derivGainSpinner, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        targetsPanel.setBorder(BorderFactory.createTitledBorder("Alvos do boost control"));

        tablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de alvos do boost control"));

        GroupLayout tablePanelLayout = new GroupLayout(tablePanel);
        tablePanel.setLayout(tablePanelLayout);
        // tablePanel's groups hold only a gap with a preferred size of 716 x 307. The gap may
        // shrink to 0 or grow without limit, and the table and axis labels inside get their
        // positions from explicit bounds.
        tablePanelLayout.setHorizontalGroup(
                tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 716, Short.MAX_VALUE));
        tablePanelLayout.setVerticalGroup(
                tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 307, Short.MAX_VALUE));

        GroupLayout targetsPanelLayout = new GroupLayout(targetsPanel);
        targetsPanel.setLayout(targetsPanelLayout);
        // tablePanel fills targetsPanel, inset by the default container gaps on every side.
        targetsPanelLayout.setHorizontalGroup(
                targetsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(targetsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addContainerGap()));
        targetsPanelLayout.setVerticalGroup(
                targetsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(targetsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addContainerGap()));

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The three section panels share the full content width. Vertically each keeps its
        // preferred height, and a bottom gap of at least 20 pixels absorbs any extra space.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(solenoidPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(autoControlPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(targetsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE))
                                .addContainerGap()));
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(solenoidPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(autoControlPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(targetsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(20, Short.MAX_VALUE)));

        solenoidPanel.getAccessibleContext().setAccessibleDescription("");

        // contentPanel becomes the scroll pane's view, so its preferred size decides when
        // scrollbars appear.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, BorderLayout.CENTER);
    }// </editor-fold>

    // Declaração de variáveis
    private JPanel autoControlPanel;
    JSpinner controlIntervalSpinner;
    JLabel controlIntervalLabel;
    /**
     * The combo fields are raw JComboBox types, so getSelectedItem returns Object;
     * PanelActionHandlerA casts it to String for the "Fixo" comparison.
     */
    JComboBox controlModeCombo;
    private JLabel controlTypeLabel;
    JComboBox controlTypeCombo;
    JSpinner derivGainSpinner;
    JLabel derivGainLabel;
    private JPanel contentPanel;
    JSpinner integralGainSpinner;
    JLabel integralGainLabel;
    private JLabel hzLabel;
    private JPanel solenoidPanel;
    JLabel maxDutyLabel;
    JSpinner maxDutySpinner;
    JLabel minDutyLabel;
    JSpinner minDutySpinner;
    private JLabel titleLabel;
    JLabel msLabel;
    JLabel pidTuningLabel;
    JSpinner proportionalGainSpinner;
    JLabel proportionalGainLabel;
    JLabel sensitivityLabel;
    JSpinner sensitivitySpinner;
    private JScrollPane scrollPane;
    private JLabel solenoidFreqLabel;
    JSpinner solenoidFreqSpinner;
    private JPanel tablePanel;
    private JPanel targetsPanel;
    // Fim da declaração das variáveis

    // <editor-fold defaultstate="collapsed" desc="Handlers do painel">
    class PanelStateHandlerA implements ChangeListener {

        /**
         * Validates, stores and then sends the proportional gain. Writing the validated value back
         * into the spinner fires stateChanged again only if it differs from the value entered,
         * because SpinnerNumberModel suppresses the event when the new value is equal. The nested
         * pass then finds an already valid value and stops there.
         */
        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                proportionalGainSpinner.setValue(ValueConverter.validateValue(proportionalGainSpinner.getValue(), "boostcontrol", "ganhoProp"));
                // The value is stored in the settings before it is sent, and writeValueBlock receives
                // the settings along with the value.
                ValueConverter.writeValue(settings, proportionalGainSpinner.getValue(), "boostcontrol", "ganhoProp");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    // When isReady is false the send is skipped, but settings already hold the
                    // value, so a later send from settings can still include it.
                    ValueConverter.writeValueBlock(ecuConnection, settings, proportionalGainSpinner.getValue(), "boostcontrol", "ganhoProp");
                }
            }
        }
    }

    /**
     * Same sequence as the proportional gain listener, for the integral gain key "ganhoInt"; the
     * spinner is only enabled when the PID mode index is 1.
     */
    class PanelStateHandlerB implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                integralGainSpinner.setValue(ValueConverter.validateValue(integralGainSpinner.getValue(), "boostcontrol", "ganhoInt"));
                // Settings are updated before the block send, because writeValueBlock is given the
                // settings object as well as the spinner value.
                ValueConverter.writeValue(settings, integralGainSpinner.getValue(), "boostcontrol", "ganhoInt");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    // No restart notice is shown for this key; only the solenoid frequency
                    // listener does that.
                    ValueConverter.writeValueBlock(ecuConnection, settings, integralGainSpinner.getValue(), "boostcontrol", "ganhoInt");
                }
            }
        }
    }

    /**
     * Handles the derivative gain key "ganhoDeriv" with the same validate, store and send
     * sequence.
     */
    class PanelStateHandlerC implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                derivGainSpinner.setValue(ValueConverter.validateValue(derivGainSpinner.getValue(), "boostcontrol", "ganhoDeriv"));
                // The value read here is the one just written back by setValue, so settings
                // receive the validated value, not the one the user typed.
                ValueConverter.writeValue(settings, derivGainSpinner.getValue(), "boostcontrol", "ganhoDeriv");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    ValueConverter.writeValueBlock(ecuConnection, settings, derivGainSpinner.getValue(), "boostcontrol", "ganhoDeriv");
                }
            }
        }
    }

    /**
     * Handles the solenoid frequency key "freqSolenoide". It is the only spinner that stays
     * enabled whatever the control type is.
     */
    class PanelStateHandlerD implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                solenoidFreqSpinner.setValue(ValueConverter.validateValue(solenoidFreqSpinner.getValue(), "boostcontrol", "freqSolenoide"));
                // As in the other listeners, the store comes before the send, since the block send
                // reads from settings.
                ValueConverter.writeValue(settings, solenoidFreqSpinner.getValue(), "boostcontrol", "freqSolenoide");

                // Envia o valor para a ECU, se conectada, e atualiza a interface principal
                if (ecuConnection.isReady()) {
                    ValueConverter.writeValueBlock(ecuConnection, settings, solenoidFreqSpinner.getValue(), "boostcontrol", "freqSolenoide");
                    // The restart notice appears only when the value was actually sent, so editing
                    // while disconnected changes settings without a notice.
                    updater.showRestartNotice();
                }
            }
        }
    }

    /**
     * Handles the minimum valve duty key "dutyMinValv", which is enabled whenever the control type
     * is not at index 0.
     */
    class PanelStateHandlerE implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                minDutySpinner.setValue(ValueConverter.validateValue(minDutySpinner.getValue(), "boostcontrol", "dutyMinValv"));
                // Storing the validated value keeps settings in step with the spinner, even though
                // no ECU write happens when disconnected.
                ValueConverter.writeValue(settings, minDutySpinner.getValue(), "boostcontrol", "dutyMinValv");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    // The block send takes the connection, settings, value and key pair, in the
                    // same order as the other listeners.
                    ValueConverter.writeValueBlock(ecuConnection, settings, minDutySpinner.getValue(), "boostcontrol", "dutyMinValv");
                }
            }
        }
    }

    /**
     * Handles the maximum valve duty key "dutyMaxValv" with the same validate, store and send
     * order.
     */
    class PanelStateHandlerF implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                maxDutySpinner.setValue(ValueConverter.validateValue(maxDutySpinner.getValue(), "boostcontrol", "dutyMaxValv"));
                // Nothing here compares this value with the minimum duty spinner, so each duty
                // value passes through validateValue only against its own key.
                ValueConverter.writeValue(settings, maxDutySpinner.getValue(), "boostcontrol", "dutyMaxValv");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    ValueConverter.writeValueBlock(ecuConnection, settings, maxDutySpinner.getValue(), "boostcontrol", "dutyMaxValv");
                }
            }
        }
    }

    /**
     * Handles the reaction level key "sensibilidade", following the same sequence.
     */
    class PanelStateHandlerG implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                sensitivitySpinner.setValue(ValueConverter.validateValue(sensitivitySpinner.getValue(), "boostcontrol", "sensibilidade"));
                // If validateValue returns a different value, the setValue above has already run
                // this listener once more before this line is reached.
                ValueConverter.writeValue(settings, sensitivitySpinner.getValue(), "boostcontrol", "sensibilidade");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    ValueConverter.writeValueBlock(ecuConnection, settings, sensitivitySpinner.getValue(), "boostcontrol", "sensibilidade");
                }
            }
        }
    }

    /**
     * Handles the control interval key "intervaloControle", whose unit label "ms" is enabled and
     * disabled together with it.
     */
    class PanelStateHandlerH implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Ajusta o valor e atualiza o armazenador de configurações
                controlIntervalSpinner.setValue(ValueConverter.validateValue(controlIntervalSpinner.getValue(), "boostcontrol", "intervaloControle"));
                // The interval is stored exactly as the spinner holds it after validation.
                ValueConverter.writeValue(settings, controlIntervalSpinner.getValue(), "boostcontrol", "intervaloControle");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    ValueConverter.writeValueBlock(ecuConnection, settings, controlIntervalSpinner.getValue(), "boostcontrol", "intervaloControle");
                }
            }
        }
    }

    /**
     * Handles the control-type combo in three stages once initialization is over: store and send
     * the mode, reconfigure the map model, and for "Fixo" replace out-of-range target cells. It
     * then, even during initialization, enables or disables the automatic-control widgets based on
     * the selected index.
     */
    class PanelActionHandlerA implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Atualiza o armazenador de configurações
                ValueConverter.writeComboValue(settings, controlTypeCombo.getSelectedItem(), "boostcontrol", "modo");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    // writeComboValueBlock receives no item, so it must take the mode from
                    // settings; this is why writeComboValue has to run first.
                    ValueConverter.writeComboValueBlock(ecuConnection, settings, "boostcontrol", "modo");
                }
                // configure runs after the mode is stored and whether or not the ECU is connected,
                // and it runs before the grid and limit are read below.
                mapModel.configure();

                // No modo fixo, alvos que dobrados passam do máximo ficam na metade do máximo
                if ("Fixo".equals((String) controlTypeCombo.getSelectedItem())) {
                    // This is a one-element array because queueWrite takes an array along with a
                    // length; value.length is therefore always 1.
                    int[] value = new int[1];
                    // table is the two-dimensional grid that gets modified and handed back, while
                    // values is the flat array read for each cell's current value.
                    int[][] table = mapModel.getGridValues();
                    int[] values = mapModel.getAllValues();
                    // This limit is the only bound checked; it is compared against each doubled
                    // cell value.
                    int maxValue = mapModel.getSecondaryLimit();
                    int row = 0;
                    int column = 0;
                    // Walks table.length squared cells in row-major order, keeping row and column
                    // in step with the flat index. With a length of 8, column wraps to 0 at index
                    // 8 and row becomes 1, so index 10 reaches row 1, column 2.
                    for (int index = 0; index < table.length * table.length; index++) {
                        if (column >= table.length) {
                            column = 0;
                            row++;
                        }
                        // Shifting left by one doubles the value, so 120 becomes 240. The doubled
                        // number is only used for the comparison and is never stored.
                        value[0] = values[index] << 1;
                        if (value[0] > maxValue) {
                            // For example, with a limit of 200 the doubled 240 exceeds it and the
                            // cell becomes 200 / 2 = 100. The integer division truncates, so a
                            // limit of 255 gives 127. Cells whose doubled value stays within the
                            // limit keep their original value.
                            value[0] = maxValue / 2;
                            table[row][column] = value[0];
                            // The grid is handed back after each replaced cell, so each queued
                            // write carries data built from a grid that contains this replacement
                            // and every earlier one.
                            mapModel.setGridValues(table);
                            if (ecuConnection.isReady()) {
                                int[] data = Crc32Util.computeCrcBytes(mapModel.getAllValues());
                                // Sends a single value (value.length is 1) at the model offset
                                // plus the flat index of the cell. The data argument is built from
                                // getAllValues() after setGridValues has run.
                                ecuConnection.queueWrite(mapModel.getTypeCode(), mapModel.getBaseIndex() + index,
                                        value.length, value, data);
                            }
                        }
                        // column advances after every cell, replaced or not, which is what lets
                        // the wrap check at the top of the loop keep row aligned with index.
                        column++;
                    }
                    // The editor is repainted once after the loop, whether or not any cell
                    // changed, so it shows all replacements together.
                    mapTable.repaint();
                }
            }

            // Habilita ou desabilita os campos do controle automático
            if (controlTypeCombo.getSelectedIndex() == 0) {
                minDutySpinner.setEnabled(false);
                minDutyLabel.setEnabled(false);
                maxDutySpinner.setEnabled(false);
                maxDutyLabel.setEnabled(false);
                controlModeCombo.setEnabled(false);
                pidTuningLabel.setEnabled(false);
                sensitivitySpinner.setEnabled(false);
                sensitivityLabel.setEnabled(false);
                controlIntervalSpinner.setEnabled(false);
                controlIntervalLabel.setEnabled(false);
                msLabel.setEnabled(false);
                proportionalGainSpinner.setEnabled(false);
                proportionalGainLabel.setEnabled(false);
                integralGainSpinner.setEnabled(false);
                integralGainLabel.setEnabled(false);
                derivGainSpinner.setEnabled(false);
                derivGainLabel.setEnabled(false);
                // Returning here skips the enabling block below, so index 0 leaves every
                // automatic-control widget off, including the gains.
                return;
            }
            // Any index other than 0 enables the duty, PID mode, reaction level and interval
            // controls together.
            minDutySpinner.setEnabled(true);
            minDutyLabel.setEnabled(true);
            maxDutySpinner.setEnabled(true);
            maxDutyLabel.setEnabled(true);
            controlModeCombo.setEnabled(true);
            pidTuningLabel.setEnabled(true);
            sensitivitySpinner.setEnabled(true);
            sensitivityLabel.setEnabled(true);
            controlIntervalSpinner.setEnabled(true);
            controlIntervalLabel.setEnabled(true);
            msLabel.setEnabled(true);
            // The gains are switched on here only when the PID mode is at index 1, the same test
            // PanelActionHandlerB uses. For other indices this block leaves the gains in whatever
            // state they already had.
            if (controlModeCombo.getSelectedIndex() == 1) {
                proportionalGainSpinner.setEnabled(true);
                proportionalGainLabel.setEnabled(true);
                integralGainSpinner.setEnabled(true);
                integralGainLabel.setEnabled(true);
                derivGainSpinner.setEnabled(true);
                derivGainLabel.setEnabled(true);
            }
        }
    }

    /**
     * Handles the PID mode combo: once initialized it stores and sends the mode, and in every case
     * it enables or disables the three gain spinners and their labels.
     */
    class PanelActionHandlerB implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {

            // Verifica se a inicialização foi concluída
            if (!initializing) {

                // Atualiza o armazenador de configurações
                ValueConverter.writeComboValue(settings, controlModeCombo.getSelectedItem(), "boostcontrol", "modoControle");

                // Envia o valor para a ECU, se conectada
                if (ecuConnection.isReady()) {
                    // As with the control type, the block send reads the mode from settings, which
                    // were updated just before.
                    ValueConverter.writeComboValueBlock(ecuConnection, settings, "boostcontrol", "modoControle");
                }
            }

            // Habilita ou desabilita os ganhos do PID
            if (controlModeCombo.getSelectedIndex() == 0) {
                proportionalGainSpinner.setEnabled(false);
                proportionalGainLabel.setEnabled(false);
                integralGainSpinner.setEnabled(false);
                integralGainLabel.setEnabled(false);
                derivGainSpinner.setEnabled(false);
                derivGainLabel.setEnabled(false);
                // Returning here keeps index 0 from falling through to the enabling calls below.
                return;
            }
            proportionalGainSpinner.setEnabled(true);
            proportionalGainLabel.setEnabled(true);
            integralGainSpinner.setEnabled(true);
            integralGainLabel.setEnabled(true);
            derivGainSpinner.setEnabled(true);
            derivGainLabel.setEnabled(true);
        }
    }

    // Redimensionamento do painel de conteúdo (sem ação)
    class PanelResizeHandler extends java.awt.event.ComponentAdapter {

        public PanelResizeHandler() {
            super();
        }

        @Override
        public void componentResized(java.awt.event.ComponentEvent evt) {
        }
    }

    // Tratamento da remoção do painel
    class AncestorRemovedHandler implements AncestorListener {

        @Override
        public void ancestorAdded(AncestorEvent ae) {

        }

        /**
         * AncestorListener calls this when the panel or one of its ancestors is made invisible or
         * removed from the component hierarchy, so simply hiding the screen also calls stopWorker
         * on the table editor.
         */
        @Override
        public void ancestorRemoved(AncestorEvent ae) {

            // Libera a tabela de alvos
            mapTable.stopWorker();
        }

        @Override
        public void ancestorMoved(AncestorEvent ae) {

        }
    }

    // </editor-fold>
}
