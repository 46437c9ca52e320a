/*
 * Edits the launch-control, flat-shift and clutch-input parameters kept under the "launchflat"
 * section, showing each one as a combo box or spinner. The constructor builds the controls, loads
 * option lists from PropertiesM and spinner models from settingsFile through ValueConverter, and
 * selects the stored values; only then does it clear initializing. After that, each static handler
 * receives the panel explicitly and stores the edited value in settingsFile. While sessionState
 * reports ready, the handler also sends the value through a block write. The two enable handlers
 * also switch their dependent controls on or off, and the clutch section stays on while either
 * feature is enabled.
 */
package app.burnout;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import resources.PropertiesM;
import app.table.ValueConverter;
import app.ui.MainFrame;

/**
 * Fields that are not private can be reached by other code in app.burnout through a panel
 * reference.
 */
public final class LaunchFlatPanel extends javax.swing.JPanel {
    /**
     * Used only by the handlers: isReady() decides whether an edit is also sent, and the object is
     * passed to every block write.
     */
    SerialEcu sessionState;
    /**
     * Holds the stored parameters. The constructor reads each control's initial value from it, and
     * every handler writes the edited value back to it before any send.
     */
    EcuMemory settingsFile;
    /**
     * Receives showRestartNotice() after a combo value is sent, and has its flatShiftChanged flag
     * set by the flat-shift handler.
     */
    MainFrame tuneController;
    // Suppresses writes while the controls are being filled with the stored values.
    boolean initializing = true;

    /**
     * settingsFile must be usable at once, because every control is filled from it here.
     * sessionState and tuneController are only stored, and are first used when a handler runs
     * after construction.
     */
    public LaunchFlatPanel(EcuMemory settingsFile, SerialEcu sessionState, MainFrame tuneController) {
        this.settingsFile = settingsFile;
        this.sessionState = sessionState;
        this.tuneController = tuneController;
        // Must come first: the control fields stay null until initComponents creates them, so any
        // setModel call placed before it would throw a NullPointerException.
        initComponents();
        // setModel comes before setSelectedItem so that the stored display value is matched
        // against the options. A DefaultComboBoxModel built from a non-empty list starts with its
        // first entry selected. A stored value that equals none of the options therefore leaves
        // index 0 in place, and the enable handlers answer index 0 by disabling the dependent
        // controls.
        launchEnableCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("launchflat", "habilitarLaunch")));
        // setSelectedItem can fire an ActionEvent while initializing is still true. A handler
        // reached this way skips the store and the send but still runs its enable or disable step,
        // so the dependent controls follow the stored choice.
        launchEnableCombo.setSelectedItem(ValueConverter.getDisplayValue(settingsFile, "launchflat", "habilitarLaunch"));

        // Each spinner gets its own model, built from the value stored under its key. The
        // listeners added in initComponents are registered on the spinner, not on its model, so
        // they still hear changes after this swap.
        SpinnerNumberModel tpsMaxModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "tpsMax");
        tpsMaxSpinner.setModel(tpsMaxModel);
        SpinnerNumberModel rpmInitialModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "rpmInicial");
        rpmInitialSpinner.setModel(rpmInitialModel);
        SpinnerNumberModel ignitionDelayModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "retardoIgnicao");
        launchIgnitionSpinner.setModel(ignitionDelayModel);
        SpinnerNumberModel rpmFinalModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "rpmFinal");
        rpmFinalSpinner.setModel(rpmFinalModel);
        SpinnerNumberModel combustExtraModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "combustExtra");
        combustExtraSpinner.setModel(combustExtraModel);

        // The flat-shift combo is filled after the launch combo. When a flat-shift selection step
        // runs, launchEnableCombo therefore already holds its stored choice, whereas during the
        // launch step flatEnableCombo still had an empty model with index -1. Example: launch
        // stored at a nonzero index and flat at index 0. The launch step enables the clutch
        // controls, and the flat step then disables only its own controls, because the launch
        // index is not 0.
        flatEnableCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("launchflat", "habilitarFlat")));
        flatEnableCombo.setSelectedItem(ValueConverter.getDisplayValue(settingsFile, "launchflat", "habilitarFlat"));
        SpinnerNumberModel controlBandModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "faixaControle");
        controlBandSpinner.setModel(controlBandModel);
        SpinnerNumberModel controlBandIgnitionModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "retardoIgnicaoFaixa");
        controlBandIgnitionSpinner.setModel(controlBandIgnitionModel);

        // These combos start disabled in initComponents, and selecting the stored item here does
        // not enable them; that is left to the two enable handlers.
        signalPolarityCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("launchflat", "polaridadeSinal")));
        signalPolarityCombo.setSelectedItem(ValueConverter.getDisplayValue(settingsFile, "launchflat", "polaridadeSinal"));
        clutchSignalCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("launchflat", "sinalAcionamento")));
        clutchSignalCombo.setSelectedItem(ValueConverter.getDisplayValue(settingsFile, "launchflat", "sinalAcionamento"));
        // This spinner is part of the clutch section, so its enabled state also follows the two
        // enable combos rather than its stored value.
        SpinnerNumberModel rpmSwitchModel = ValueConverter.createSpinnerModel(settingsFile, "launchflat", "rpmLaunchFlat");
        rpmSwitchSpinner.setModel(rpmSwitchModel);
        // Cleared last. If it were cleared earlier, events raised above would write the
        // just-loaded values back to settingsFile and, with a ready connection, send them again.
        initializing = false;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        titleLabel = new javax.swing.JLabel();
        scrollPane = new javax.swing.JScrollPane();
        contentPanel = new javax.swing.JPanel();
        launchPanel = new javax.swing.JPanel();
        launchEnableLabel = new javax.swing.JLabel();
        launchEnableCombo = new javax.swing.JComboBox<>();
        tpsMinLabel = new javax.swing.JLabel();
        tpsMaxSpinner = new javax.swing.JSpinner();
        rpmInitialLabel = new javax.swing.JLabel();
        rpmFinalLabel = new javax.swing.JLabel();
        rpmInitialSpinner = new javax.swing.JSpinner();
        rpmFinalSpinner = new javax.swing.JSpinner();
        launchIgnitionLabel = new javax.swing.JLabel();
        launchIgnitionSpinner = new javax.swing.JSpinner();
        launchPercentLabel = new javax.swing.JLabel();
        launchDegreesLabel = new javax.swing.JLabel();
        combustExtraSpinner = new javax.swing.JSpinner();
        combustExtraLabel = new javax.swing.JLabel();
        combustPercentLabel = new javax.swing.JLabel();
        flatPanel = new javax.swing.JPanel();
        flatEnableLabel = new javax.swing.JLabel();
        flatEnableCombo = new javax.swing.JComboBox<>();
        controlBandLabel = new javax.swing.JLabel();
        controlBandIgnitionLabel = new javax.swing.JLabel();
        controlBandSpinner = new javax.swing.JSpinner();
        controlBandIgnitionSpinner = new javax.swing.JSpinner();
        controlBandRpmLabel = new javax.swing.JLabel();
        flatDegreesLabel = new javax.swing.JLabel();
        clutchPanel = new javax.swing.JPanel();
        pullupLabel = new javax.swing.JLabel();
        clutchSignalCombo = new javax.swing.JComboBox<>();
        rpmSwitchLabel = new javax.swing.JLabel();
        rpmSwitchSpinner = new javax.swing.JSpinner();
        signalPolarityLabel = new javax.swing.JLabel();
        signalPolarityCombo = new javax.swing.JComboBox<>();

        // BorderLayout puts the title at the top and the scroll pane in the centre, where it takes
        // the remaining height: of the preferred 450 pixels, 40 go to the title.
        setPreferredSize(new java.awt.Dimension(770, 450));
        setLayout(new java.awt.BorderLayout());

        titleLabel.setBackground(new java.awt.Color(66, 66, 66));
        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setText("    Launch control/Flat shift");
        titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        titleLabel.setMinimumSize(new java.awt.Dimension(34, 40));
        // A JLabel paints no background unless it is opaque, so without this the dark grey set
        // above would not show behind the white title text.
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new java.awt.Dimension(770, 40));
        add(titleLabel, java.awt.BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        // The scroll pane compares this fixed preferred size of 760 by 342 with its visible area,
        // and shows scroll bars when the area is smaller.
        contentPanel.setPreferredSize(new java.awt.Dimension(760, 342));
        contentPanel.addComponentListener(new ParametersResizeListener(this));

        launchPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Launch control"));
        launchPanel.setMinimumSize(new java.awt.Dimension(100, 142));
        launchPanel.setName(""); // NOI18N

        launchEnableLabel.setText("Habilitar launch control");

        launchEnableCombo.setPreferredSize(new java.awt.Dimension(130, 22));
        // Stays enabled, unlike the rest of the launch section. The other launch controls are
        // switched on from this combo's handler.
        launchEnableCombo.addActionListener(new ParametersThirdActionListener(this));

        tpsMinLabel.setText("TPS mínimo");
        // Labels start disabled in step with their controls. Both enable handlers flip each label
        // together with its control, so a label added to a section needs the same handling there.
        tpsMinLabel.setEnabled(false);

        tpsMaxSpinner.setEnabled(false);
        tpsMaxSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        tpsMaxSpinner.addChangeListener(new ParametersThirdChangeListener(this));

        rpmInitialLabel.setText("RPM limite inicial");
        rpmInitialLabel.setEnabled(false);

        rpmFinalLabel.setText("RPM limite final");
        rpmFinalLabel.setEnabled(false);

        rpmInitialSpinner.setEnabled(false);
        rpmInitialSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        rpmInitialSpinner.addChangeListener(new ParametersFourthChangeListener(this));

        rpmFinalSpinner.setEnabled(false);
        rpmFinalSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        rpmFinalSpinner.addChangeListener(new ParametersFifthChangeListener(this));

        launchIgnitionLabel.setText("Ponto de ignição");
        launchIgnitionLabel.setEnabled(false);

        launchIgnitionSpinner.setEnabled(false);
        launchIgnitionSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        launchIgnitionSpinner.addChangeListener(new ParametersSixthChangeListener(this));

        launchPercentLabel.setText("%");
        launchPercentLabel.setEnabled(false);

        launchDegreesLabel.setText("graus APMS");
        launchDegreesLabel.setEnabled(false);

        combustExtraSpinner.setEnabled(false);
        combustExtraSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        combustExtraSpinner.addChangeListener(new ParametersSeventhChangeListener(this));

        combustExtraLabel.setText("Combustível extra");
        combustExtraLabel.setEnabled(false);

        combustPercentLabel.setText("%");
        combustPercentLabel.setEnabled(false);

        // Two columns: labels on the left, a fixed 133-pixel gap, then the inputs with their unit
        // labels. The inner parallel group created with false does not resize. launchEnableCombo,
        // whose maximum is Short.MAX_VALUE, is stretched to that group's width instead of growing
        // with the panel.
        javax.swing.GroupLayout launchPanelLayout = new javax.swing.GroupLayout(launchPanel);
        launchPanel.setLayout(launchPanelLayout);
        launchPanelLayout.setHorizontalGroup(
            launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(launchPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(launchEnableLabel)
                    .addComponent(tpsMinLabel)
                    .addComponent(rpmInitialLabel)
                    .addComponent(rpmFinalLabel)
                    .addComponent(launchIgnitionLabel)
                    .addComponent(combustExtraLabel))
                .addGap(133, 133, 133)
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(launchPanelLayout.createSequentialGroup()
                        .addComponent(combustExtraSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(combustPercentLabel))
                    .addGroup(launchPanelLayout.createSequentialGroup()
                        .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(launchEnableCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tpsMaxSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(rpmInitialSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(rpmFinalSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(launchIgnitionSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(launchPercentLabel)
                            .addComponent(launchDegreesLabel))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows from the top: enable, TPS, initial RPM, ignition, final RPM, extra fuel. Baseline
        // groups put launchPercentLabel on the TPS row and launchDegreesLabel on the ignition row;
        // the horizontal group places both in one column. GroupLayout needs every component in
        // both the horizontal and the vertical group.
        launchPanelLayout.setVerticalGroup(
            launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(launchPanelLayout.createSequentialGroup()
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(launchEnableLabel)
                    .addComponent(launchEnableCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(tpsMinLabel)
                    .addComponent(tpsMaxSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(launchPercentLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rpmInitialLabel)
                    .addComponent(rpmInitialSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(launchIgnitionLabel)
                    .addComponent(launchIgnitionSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(launchDegreesLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rpmFinalLabel)
                    .addComponent(rpmFinalSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(launchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(combustExtraSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(combustExtraLabel)
                    .addComponent(combustPercentLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Flat-shift section: an enable combo, a control band with an rpm unit, and the ignition
        // point within the band with a degrees unit.
        flatPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Flat shift"));

        flatEnableLabel.setText("Habilitar flat shift");

        flatEnableCombo.setPreferredSize(new java.awt.Dimension(130, 22));
        // Like the launch combo, this combo starts enabled. Its handler turns on the rest of this
        // section and the clutch section.
        flatEnableCombo.addActionListener(new ParametersFourthActionListener(this));

        controlBandLabel.setText("Faixa de controle");
        controlBandLabel.setEnabled(false);

        controlBandIgnitionLabel.setText("Ponto de ignição na faixa de controle");
        controlBandIgnitionLabel.setEnabled(false);

        controlBandSpinner.setEnabled(false);
        controlBandSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        controlBandSpinner.addChangeListener(new ParametersEighthChangeListener(this));

        controlBandIgnitionSpinner.setEnabled(false);
        controlBandIgnitionSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        controlBandIgnitionSpinner.addChangeListener(new ParametersFirstChangeListener(this));

        controlBandRpmLabel.setText("rpm");
        controlBandRpmLabel.setEnabled(false);

        flatDegreesLabel.setText("graus APMS");
        flatDegreesLabel.setEnabled(false);

        javax.swing.GroupLayout flatPanelLayout = new javax.swing.GroupLayout(flatPanel);
        flatPanel.setLayout(flatPanelLayout);
        // The labels column is followed by a 62-pixel gap. The trailing container gap, at least
        // 281 pixels with a Short.MAX_VALUE maximum, absorbs any extra width, so the controls keep
        // their preferred widths.
        flatPanelLayout.setHorizontalGroup(
            flatPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(flatPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(flatPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(flatEnableLabel)
                    .addComponent(controlBandLabel)
                    .addComponent(controlBandIgnitionLabel))
                .addGap(62, 62, 62)
                .addGroup(flatPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(flatPanelLayout.createSequentialGroup()
                        .addComponent(controlBandIgnitionSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(flatDegreesLabel))
                    .addGroup(flatPanelLayout.createSequentialGroup()
                        .addComponent(controlBandSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(controlBandRpmLabel))
                    .addComponent(flatEnableCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(281, Short.MAX_VALUE))
        );
        flatPanelLayout.setVerticalGroup(
            flatPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(flatPanelLayout.createSequentialGroup()
                .addGroup(flatPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(flatEnableLabel)
                    .addComponent(flatEnableCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(flatPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(controlBandLabel)
                    .addComponent(controlBandSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(controlBandRpmLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(flatPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(controlBandIgnitionLabel)
                    .addComponent(controlBandIgnitionSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(flatDegreesLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Clutch-input section. All of it starts disabled and is enabled when either enable combo
        // selects a nonzero index.
        clutchPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Entrada do sensor de embreagem"));

        pullupLabel.setText("Resistor de pullup");
        pullupLabel.setEnabled(false);

        clutchSignalCombo.setEnabled(false);
        clutchSignalCombo.setPreferredSize(new java.awt.Dimension(130, 22));
        clutchSignalCombo.addActionListener(new ParametersFirstActionListener(this));

        rpmSwitchLabel.setText("RPM de troca para Launch/Flat shift");
        rpmSwitchLabel.setEnabled(false);

        rpmSwitchSpinner.setEnabled(false);
        rpmSwitchSpinner.setPreferredSize(new java.awt.Dimension(130, 22));
        rpmSwitchSpinner.addChangeListener(new ParametersSecondChangeListener(this));

        signalPolarityLabel.setText("Nível do sinal quando acionado");
        signalPolarityLabel.setEnabled(false);

        signalPolarityCombo.setEnabled(false);
        signalPolarityCombo.setPreferredSize(new java.awt.Dimension(130, 22));
        signalPolarityCombo.addActionListener(new ParametersSecondActionListener(this));

        javax.swing.GroupLayout clutchPanelLayout = new javax.swing.GroupLayout(clutchPanel);
        clutchPanel.setLayout(clutchPanelLayout);
        // The false flag keeps the input column from resizing. rpmSwitchSpinner and
        // clutchSignalCombo can stretch to that column's width, and the trailing gap of at least
        // 350 pixels takes the rest.
        clutchPanelLayout.setHorizontalGroup(
            clutchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(clutchPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(clutchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(signalPolarityLabel)
                    .addComponent(pullupLabel)
                    .addComponent(rpmSwitchLabel))
                .addGap(71, 71, 71)
                .addGroup(clutchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(rpmSwitchSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(clutchSignalCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(signalPolarityCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(350, Short.MAX_VALUE))
        );
        // Row order is signal polarity, then clutchSignalCombo sharing a baseline with
        // pullupLabel, then the RPM switch. pullupLabel is therefore the caption of the
        // clutch-signal combo.
        clutchPanelLayout.setVerticalGroup(
            clutchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, clutchPanelLayout.createSequentialGroup()
                .addGroup(clutchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(signalPolarityLabel)
                    .addComponent(signalPolarityCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(clutchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(clutchSignalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pullupLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(clutchPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rpmSwitchSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(rpmSwitchLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // All three sections span the full content width, and each may grow up to Short.MAX_VALUE.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(launchPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(flatPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(clutchPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Sections stack at their preferred heights, and the final container gap grows to take any
        // leftover height.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(launchPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(flatPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clutchPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        launchPanel.getAccessibleContext().setAccessibleDescription("");

        // contentPanel becomes the scrolled view, so the three sections scroll as one block under
        // the fixed title bar.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, java.awt.BorderLayout.CENTER);
    }

    static void contentPanelComponentResized(LaunchFlatPanel panel, ComponentEvent event) {}

    /**
     * Stores the chosen option. When the connection is ready, it also sends the option and shows
     * the restart notice. It then enables or disables the launch controls: index 0 turns them off
     * and any other index turns them on. The enabling step sits outside the initializing check, so
     * it also runs for selection events raised during construction.
     */
    static void launchEnableComboActionPerformed(LaunchFlatPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            // writeComboValueBlock is given only settingsFile and the key, not the selected item, so the
            // store must come before the send.
            ValueConverter.writeComboValue(panel.settingsFile, panel.launchEnableCombo.getSelectedItem(), "launchflat", "habilitarLaunch");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeComboValueBlock(panel.sessionState, panel.settingsFile, "launchflat", "habilitarLaunch");
                panel.tuneController.showRestartNotice();
            }
        }
        // An empty option list gives index -1, which takes the enabling branch. Example: launch at
        // 0 and flat at 2. The launch controls are disabled, the inner block is skipped, and the
        // clutch controls stay as they were, because flat shift still needs them.
        if (panel.launchEnableCombo.getSelectedIndex() == 0) {
            panel.tpsMaxSpinner.setEnabled(false);
            panel.tpsMinLabel.setEnabled(false);
            panel.launchPercentLabel.setEnabled(false);
            panel.rpmInitialSpinner.setEnabled(false);
            panel.rpmInitialLabel.setEnabled(false);
            panel.launchIgnitionSpinner.setEnabled(false);
            panel.launchIgnitionLabel.setEnabled(false);
            panel.launchDegreesLabel.setEnabled(false);
            panel.rpmFinalSpinner.setEnabled(false);
            panel.rpmFinalLabel.setEnabled(false);
            panel.combustExtraSpinner.setEnabled(false);
            panel.combustExtraLabel.setEnabled(false);
            panel.combustPercentLabel.setEnabled(false);
            // The clutch input is only needed while launch control or flat shift is enabled.
            if (panel.flatEnableCombo.getSelectedIndex() == 0) {
                panel.signalPolarityCombo.setEnabled(false);
                panel.signalPolarityLabel.setEnabled(false);
                panel.clutchSignalCombo.setEnabled(false);
                panel.pullupLabel.setEnabled(false);
                panel.rpmSwitchSpinner.setEnabled(false);
                panel.rpmSwitchLabel.setEnabled(false);
                return;
            }
        } else {
            // Any nonzero index enables the launch controls and the whole clutch section, whatever
            // the flat-shift combo holds.
            panel.tpsMaxSpinner.setEnabled(true);
            panel.tpsMinLabel.setEnabled(true);
            panel.launchPercentLabel.setEnabled(true);
            panel.rpmInitialSpinner.setEnabled(true);
            panel.rpmInitialLabel.setEnabled(true);
            panel.launchIgnitionSpinner.setEnabled(true);
            panel.launchIgnitionLabel.setEnabled(true);
            panel.launchDegreesLabel.setEnabled(true);
            panel.rpmFinalSpinner.setEnabled(true);
            panel.rpmFinalLabel.setEnabled(true);
            panel.combustExtraSpinner.setEnabled(true);
            panel.combustExtraLabel.setEnabled(true);
            panel.combustPercentLabel.setEnabled(true);
            panel.signalPolarityCombo.setEnabled(true);
            panel.signalPolarityLabel.setEnabled(true);
            panel.clutchSignalCombo.setEnabled(true);
            panel.pullupLabel.setEnabled(true);
            panel.rpmSwitchSpinner.setEnabled(true);
            panel.rpmSwitchLabel.setEnabled(true);
        }
    }

    /**
     * Runs for tpsMaxSpinner, which sits on the row captioned by tpsMinLabel. Its order of
     * validate, then store, then send is repeated by every spinner handler below, each under its
     * own key.
     */
    static void tpsMaxSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            // If validateValue returns a different value, setValue raises a nested change event,
            // and this handler runs again before the lines below. The nesting ends because
            // SpinnerNumberModel fires only when the value changes, so validateValue must map its
            // own output to itself. When normalizing changes the value, the nested run stores and
            // sends it, and then this run stores and sends the same value again.
            panel.tpsMaxSpinner.setValue(ValueConverter.validateValue(panel.tpsMaxSpinner.getValue(), "launchflat", "tpsMax"));
            // Stored before the send, so settingsFile keeps the value even when no connection is
            // open. writeValueBlock also receives settingsFile.
            ValueConverter.writeValue(panel.settingsFile, panel.tpsMaxSpinner.getValue(), "launchflat", "tpsMax");
            if (panel.sessionState.isReady()) {
                // Unlike the combo handlers, spinner edits never call tuneController.showRestartNotice().
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.tpsMaxSpinner.getValue(), "launchflat", "tpsMax");
            }
        }
    }

    /**
     * Same sequence for key "rpmInicial". No check against rpmFinalSpinner is made here; any limit
     * on the value comes from validateValue for this key.
     */
    static void rpmInitialSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.rpmInitialSpinner.setValue(ValueConverter.validateValue(panel.rpmInitialSpinner.getValue(), "launchflat", "rpmInicial"));
            ValueConverter.writeValue(panel.settingsFile, panel.rpmInitialSpinner.getValue(), "launchflat", "rpmInicial");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.rpmInitialSpinner.getValue(), "launchflat", "rpmInicial");
            }
        }
    }

    /**
     * Same sequence for key "rpmFinal". Without a ready connection the value reaches only
     * settingsFile, and no code in this panel sends it later once a connection becomes ready.
     */
    static void rpmFinalSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.rpmFinalSpinner.setValue(ValueConverter.validateValue(panel.rpmFinalSpinner.getValue(), "launchflat", "rpmFinal"));
            ValueConverter.writeValue(panel.settingsFile, panel.rpmFinalSpinner.getValue(), "launchflat", "rpmFinal");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.rpmFinalSpinner.getValue(), "launchflat", "rpmFinal");
            }
        }
    }

    /**
     * Key "retardoIgnicao", shown with the degrees unit label. Both the store and the send read
     * the value back with getValue(), so they see the output of validateValue rather than the
     * value that raised the event.
     */
    static void launchIgnitionSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.launchIgnitionSpinner.setValue(ValueConverter.validateValue(panel.launchIgnitionSpinner.getValue(), "launchflat", "retardoIgnicao"));
            ValueConverter.writeValue(panel.settingsFile, panel.launchIgnitionSpinner.getValue(), "launchflat", "retardoIgnicao");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.launchIgnitionSpinner.getValue(), "launchflat", "retardoIgnicao");
            }
        }
    }

    /**
     * Key "combustExtra", shown as a percentage. The three getValue() calls read the spinner
     * separately. After a nested run triggered by setValue, all three see the normalized value,
     * because the nested run finishes before they execute.
     */
    static void combustExtraSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.combustExtraSpinner.setValue(ValueConverter.validateValue(panel.combustExtraSpinner.getValue(), "launchflat", "combustExtra"));
            ValueConverter.writeValue(panel.settingsFile, panel.combustExtraSpinner.getValue(), "launchflat", "combustExtra");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.combustExtraSpinner.getValue(), "launchflat", "combustExtra");
            }
        }
    }

    /**
     * Same store-then-send flow as the launch handler. It also sets
     * tuneController.flatShiftChanged on every action event after construction, whether or not the
     * connection is ready. JComboBox fires an action event even when the current item is chosen
     * again, so a reselection sets the flag too.
     */
    static void flatEnableComboActionPerformed(LaunchFlatPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.settingsFile, panel.flatEnableCombo.getSelectedItem(), "launchflat", "habilitarFlat");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeComboValueBlock(panel.sessionState, panel.settingsFile, "launchflat", "habilitarFlat");
                panel.tuneController.showRestartNotice();
            }
            // Set outside the isReady check, so a change made without a connection is flagged as
            // well. Events raised during construction never set it, because initializing guards
            // this block.
            panel.tuneController.flatShiftChanged = true;
        }
        // Index 0 disables the flat-shift controls. The clutch controls are disabled only when the
        // launch combo is also at index 0; for example, flat at 0 with launch at 1 leaves them
        // enabled.
        if (panel.flatEnableCombo.getSelectedIndex() == 0) {
            panel.controlBandSpinner.setEnabled(false);
            panel.controlBandLabel.setEnabled(false);
            panel.controlBandRpmLabel.setEnabled(false);
            panel.controlBandIgnitionSpinner.setEnabled(false);
            panel.controlBandIgnitionLabel.setEnabled(false);
            panel.flatDegreesLabel.setEnabled(false);
            // The clutch input is only needed while launch control or flat shift is enabled.
            if (panel.launchEnableCombo.getSelectedIndex() == 0) {
                panel.signalPolarityCombo.setEnabled(false);
                panel.signalPolarityLabel.setEnabled(false);
                panel.clutchSignalCombo.setEnabled(false);
                panel.pullupLabel.setEnabled(false);
                panel.rpmSwitchSpinner.setEnabled(false);
                panel.rpmSwitchLabel.setEnabled(false);
                return;
            }
        } else {
            // A nonzero index enables the flat-shift controls and the whole clutch section.
            panel.controlBandSpinner.setEnabled(true);
            panel.controlBandLabel.setEnabled(true);
            panel.controlBandRpmLabel.setEnabled(true);
            panel.controlBandIgnitionSpinner.setEnabled(true);
            panel.controlBandIgnitionLabel.setEnabled(true);
            panel.flatDegreesLabel.setEnabled(true);
            panel.signalPolarityCombo.setEnabled(true);
            panel.signalPolarityLabel.setEnabled(true);
            panel.clutchSignalCombo.setEnabled(true);
            panel.pullupLabel.setEnabled(true);
            panel.rpmSwitchSpinner.setEnabled(true);
            panel.rpmSwitchLabel.setEnabled(true);
        }
    }

    /**
     * Key "faixaControle", the spinner shown with the rpm unit label.
     */
    static void controlBandSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.controlBandSpinner.setValue(ValueConverter.validateValue(panel.controlBandSpinner.getValue(), "launchflat", "faixaControle"));
            ValueConverter.writeValue(panel.settingsFile, panel.controlBandSpinner.getValue(), "launchflat", "faixaControle");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.controlBandSpinner.getValue(), "launchflat", "faixaControle");
            }
        }
    }

    /**
     * Key "retardoIgnicaoFaixa", the ignition point applied within the control band, shown with
     * the degrees unit label.
     */
    static void controlBandIgnitionSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.controlBandIgnitionSpinner.setValue(ValueConverter.validateValue(panel.controlBandIgnitionSpinner.getValue(), "launchflat", "retardoIgnicaoFaixa"));
            ValueConverter.writeValue(panel.settingsFile, panel.controlBandIgnitionSpinner.getValue(), "launchflat", "retardoIgnicaoFaixa");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.controlBandIgnitionSpinner.getValue(), "launchflat", "retardoIgnicaoFaixa");
            }
        }
    }

    /**
     * Has no enable logic: it only stores the value under key "sinalAcionamento" and, with a ready
     * connection, sends it and shows the restart notice.
     */
    static void clutchSignalComboActionPerformed(LaunchFlatPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.settingsFile, panel.clutchSignalCombo.getSelectedItem(), "launchflat", "sinalAcionamento");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeComboValueBlock(panel.sessionState, panel.settingsFile, "launchflat", "sinalAcionamento");
                panel.tuneController.showRestartNotice();
            }
        }
    }

    /**
     * Key "rpmLaunchFlat", the only spinner in the clutch section.
     */
    static void rpmSwitchSpinnerStateChanged(LaunchFlatPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.rpmSwitchSpinner.setValue(ValueConverter.validateValue(panel.rpmSwitchSpinner.getValue(), "launchflat", "rpmLaunchFlat"));
            ValueConverter.writeValue(panel.settingsFile, panel.rpmSwitchSpinner.getValue(), "launchflat", "rpmLaunchFlat");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeValueBlock(panel.sessionState, panel.settingsFile, panel.rpmSwitchSpinner.getValue(), "launchflat", "rpmLaunchFlat");
            }
        }
    }

    /**
     * Key "polaridadeSinal". Same shape as clutchSignalComboActionPerformed: the restart notice
     * appears only when the value was also sent.
     */
    static void signalPolarityComboActionPerformed(LaunchFlatPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.settingsFile, panel.signalPolarityCombo.getSelectedItem(), "launchflat", "polaridadeSinal");
            if (panel.sessionState.isReady()) {
                ValueConverter.writeComboValueBlock(panel.sessionState, panel.settingsFile, "launchflat", "polaridadeSinal");
                panel.tuneController.showRestartNotice();
            }
        }
    }

    /**
     * The private fields are the containers, the title and the two enable-combo labels, which only
     * initComponents touches.
     */
    javax.swing.JLabel combustExtraLabel;
    javax.swing.JSpinner combustExtraSpinner;
    javax.swing.JLabel combustPercentLabel;
    javax.swing.JLabel controlBandIgnitionLabel;
    javax.swing.JSpinner controlBandIgnitionSpinner;
    javax.swing.JLabel controlBandLabel;
    javax.swing.JLabel controlBandRpmLabel;
    javax.swing.JSpinner controlBandSpinner;
    private javax.swing.JPanel contentPanel;
    javax.swing.JComboBox clutchSignalCombo;
    private javax.swing.JPanel clutchPanel;
    javax.swing.JLabel flatDegreesLabel;
    javax.swing.JComboBox flatEnableCombo;
    private javax.swing.JLabel flatEnableLabel;
    private javax.swing.JPanel flatPanel;
    javax.swing.JComboBox launchEnableCombo;
    private javax.swing.JLabel launchEnableLabel;
    javax.swing.JLabel launchDegreesLabel;
    javax.swing.JLabel launchIgnitionLabel;
    javax.swing.JSpinner launchIgnitionSpinner;
    javax.swing.JLabel launchPercentLabel;
    private javax.swing.JPanel launchPanel;
    javax.swing.JLabel pullupLabel;
    javax.swing.JLabel rpmFinalLabel;
    javax.swing.JSpinner rpmFinalSpinner;
    javax.swing.JLabel rpmInitialLabel;
    javax.swing.JSpinner rpmInitialSpinner;
    javax.swing.JLabel rpmSwitchLabel;
    javax.swing.JSpinner rpmSwitchSpinner;
    private javax.swing.JScrollPane scrollPane;
    javax.swing.JComboBox signalPolarityCombo;
    javax.swing.JLabel signalPolarityLabel;
    javax.swing.JLabel tpsMinLabel;
    javax.swing.JSpinner tpsMaxSpinner;
    private javax.swing.JLabel titleLabel;
}
