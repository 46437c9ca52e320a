/*
 * Builds the deceleration fuel-cut settings screen: an enable combo box and four spinners for
 * maximum TPS, minimum engine temperature, activation delay and minimum RPM, each tied to a field
 * of the "cortecombdesac" group. The constructor lays out the controls and attaches one listener
 * per control. It then loads option lists and spinner models from the settings through
 * ValueConverter. Listeners read and change this panel's package-private fields, and the
 * initializing flag stops them from writing back while values are first loaded. After that, each
 * edit goes to the EcuMemory and, when the connection is ready, to the ECU.
 */
package ui.injection;

import app.io.SerialEcu;
import app.ecu.EcuMemory;
import app.table.ValueConverter;
import app.ui.MainFrame;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import resources.PropertiesM;

/**
 * Painel de configuracao de corte de combustivel na desaceleracao (DFC).
 *
 * Unidades: tpsMax em %, tempMotorMin em ºC, delayAtivacao em segundos.
 */
public final class FuelCutPanel extends JPanel {

    /**
     * Listeners test isReady before each ECU write, so a panel used while disconnected still edits
     * the settings.
     */
    SerialEcu connection;
    /**
     * Read by the constructor to fill the controls and written by each value listener.
     */
    EcuMemory settings;
    /**
     * Used by FuelCutActionListener only, to show the restart notice after the enable setting is
     * sent.
     */
    MainFrame changeNotifier;
    /**
     * True until the constructor has loaded every model; listeners check it to skip writes caused
     * by that loading, and nothing shown sets it back to true.
     */
    boolean initializing = true;

    public FuelCutPanel(EcuMemory settings, SerialEcu connection, MainFrame changeNotifier) {
        this.settings = settings;
        this.connection = connection;
        this.changeNotifier = changeNotifier;
        // Order matters: controls and listeners exist first, models and selections are applied
        // while initializing is still true, and the flag is cleared last.
        initComponents();

        // The option order from PropertiesM decides which entry sits at index 0, the one
        // FuelCutActionListener treats as off.
        enableCombo.setModel(new DefaultComboBoxModel(
                PropertiesM.getOptionValues("cortecombdesac", "habilitar")));
        // Selecting the stored value runs FuelCutActionListener, which sets the spinners' enabled
        // state to match without writing anything back.
        enableCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "cortecombdesac", "habilitar"));

        // Each spinner model is built by ValueConverter from the settings for its field; any
        // change event while assigning it is ignored because initializing is still true.
        SpinnerNumberModel tpsMaxModel = ValueConverter.createSpinnerModel(settings, "cortecombdesac", "tpsMax");
        tpsMaxSpinner.setModel(tpsMaxModel);

        SpinnerNumberModel tempMotorMinModel = ValueConverter.createSpinnerModel(settings, "cortecombdesac", "tempMotorMin");
        tempMotorMinSpinner.setModel(tempMotorMinModel);

        SpinnerNumberModel delayModel = ValueConverter.createSpinnerModel(settings, "cortecombdesac", "delayAtivacao");
        delaySpinner.setModel(delayModel);

        SpinnerNumberModel rpmMinModel = ValueConverter.createSpinnerModel(settings, "cortecombdesac", "rpmMin");
        rpmMinSpinner.setModel(rpmMinModel);

        // From here on, only user edits reach the listeners' validate-and-write path.
        initializing = false;
    }

    /**
     * Creates the controls and wires each one to a listener that holds this panel. It then places
     * a title bar at the top and a scrollable content panel holding the titled group of rows in
     * the centre.
     */
    private void initComponents() {
        javax.swing.JLabel titleLabel = new javax.swing.JLabel();
        javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
        javax.swing.JPanel contentPanel = new javax.swing.JPanel();
        javax.swing.JPanel groupPanel = new javax.swing.JPanel();
        enableLabel = new javax.swing.JLabel();
        enableCombo = new javax.swing.JComboBox<>();
        tpsMaxLabel = new javax.swing.JLabel();
        tpsMaxSpinner = new javax.swing.JSpinner();
        percentLabel = new javax.swing.JLabel();
        tempMotorMinLabel = new javax.swing.JLabel();
        tempMotorMinSpinner = new javax.swing.JSpinner();
        tempUnitLabel = new javax.swing.JLabel();
        delayLabel = new javax.swing.JLabel();
        delaySpinner = new javax.swing.JSpinner();
        secondsLabel = new javax.swing.JLabel();
        rpmMinLabel = new javax.swing.JLabel();
        rpmMinSpinner = new javax.swing.JSpinner();

        setPreferredSize(new java.awt.Dimension(770, 450));
        setLayout(new java.awt.BorderLayout());

        titleLabel.setBackground(new java.awt.Color(66, 66, 66));
        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18));
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setText("    Corte de combust\u00edvel na desacelera\u00e7\u00e3o");
        titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        titleLabel.setMinimumSize(new java.awt.Dimension(34, 40));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new java.awt.Dimension(770, 40));
        add(titleLabel, java.awt.BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        contentPanel.setPreferredSize(new java.awt.Dimension(760, 410));
        // The resize listener's handler is empty, so resizing relies on the layouts alone.
        contentPanel.addComponentListener(new FuelCutResizeListener(this));

        groupPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Corte de combust\u00edvel na desacelera\u00e7\u00e3o"));
        groupPanel.setMinimumSize(new java.awt.Dimension(100, 142));
        groupPanel.setName("");

        enableLabel.setText("Habilitar");

        // This one listener both toggles the threshold controls and writes the enable setting.
        enableCombo.addActionListener(new FuelCutActionListener(this));

        tpsMaxLabel.setText("TPS m\u00e1ximo");

        // Each spinner gets its own listener class; they differ only in the spinner and the field
        // name they handle.
        tpsMaxSpinner.addChangeListener(new TpsMaxChangeListener(this));

        percentLabel.setText("%");

        tempMotorMinLabel.setText("Temperatura do motor m\u00ednima");

        tempMotorMinSpinner.addChangeListener(new TempMotorMinChangeListener(this));

        tempUnitLabel.setText("\u00baC");

        delayLabel.setText("Delay na ativa\u00e7\u00e3o");

        delaySpinner.addChangeListener(new DelayChangeListener(this));

        secondsLabel.setText("segundos");

        rpmMinLabel.setText("RPM m\u00ednimo");

        rpmMinSpinner.addChangeListener(new RpmMinChangeListener(this));

        javax.swing.GroupLayout groupPanelLayout = new javax.swing.GroupLayout(groupPanel);
        groupPanel.setLayout(groupPanelLayout);
        // Three columns: labels, then controls 43 pixels further right, then unit labels. The
        // controls column is a non-resizable group sized from its members' preferred widths, with
        // the TPS spinner asking for 130. A trailing gap of at least 338 takes up the remaining
        // width.
        groupPanelLayout.setHorizontalGroup(
                groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(groupPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(enableLabel)
                                        .addComponent(tpsMaxLabel)
                                        .addComponent(tempMotorMinLabel)
                                        .addComponent(delayLabel)
                                        .addComponent(rpmMinLabel))
                                .addGap(43, 43, 43)
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(enableCombo, 0, -1, Short.MAX_VALUE)
                                        .addComponent(tpsMaxSpinner, -1, 130, Short.MAX_VALUE)
                                        .addComponent(tempMotorMinSpinner)
                                        .addComponent(delaySpinner)
                                        .addComponent(rpmMinSpinner))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(percentLabel)
                                        .addComponent(tempUnitLabel)
                                        .addComponent(secondsLabel))
                                .addContainerGap(338, Short.MAX_VALUE))
        );
        // Five baseline-aligned rows, each control held at its preferred height; the flexible gap
        // at the bottom takes any extra height.
        groupPanelLayout.setVerticalGroup(
                groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(groupPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(enableLabel)
                                        .addComponent(enableCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(tpsMaxLabel)
                                        .addComponent(tpsMaxSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(percentLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(tempMotorMinLabel)
                                        .addComponent(tempMotorMinSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(tempUnitLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(delayLabel)
                                        .addComponent(delaySpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(secondsLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(rpmMinLabel)
                                        .addComponent(rpmMinSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The group panel fills the content width between container gaps, keeps its preferred
        // height and leaves a gap of at least 235 below.
        javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(groupPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(groupPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(235, Short.MAX_VALUE))
        );

        // With a preferred size of 760 by 410, the content panel can gain scroll bars when the
        // window shows less than that.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, java.awt.BorderLayout.CENTER);
    }

    /**
     * The controls are package-private so the listener classes can read and toggle them; only the
     * enable label is private, since no listener uses it.
     */
    javax.swing.JComboBox<String> enableCombo;
    private javax.swing.JLabel enableLabel;
    javax.swing.JLabel tpsMaxLabel;
    javax.swing.JSpinner tpsMaxSpinner;
    javax.swing.JLabel percentLabel;
    javax.swing.JLabel tempMotorMinLabel;
    javax.swing.JSpinner tempMotorMinSpinner;
    javax.swing.JLabel tempUnitLabel;
    javax.swing.JLabel delayLabel;
    javax.swing.JSpinner delaySpinner;
    javax.swing.JLabel secondsLabel;
    javax.swing.JLabel rpmMinLabel;
    javax.swing.JSpinner rpmMinSpinner;
}
