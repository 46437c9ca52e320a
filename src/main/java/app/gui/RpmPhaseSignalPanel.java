/*
 * Builds the RPM and phase signal settings screen: a title bar above a scrollable area holding an
 * RPM group and a phase group. Each editable control gets its own listener class, which reads the
 * package-private fields, writes changes to config, and forwards them to project when it is ready.
 * The constructor wires listeners before filling the models from config, and clears loading only
 * at the end. The enabled state of dependent controls is decided inside RpmPatternListener and
 * SignalSourceListener rather than here.
 */
package app.gui;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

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

import resources.PropertiesM;

public final class RpmPhaseSignalPanel extends JPanel {

    /**
     * Each of the ten value listeners checks isReady() on this object, and only then calls
     * writeValueBlock or writeComboValueBlock with it.
     */
    SerialEcu project;

    /**
     * Receives every edit whether or not the project is ready, and supplies the initial spinner
     * models and combo selections in the constructor.
     */
    EcuMemory config;

    /**
     * Asked for showRestartNotice after ready writes of most settings; alignment, ignored
     * revolutions and phase edge skip it.
     */
    MainFrame saver;

    // Keeps the listeners from writing values while the constructor fills the models.
    boolean loading = true;

    /**
     * These controls are package-private so the listener classes can read their values and toggle
     * their enabled state directly.
     */
    JSpinner alignmentSpinner;

    JLabel alignmentLabel;

    JComboBox phaseEdgeCombo;

    JLabel phaseEdgeLabel;

    JComboBox rpmEdgeCombo;

    JLabel rpmEdgeLabel;

    /**
     * No listener changes this combo's enabled state, so it stays editable whatever pattern is
     * selected.
     */
    JComboBox filterCombo;

    private JLabel filterLabel;

    /**
     * Like filterCombo, this spinner is never disabled by the pattern logic.
     */
    JSpinner ignoreRevSpinner;

    private JLabel ignoreRevLabel;

    private JLabel titleLabel;

    private JLabel rpmPatternLabel;

    private JLabel degreesLabel;

    private JLabel revolutionsLabel;

    private JPanel contentPanel;

    private JPanel rpmPanel;

    private JPanel phasePanel;

    private JScrollPane scrollPane;

    /**
     * Enabled only while the first RPM pattern is selected, as decided by RpmPatternListener.
     */
    JSpinner toothCountSpinner;

    JSpinner missingToothSpinner;

    JLabel missingToothLabel;

    JLabel toothCountLabel;

    /**
     * SignalSourceListener and RpmPatternListener both toggle this combo, and its label and the
     * phase edge pair, from the signal source's index 0.
     */
    JComboBox phasePatternCombo;

    JLabel phasePatternLabel;

    JComboBox rpmPatternCombo;

    /**
     * Its own listener reads its index to switch the phase controls, and RpmPatternListener reads
     * it too, so it must be filled before rpmPatternCombo.
     */
    JComboBox signalSourceCombo;

    JLabel signalSourceLabel;

    /**
     * Creates every component, lays them out, attaches listeners, and only then loads values from
     * config, so each listener already exists when the models are set and relies on loading to
     * stay passive.
     */
    public RpmPhaseSignalPanel(EcuMemory config, SerialEcu project, MainFrame saver) {
        this.config = config;
        this.project = project;
        this.saver = saver;
        // r is the same object as this; both forms are used interchangeably below.
        RpmPhaseSignalPanel r = this;
        this.titleLabel = new JLabel();
        r.scrollPane = new JScrollPane();
        r.contentPanel = new JPanel();
        r.rpmPanel = new JPanel();
        r.rpmPatternLabel = new JLabel();
        r.rpmPatternCombo = new JComboBox();
        r.toothCountLabel = new JLabel();
        r.toothCountSpinner = new JSpinner();
        r.signalSourceLabel = new JLabel();
        r.signalSourceCombo = new JComboBox();
        r.missingToothLabel = new JLabel();
        r.missingToothSpinner = new JSpinner();
        r.alignmentLabel = new JLabel();
        r.alignmentSpinner = new JSpinner();
        r.rpmEdgeLabel = new JLabel();
        r.rpmEdgeCombo = new JComboBox();
        r.degreesLabel = new JLabel();
        r.ignoreRevSpinner = new JSpinner();
        r.ignoreRevLabel = new JLabel();
        r.revolutionsLabel = new JLabel();
        r.filterLabel = new JLabel();
        r.filterCombo = new JComboBox();
        r.phasePanel = new JPanel();
        r.phasePatternLabel = new JLabel();
        r.phasePatternCombo = new JComboBox();
        r.phaseEdgeLabel = new JLabel();
        r.phaseEdgeCombo = new JComboBox();
        r.setPreferredSize(new Dimension(770, 450));
        r.setLayout(new BorderLayout());
        r.titleLabel.setBackground(new Color(66, 66, 66));
        r.titleLabel.setFont(new Font("Tahoma", 1, 18));
        r.titleLabel.setForeground(new Color(255, 255, 255));
        r.titleLabel.setText("    Sinal de RPM/Fase");
        r.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        r.titleLabel.setMinimumSize(new Dimension(34, 40));
        r.titleLabel.setOpaque(true);
        r.titleLabel.setPreferredSize(new Dimension(770, 40));
        // "First" and "Center" are the BorderLayout PAGE_START and CENTER constraint strings,
        // putting the 40-pixel title above the scroll pane.
        r.add(this.titleLabel, "First");
        r.scrollPane.setToolTipText("");
        r.contentPanel.setPreferredSize(new Dimension(760, 342));
        // The attached resize callback is empty, so the content panel's layout alone handles
        // resizing.
        r.contentPanel.addComponentListener(new ResizeListener(this));
        r.rpmPanel.setBorder(BorderFactory.createTitledBorder("Configura\u00e7\u00f5es do sinal de RPM"));
        r.rpmPanel.setMinimumSize(new Dimension(100, 142));
        r.rpmPanel.setName("");
        r.rpmPatternLabel.setText("Padr\u00e3o do sinal");
        // Listeners are added before any model exists; later setModel and setSelectedItem calls
        // can fire them, which is what the loading flag guards against.
        r.rpmPatternCombo.addActionListener(new RpmPatternListener(this));
        r.toothCountLabel.setText("N\u00famero de dentes");
        r.toothCountSpinner.addChangeListener(new ToothCountListener(this));
        r.signalSourceLabel.setText("Origem do sinal");
        r.signalSourceCombo.addActionListener(new SignalSourceListener(this));
        r.missingToothLabel.setText("N\u00famero de dentes faltando");
        r.missingToothSpinner.addChangeListener(new MissingToothListener(this));
        r.alignmentLabel.setText("Alinhamento do primeiro dente");
        r.alignmentSpinner.addChangeListener(new AlignmentListener(this));
        r.rpmEdgeLabel.setText("Borda do sinal");
        r.rpmEdgeCombo.addActionListener(new RpmEdgeListener(this));
        r.degreesLabel.setText("graus");
        r.ignoreRevSpinner.addChangeListener(new IgnoreRevListener(this));
        r.ignoreRevLabel.setText("Ignorar revolu\u00e7\u00f5es");
        r.revolutionsLabel.setText("revolu\u00e7\u00f5es");
        r.filterLabel.setText("Filtro do sinal");
        r.filterCombo.addActionListener(new SignalFilterListener(this));
        GroupLayout rpmPanelLayout = new GroupLayout(r.rpmPanel);
        r.rpmPanel.setLayout(rpmPanelLayout);
        // In the addComponent size triples, -2 is GroupLayout.PREFERRED_SIZE, -1 is DEFAULT_SIZE
        // and 32767 is Short.MAX_VALUE. For example, (-2, 130, -2) pins a control to exactly 130
        // pixels wide, since its minimum and maximum both equal the preferred width. Labels form
        // the left column, controls the right, with the units labels beside the alignment spinner
        // and the ignore-revolutions spinner.
        rpmPanelLayout.setHorizontalGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rpmPanelLayout.createSequentialGroup().addContainerGap().addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, rpmPanelLayout.createSequentialGroup().addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(r.rpmPatternLabel).addComponent(r.toothCountLabel).addComponent(r.signalSourceLabel).addComponent(r.missingToothLabel).addComponent(r.alignmentLabel).addComponent(r.rpmEdgeLabel).addComponent(r.ignoreRevLabel)).addGap(33, 33, 33)).addGroup(rpmPanelLayout.createSequentialGroup().addComponent(r.filterLabel).addGap(129, 129, 129))).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rpmPanelLayout.createSequentialGroup().addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(r.rpmEdgeCombo, GroupLayout.Alignment.LEADING, -2, 130, -2).addComponent(r.alignmentSpinner, -2, 130, -2).addComponent(r.missingToothSpinner, GroupLayout.Alignment.LEADING, -2, 130, -2).addComponent(r.signalSourceCombo, GroupLayout.Alignment.LEADING, -2, 130, -2).addComponent(r.rpmPatternCombo, GroupLayout.Alignment.LEADING, -2, 130, -2).addComponent(r.toothCountSpinner, GroupLayout.Alignment.LEADING, -2, 130, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(r.degreesLabel)).addGroup(GroupLayout.Alignment.TRAILING, rpmPanelLayout.createSequentialGroup().addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(r.filterCombo, GroupLayout.Alignment.LEADING, -2, 130, -2).addComponent(r.ignoreRevSpinner, -2, 130, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(r.revolutionsLabel))).addGap(347, 347, 347)));
        // Each label and its control share a baseline row, in the same top-to-bottom order as the
        // horizontal columns; the trailing gap may stretch up to Short.MAX_VALUE.
        rpmPanelLayout.setVerticalGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(rpmPanelLayout.createSequentialGroup().addContainerGap().addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.rpmPatternLabel).addComponent(r.rpmPatternCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.toothCountLabel).addComponent(r.toothCountSpinner, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.signalSourceLabel).addComponent(r.signalSourceCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.missingToothLabel).addComponent(r.missingToothSpinner, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.alignmentLabel).addComponent(r.alignmentSpinner, -2, -1, -2).addComponent(r.degreesLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.rpmEdgeLabel).addComponent(r.rpmEdgeCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.ignoreRevSpinner, -2, -1, -2).addComponent(r.ignoreRevLabel).addComponent(r.revolutionsLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(rpmPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.filterLabel).addComponent(r.filterCombo, -2, -1, -2)).addContainerGap(-1, 32767)));
        r.phasePanel.setBorder(BorderFactory.createTitledBorder("Configura\u00e7\u00f5es do sinal de fase"));
        r.phasePatternLabel.setText("Padr\u00e3o do sinal");
        r.phasePatternCombo.addActionListener(new PhasePatternListener(this));
        r.phaseEdgeLabel.setText("Borda do sinal");
        r.phaseEdgeCombo.addActionListener(new PhaseEdgeListener(this));
        GroupLayout phasePanelLayout = new GroupLayout(r.phasePanel);
        r.phasePanel.setLayout(phasePanelLayout);
        // The two phase labels sit in one column, then a fixed 120-pixel gap, then the combos,
        // each fixed at 130 pixels wide.
        phasePanelLayout.setHorizontalGroup(phasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(phasePanelLayout.createSequentialGroup().addContainerGap().addGroup(phasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(r.phasePatternLabel).addComponent(r.phaseEdgeLabel)).addGap(120, 120, 120).addGroup(phasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(r.phaseEdgeCombo, -2, 130, -2).addComponent(r.phasePatternCombo, -2, 130, -2)).addContainerGap(-1, 32767)));
        phasePanelLayout.setVerticalGroup(phasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(phasePanelLayout.createSequentialGroup().addContainerGap().addGroup(phasePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.phasePatternLabel).addComponent(r.phasePatternCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(phasePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(r.phaseEdgeLabel).addComponent(r.phaseEdgeCombo, -2, -1, -2)).addContainerGap(-1, 32767)));
        GroupLayout contentPanelLayout = new GroupLayout(r.contentPanel);
        r.contentPanel.setLayout(contentPanelLayout);
        // Both group panels share one column and may stretch to Short.MAX_VALUE; the phase panel
        // prefers 756 pixels.
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(r.rpmPanel, -1, -1, 32767).addComponent(r.phasePanel, -1, 756, 32767)).addContainerGap()));
        // The groups keep their preferred heights, and the bottom gap is at least 58 pixels and
        // can grow.
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(r.rpmPanel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(r.phasePanel, -2, -1, -2).addContainerGap(58, 32767)));
        r.rpmPanel.getAccessibleContext().setAccessibleDescription("");
        // The content panel prefers 760 by 342 pixels, so the scroll pane scrolls once its
        // viewport is smaller than that.
        r.scrollPane.setViewportView(r.contentPanel);
        r.add(this.scrollPane, "Center");
        // Spinner models come from config for each key, so their ranges and starting values follow
        // the stored configuration.
        SpinnerNumberModel toothCountModel = ValueConverter.createSpinnerModel(config, "sinalrpmfase", "numeroDentes");
        this.toothCountSpinner.setModel(toothCountModel);
        // Combo options come from PropertiesM, and the selection is the display value of the
        // stored setting; a non-editable JComboBox keeps its current selection if that value is
        // not among the options.
        this.signalSourceCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("sinalrpmfase", "velocidadeSinal")));
        this.signalSourceCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "sinalrpmfase", "velocidadeSinal"));
        SpinnerNumberModel missingToothModel = ValueConverter.createSpinnerModel(config, "sinalrpmfase", "numeroDentesFaltando");
        this.missingToothSpinner.setModel(missingToothModel);
        SpinnerNumberModel alignmentModel = ValueConverter.createSpinnerModel(config, "sinalrpmfase", "alinhamentoPrimeiroDente");
        this.alignmentSpinner.setModel(alignmentModel);
        this.rpmEdgeCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("sinalrpmfase", "bordaSinalRPM")));
        this.rpmEdgeCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "sinalrpmfase", "bordaSinalRPM"));
        SpinnerNumberModel ignoreRevModel = ValueConverter.createSpinnerModel(config, "sinalrpmfase", "ignorarRev");
        this.ignoreRevSpinner.setModel(ignoreRevModel);
        this.filterCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("sinalrpmfase", "filtroSinal")));
        this.filterCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "sinalrpmfase", "filtroSinal"));
        this.phasePatternCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("sinalrpmfase", "padraoSinalFase")));
        this.phasePatternCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "sinalrpmfase", "padraoSinalFase"));
        this.phaseEdgeCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("sinalrpmfase", "bordaSinalFase")));
        this.phaseEdgeCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "sinalrpmfase", "bordaSinalFase"));
        // The RPM pattern is filled last because its listener's enabling logic runs even while
        // loading and reads signalSourceCombo, which is already set by now; it also overrides
        // whatever SignalSourceListener enabled earlier.
        this.rpmPatternCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("sinalrpmfase", "padraoSinalRPM")));
        this.rpmPatternCombo.setSelectedItem(ValueConverter.getDisplayValue(config, "sinalrpmfase", "padraoSinalRPM"));
        // From here on, every listener writes user edits to config.
        this.loading = false;
    }
}
