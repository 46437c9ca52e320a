/*
 * Builds the limiter settings screen and keeps it in step with the shared settings and the ECU
 * connection. The constructor creates the widgets with every control except the limiter-type combo
 * disabled and attaches one listener per input. It lays out three titled groups inside a scroll
 * pane, then fills combos and spinners from settings while initializing is true. The listener
 * classes and the static on...Changed methods read the package-private fields directly: they
 * validate spinner values, write to settings, and write to the connection only if isReady().
 * LimiterTypeListener and onBoostCutChanged recompute enabled states on every event, loading
 * included.
 */
package app.limiter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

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

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import resources.PropertiesM;

public final class LimiterConfigPanel extends JPanel {
    /**
     * Passed to ValueConverter's block writes. Each handler checks isReady() first, so edits made
     * while it is not ready reach settings only.
     */
    SerialEcu connection;
    /**
     * True from construction until the constructor's last line. While it is set, handlers skip
     * their write-back, so filling controls from settings writes nothing back. LimiterTypeListener
     * and onBoostCutChanged still update enabled states during this time.
     */
    boolean   initializing = true;
    /**
     * Settings object that the controls are loaded from and that every handler writes to, whether
     * or not the connection is ready.
     */
    EcuMemory settings;
    /**
     * Used only by LimiterTypeListener, which calls showRestartNotice() after sending a new
     * limiter type to a ready connection.
     */
    MainFrame callback;
    
    /**
     * Package-private so the listener classes in app.limiter can read and toggle the widgets. The
     * private fields are containers and a label that are not touched after construction.
     */
    JLabel      degreesLabel;
    JComboBox   boostCutCombo;
    JLabel      boostCutLabel;
    private JLabel       titleLabel;
    private JLabel       typeLabel;
    private JPanel       contentPanel;
    private JPanel       limiterPanel;
    private JPanel       rotationLimiterPanel;
    private JPanel       boostCutPanel;
    private JScrollPane  scrollPane;
    JLabel      kpaLabel;
    JSpinner    boostLimitSpinner;
    JLabel      boostLimitLabel;
    JComboBox   cutMethodCombo;
    JLabel      cutMethodLabel;
    JSpinner    minRpmSpinner;
    JLabel      minRpmLabel;
    JComboBox   controlModeCombo;
    JLabel      controlModeLabel;
    JSpinner    ignitionDelaySpinner;
    JLabel      ignitionDelayLabel;
    JSpinner    initialRpmSpinner;
    JLabel      initialRpmLabel;
    JSpinner    limitRpmSpinner;
    JLabel      limitRpmLabel;
    JLabel      secondsLabel;
    JSpinner    maxControlTimeSpinner;
    JLabel      maxControlTimeLabel;
    JComboBox   limiterTypeCombo;

    /**
     * Order matters. Widgets are created, listeners attached and layouts built before any model is
     * loaded, and initializing is cleared last. Because listeners are attached before loading, the
     * type combo's selection event can set the initial enabled states.
     */
    public LimiterConfigPanel(EcuMemory settings, SerialEcu connection ,MainFrame callback) {
        this.settings = settings;
        this.connection = connection;
        this.callback = callback;
        LimiterConfigPanel panel = this;
        panel.titleLabel = new JLabel();
        panel.scrollPane = new JScrollPane();
        panel.contentPanel = new JPanel();
        panel.limiterPanel = new JPanel();
        panel.typeLabel = new JLabel();
        panel.limiterTypeCombo = new JComboBox<>();
        panel.minRpmLabel = new JLabel();
        panel.cutMethodLabel = new JLabel();
        panel.cutMethodCombo = new JComboBox<>();
        panel.minRpmSpinner = new JSpinner();
        panel.rotationLimiterPanel = new JPanel();
        panel.initialRpmLabel = new JLabel();
        panel.controlModeLabel = new JLabel();
        panel.controlModeCombo = new JComboBox<>();
        panel.ignitionDelayLabel = new JLabel();
        panel.degreesLabel = new JLabel();
        panel.maxControlTimeLabel = new JLabel();
        panel.secondsLabel = new JLabel();
        panel.limitRpmLabel = new JLabel();
        panel.initialRpmSpinner = new JSpinner();
        panel.ignitionDelaySpinner = new JSpinner();
        panel.maxControlTimeSpinner = new JSpinner();
        panel.limitRpmSpinner = new JSpinner();
        panel.boostCutPanel = new JPanel();
        panel.boostCutLabel = new JLabel();
        panel.boostCutCombo = new JComboBox<>();
        panel.boostLimitLabel = new JLabel();
        panel.kpaLabel = new JLabel();
        panel.boostLimitSpinner = new JSpinner();

        // The 40-pixel title height plus the content panel's 410 make up the 450-pixel preferred
        // height.
        panel.setPreferredSize(new Dimension(770, 450));
        panel.setLayout(new BorderLayout());

        panel.titleLabel.setBackground(new Color(66, 66, 66));
        // Style 1 is Font.BOLD.
        panel.titleLabel.setFont(new Font("Tahoma", 1, 18));
        panel.titleLabel.setForeground(new Color(255, 255, 255));
        panel.titleLabel.setText("    Limitadores");
        panel.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        panel.titleLabel.setMinimumSize(new Dimension(34, 40));
        // JLabel is not opaque by default; without this the dark background colour would not be
        // painted.
        panel.titleLabel.setOpaque(true);
        panel.titleLabel.setPreferredSize(new Dimension(770, 40));
        // "First" is the BorderLayout.PAGE_START constraint, so the title runs along the top edge.
        panel.add(panel.titleLabel, "First");

        panel.scrollPane.setToolTipText("");

        // This fixed preferred size is what the scroll pane compares against its viewport; a
        // smaller viewport gets scroll bars.
        panel.contentPanel.setPreferredSize(new Dimension(760, 410));

        panel.limiterPanel.setBorder(BorderFactory.createTitledBorder("Limitadores"));
        panel.limiterPanel.setMinimumSize(new Dimension(100, 142));
        panel.limiterPanel.setName(""); 

        panel.typeLabel.setText("Tipo do limitador");

        // The type combo is the only input enabled at start. Its listener writes the type and
        // switches every other control on or off.
        panel.limiterTypeCombo.addActionListener(new LimiterTypeListener(panel));

        panel.minRpmLabel.setText("RPM m\u00ednimo para ativar os limitadores");
        // Every input and label from here on starts disabled until LimiterTypeListener or
        // onBoostCutChanged enables it.
        panel.minRpmLabel.setEnabled(false);

        panel.cutMethodLabel.setText("M\u00e9todo de Corte");
        panel.cutMethodLabel.setEnabled(false);

        panel.cutMethodCombo.setEnabled(false);
        panel.cutMethodCombo.addActionListener(new CutMethodListener(panel));

        panel.minRpmSpinner.setEnabled(false);
        panel.minRpmSpinner.addChangeListener(new MinRpmListener(panel));

        GroupLayout limiterLayout = new GroupLayout(panel.limiterPanel);
        panel.limiterPanel.setLayout(limiterLayout);
        // Two columns: labels, a 54-pixel gap, then inputs. The input group is built
        // non-resizable, so it takes its preferred width, at least the combo's 130. Both combos
        // have an unbounded maximum, so each is stretched to that width; a widest preferred input
        // of 150 would make both combos 150 wide. The growable trailing container gap keeps the
        // columns at the left.
        limiterLayout.setHorizontalGroup(
            limiterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(limiterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(limiterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panel.typeLabel)
                    .addComponent(panel.minRpmLabel)
                    .addComponent(panel.cutMethodLabel))
                .addGap(54, 54, 54)
                .addGroup(limiterLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(panel.limiterTypeCombo, 0, 130, Short.MAX_VALUE)
                    .addComponent(panel.cutMethodCombo, 0, -1, Short.MAX_VALUE)
                    .addComponent(panel.minRpmSpinner))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Three rows aligned on text baseline, separated by related-component gaps. PREFERRED_SIZE
        // bounds keep the spinner and combo at their own preferred heights.
        limiterLayout.setVerticalGroup(
            limiterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(limiterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(limiterLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.limiterTypeCombo)
                    .addComponent(panel.typeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(limiterLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.minRpmLabel)
                    .addComponent(panel.minRpmSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(limiterLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.cutMethodLabel)
                    .addComponent(panel.cutMethodCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        panel.rotationLimiterPanel.setBorder(BorderFactory.createTitledBorder("Limitador de rota\u00e7\u00e3o"));
        panel.rotationLimiterPanel.setMinimumSize(new Dimension(100, 64));

        panel.initialRpmLabel.setText("RPM inicial");
        panel.initialRpmLabel.setEnabled(false);

        panel.controlModeLabel.setText("Modo de controle");
        panel.controlModeLabel.setEnabled(false);

        panel.controlModeCombo.setEnabled(false);
        panel.controlModeCombo.addActionListener(new ControlModeListener(panel));

        panel.ignitionDelayLabel.setText("Retardo de igni\u00e7\u00e3o");
        panel.ignitionDelayLabel.setEnabled(false);

        panel.degreesLabel.setText("graus");
        panel.degreesLabel.setEnabled(false);

        panel.maxControlTimeLabel.setText("Tempo m\u00e1ximo de controle");
        panel.maxControlTimeLabel.setEnabled(false);

        panel.secondsLabel.setText("segundos");
        panel.secondsLabel.setEnabled(false);

        panel.limitRpmLabel.setText("RPM limite");
        panel.limitRpmLabel.setEnabled(false);

        panel.initialRpmSpinner.setEnabled(false);
        panel.initialRpmSpinner.addChangeListener(new InitialRpmListener(panel));

        panel.ignitionDelaySpinner.setEnabled(false);
        panel.ignitionDelaySpinner.addChangeListener(new IgnitionDelayListener(panel));

        panel.maxControlTimeSpinner.setEnabled(false);
        panel.maxControlTimeSpinner.addChangeListener(new StateChangeRelay(panel));

        panel.limitRpmSpinner.setEnabled(false);
        panel.limitRpmSpinner.addChangeListener(new SecondStateChangeRelay(panel));

        GroupLayout rotationLayout = new GroupLayout(panel.rotationLimiterPanel);
        panel.rotationLimiterPanel.setLayout(rotationLayout);
        // Three columns: labels, a 112-pixel gap, inputs in the same non-resizable group as the
        // limiter panel, then a column for the "graus" and "segundos" unit labels.
        rotationLayout.setHorizontalGroup(
            rotationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rotationLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panel.initialRpmLabel)
                    .addComponent(panel.controlModeLabel)
                    .addComponent(panel.ignitionDelayLabel)
                    .addComponent(panel.maxControlTimeLabel)
                    .addComponent(panel.limitRpmLabel))
                .addGap(112, 112, 112)
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(panel.controlModeCombo, 0, 130, Short.MAX_VALUE)
                    .addComponent(panel.initialRpmSpinner)
                    .addComponent(panel.ignitionDelaySpinner)
                    .addComponent(panel.maxControlTimeSpinner)
                    .addComponent(panel.limitRpmSpinner))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panel.degreesLabel)
                    .addComponent(panel.secondsLabel))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // Five baseline rows. The unit labels share rows with ignitionDelaySpinner and
        // maxControlTimeSpinner, so each unit sits beside the input it qualifies.
        rotationLayout.setVerticalGroup(
            rotationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rotationLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.initialRpmLabel)
                    .addComponent(panel.initialRpmSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.controlModeLabel)
                    .addComponent(panel.controlModeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.ignitionDelayLabel)
                    .addComponent(panel.degreesLabel)
                    .addComponent(panel.ignitionDelaySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.maxControlTimeLabel)
                    .addComponent(panel.secondsLabel)
                    .addComponent(panel.maxControlTimeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rotationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.limitRpmLabel)
                    .addComponent(panel.limitRpmSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        panel.boostCutPanel.setBorder(BorderFactory.createTitledBorder("Corte de boost"));

        panel.boostCutLabel.setText("Habilitar corte de boost");
        panel.boostCutLabel.setEnabled(false);

        panel.boostCutCombo.setEnabled(false);
        panel.boostCutCombo.addActionListener(new ActionRelay(panel));

        panel.boostLimitLabel.setText("Valor limite de boost");
        panel.boostLimitLabel.setEnabled(false);

        panel.kpaLabel.setText("kPa");
        panel.kpaLabel.setEnabled(false);

        panel.boostLimitSpinner.setEnabled(false);
        panel.boostLimitSpinner.addChangeListener(new BoostLimitListener(panel));

        GroupLayout boostCutLayout = new GroupLayout(panel.boostCutPanel);
        panel.boostCutPanel.setLayout(boostCutLayout);
        // Labels, a 135-pixel gap, then the combo and spinner, with kpaLabel directly after them.
        // The trailing gap prefers 318 pixels and can grow, which adds that much to the group's
        // preferred width.
        boostCutLayout.setHorizontalGroup(
            boostCutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(boostCutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(boostCutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panel.boostCutLabel)
                    .addComponent(panel.boostLimitLabel))
                .addGap(135, 135, 135)
                .addGroup(boostCutLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(panel.boostCutCombo, 0, 130, Short.MAX_VALUE)
                    .addComponent(panel.boostLimitSpinner))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panel.kpaLabel)
                .addContainerGap(318, Short.MAX_VALUE))
        );
        boostCutLayout.setVerticalGroup(
            boostCutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(boostCutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(boostCutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.boostCutLabel)
                    .addComponent(panel.boostCutCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(boostCutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(panel.boostLimitLabel)
                    .addComponent(panel.kpaLabel)
                    .addComponent(panel.boostLimitSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        GroupLayout contentLayout = new GroupLayout(panel.contentPanel);
        panel.contentPanel.setLayout(contentLayout);
        // The three groups stack in one column, and each may stretch to the column's full width
        // because its maximum is Short.MAX_VALUE.
        contentLayout.setHorizontalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panel.limiterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panel.rotationLimiterPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panel.boostCutPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each group keeps its preferred height, with related gaps between groups. The bottom gap
        // prefers 25 pixels and takes up any extra height.
        contentLayout.setVerticalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel.limiterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panel.rotationLimiterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panel.boostCutPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        // The content panel becomes the viewport view, and the scroll pane fills the BorderLayout
        // centre under the title.
        panel.scrollPane.setViewportView(panel.contentPanel);

        panel.add(panel.scrollPane, "Center");

        // Options come from PropertiesM for the same section and key. DefaultComboBoxModel selects
        // the first option until the stored value is applied on the next line.
        limiterTypeCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("limitadores", "tipoLimitador")));
        // JComboBox.setSelectedItem fires an action event, so LimiterTypeListener runs here with
        // initializing still true. It skips the write but sets the enabled states for the stored
        // type.
        limiterTypeCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "limitadores", "tipoLimitador"));
        
        // Each spinner's model comes from ValueConverter.createSpinnerModel for its own key in
        // settings.
        SpinnerNumberModel minRpmModel = ValueConverter.createSpinnerModel(settings, "limitadores", "minRPMlimitador");
        minRpmSpinner.setModel(minRpmModel);

        cutMethodCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("limitadores", "metodoCorte")));
        cutMethodCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "limitadores", "metodoCorte"));

        SpinnerNumberModel initialRpmModel = ValueConverter.createSpinnerModel(settings, "limitadores", "rpmInicial");
        initialRpmSpinner.setModel(initialRpmModel);

        controlModeCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("limitadores", "modoControle")));
        controlModeCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "limitadores", "modoControle")); 
        
        SpinnerNumberModel ignitionModel = ValueConverter.createSpinnerModel(settings, "limitadores", "retardoIgnicao");
        ignitionDelaySpinner.setModel(ignitionModel);

        SpinnerNumberModel maxControlModel = ValueConverter.createSpinnerModel(settings, "limitadores", "tempoMAXcontrole");
        maxControlTimeSpinner.setModel(maxControlModel);

        SpinnerNumberModel limitRpmModel = ValueConverter.createSpinnerModel(settings, "limitadores", "rpmLimite");
        limitRpmSpinner.setModel(limitRpmModel);

        // The boost-cut combo is filled after the type combo. When LimiterTypeListener ran at the
        // type selection, boostCutCombo was still empty, with selected index -1, so the
        // boost-limit controls stayed disabled.
        boostCutCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("limitadores", "habilitarCorteBoost")));
        boostCutCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "limitadores", "habilitarCorteBoost")); 
        
        SpinnerNumberModel boostLimitModel = ValueConverter.createSpinnerModel(settings, "limitadores", "limiteBoost");
        boostLimitSpinner.setModel(boostLimitModel);

        // Cleared only now, so from here on every guarded handler writes user edits to settings
        // and, if ready, to the connection.
        initializing = false;   
    }

    /**
     * Handles the max-control-time spinner. It is static and package-visible and takes the panel
     * explicitly, so a listener object in this package can call it. It follows the spinner
     * listeners' steps for "tempoMAXcontrole": validate, write to settings, then write to a ready
     * connection.
     */
    static void onMaxControlTimeChanged(LimiterConfigPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            // When validation yields a different value, setValue fires the spinner's change
            // listeners again before the write below.
            panel.maxControlTimeSpinner.setValue(ValueConverter.validateValue(panel.maxControlTimeSpinner.getValue(), "limitadores", "tempoMAXcontrole"));
            ValueConverter.writeValue(panel.settings, panel.maxControlTimeSpinner.getValue(), "limitadores", "tempoMAXcontrole");

            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.settings, panel.maxControlTimeSpinner.getValue(), "limitadores", "tempoMAXcontrole");
            }
        }
    }

    /**
     * Same sequence as onMaxControlTimeChanged, applied to limitRpmSpinner under the "rpmLimite"
     * key.
     */
    static void onLimitRpmChanged(LimiterConfigPanel panel, ChangeEvent event) {
        if (!panel.initializing) {
            panel.limitRpmSpinner.setValue(ValueConverter.validateValue(panel.limitRpmSpinner.getValue(), "limitadores", "rpmLimite"));
            ValueConverter.writeValue(panel.settings, panel.limitRpmSpinner.getValue(), "limitadores", "rpmLimite");

            if (panel.connection.isReady()) {
                ValueConverter.writeValueBlock(panel.connection, panel.settings, panel.limitRpmSpinner.getValue(), "limitadores", "rpmLimite");
            }
        }
    }

    /**
     * Writes the boost-cut selection the same way the combo listeners do. It then recomputes the
     * boost-limit enabled state every time, including during loading. The block write takes no
     * value argument, only settings and the key, after writeComboValue has run.
     */
    static void onBoostCutChanged(LimiterConfigPanel panel, ActionEvent event) {
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.settings, panel.boostCutCombo.getSelectedItem(), "limitadores", "habilitarCorteBoost");

            if (panel.connection.isReady()) {
                ValueConverter.writeComboValueBlock(panel.connection, panel.settings, "limitadores", "habilitarCorteBoost");
            }
        }

        // O limite de boost só fica editável com o corte habilitado e algum limitador ativo
        if (panel.boostCutCombo.getSelectedIndex() == 1 && panel.limiterTypeCombo.getSelectedIndex() > 0) {
            // Example: cut index 1 with type index 2 enables the label, spinner and kPa label. Cut
            // index 0, or type index 0, falls through to the disabling code below.
            panel.boostLimitLabel.setEnabled(true);
            panel.boostLimitSpinner.setEnabled(true);
            panel.kpaLabel.setEnabled(true);
            return;
        }
        panel.boostLimitLabel.setEnabled(false);
        panel.boostLimitSpinner.setEnabled(false);
        panel.kpaLabel.setEnabled(false);
    }

}
