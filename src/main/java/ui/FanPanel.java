/*
 * Builds a Swing panel that shows and edits five fan-output settings in the "eletroventilador"
 * group: three combo boxes and two numeric spinners. The constructor places a title bar above a
 * scrollable settings section, then fills each control from the EcuMemory through ValueConverter
 * and PropertiesM, and clears the initializing flag only after that. From then on, each control's
 * listener writes the new value into the EcuMemory. When the SerialEcu reports isReady(), the
 * listener also sends the value through the session. Changing the output inversion also asks the
 * MainFrame to show its restart notice.
 */
package ui;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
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
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import resources.PropertiesM;

public final class FanPanel extends JPanel {

    /**
     * Each of the five listeners checks isReady() on this session. When it returns false, the send
     * is skipped and the change stays only in settings.
     */
    SerialEcu session;
    /**
     * All five listeners write to this first. The constructor also reads the initial combo
     * selections and both spinner models from it.
     */
    EcuMemory settings;
    /**
     * Used only by the inversion listener, which calls showRestartNotice after that change has
     * been sent through the session.
     */
    MainFrame updater;
    // true while the constructor loads the stored values, so the listeners don't write them back
    boolean initializing = true;
    JSpinner hysteresisSpinner;
    private JLabel hysteresisLabel;
    JComboBox invertOutputBox;
    private JLabel invertLabel;
    private JLabel titleLabel;
    private JLabel tempUnitLabel;
    private JLabel hysteresisUnitLabel;
    private JPanel scrollContent;
    private JPanel settingsPanel;
    private JScrollPane scrollPane;
    JComboBox startOnMotorOffBox;
    private JLabel startOnMotorOffLabel;
    JComboBox startOnStartBox;
    private JLabel startOnStartLabel;
    JSpinner tempSpinner;
    private JLabel tempThresholdLabel;

    public FanPanel(EcuMemory settings, SerialEcu session, MainFrame updater) {
        this.settings = settings;
        this.session = session;
        this.updater = updater;
        // Captured by the anonymous listeners below, because inside them this refers to the
        // listener object rather than the panel.
        FanPanel panel = this;

        this.titleLabel = new JLabel();
        this.scrollPane = new JScrollPane();
        this.scrollContent = new JPanel();
        this.settingsPanel = new JPanel();
        this.startOnMotorOffLabel = new JLabel();
        this.startOnMotorOffBox = new JComboBox();
        this.startOnStartLabel = new JLabel();
        this.startOnStartBox = new JComboBox();
        this.invertLabel = new JLabel();
        this.invertOutputBox = new JComboBox();
        this.tempThresholdLabel = new JLabel();
        this.tempSpinner = new JSpinner();
        this.hysteresisLabel = new JLabel();
        this.hysteresisSpinner = new JSpinner();
        this.tempUnitLabel = new JLabel();
        this.hysteresisUnitLabel = new JLabel();
        // The overall preferred size is 770x450. BorderLayout gives the title bar its 40 px height
        // and the rest to the scroll pane.
        setPreferredSize(new Dimension(770, 450));
        setLayout(new BorderLayout());

        this.titleLabel.setBackground(new Color(0x42, 0x42, 0x42));
        // Style 1 is Font.BOLD, so the title is bold Tahoma at 18 points.
        this.titleLabel.setFont(new Font("Tahoma", 1, 18));
        this.titleLabel.setForeground(new Color(0xFF, 0xFF, 0xFF));
        this.titleLabel.setText("    Eletroventilador");
        this.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        this.titleLabel.setMinimumSize(new Dimension(34, 40));
        // A JLabel is transparent by default, so without setOpaque(true) the dark grey background
        // set above would not be painted.
        this.titleLabel.setOpaque(true);
        this.titleLabel.setPreferredSize(new Dimension(770, 40));
        // "First" is BorderLayout.PAGE_START, which places the title bar above the scroll pane
        // added at "Center".
        add(this.titleLabel, "First");

        this.scrollPane.setToolTipText("");
        // Fixed preferred size of the scrolled view. When the viewport is smaller than 760x342,
        // the scroll pane shows scroll bars.
        this.scrollContent.setPreferredSize(new Dimension(760, 342));
        this.scrollContent.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent evt) {
            }
        });

        this.settingsPanel.setBorder(BorderFactory.createTitledBorder("Configurações da saída para eletroventilador"));
        this.settingsPanel.setMinimumSize(new Dimension(100, 142));
        this.settingsPanel.setName("");

        this.startOnMotorOffLabel.setText("Ligar quando motor está desligado");
        this.startOnMotorOffBox.setPreferredSize(new Dimension(130, 22));
        // This fires on user selection and also on setSelectedItem during construction. The
        // initializing check keeps the construction case from writing the loaded value back.
        this.startOnMotorOffBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                FanPanel self = panel;
                if (!panel.initializing) {
                    // Settings is updated first and unconditionally, so an edit made while the
                    // session is not ready is kept in memory only.
                    ValueConverter.writeComboValue(self.settings, self.startOnMotorOffBox.getSelectedItem(), "eletroventilador", "ligarMotorDesligado");
                    if (self.session.isReady()) {
                        // This call gets no selected item, only the session, settings and key. It
                        // therefore relies on the writeComboValue call just before it.
                        ValueConverter.writeComboValueBlock(self.session, self.settings, "eletroventilador", "ligarMotorDesligado");
                    }
                }
            }
        });

        this.startOnStartLabel.setText("Ligar na partida");
        this.startOnStartBox.setPreferredSize(new Dimension(130, 22));
        // Same store-then-send pattern as the motor-off box, for the key ligarPartida.
        this.startOnStartBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                FanPanel self = panel;
                if (!panel.initializing) {
                    ValueConverter.writeComboValue(self.settings, self.startOnStartBox.getSelectedItem(), "eletroventilador", "ligarPartida");
                    if (self.session.isReady()) {
                        ValueConverter.writeComboValueBlock(self.session, self.settings, "eletroventilador", "ligarPartida");
                    }
                }
            }
        });

        this.invertLabel.setText("Inverter saída");
        this.invertOutputBox.setPreferredSize(new Dimension(130, 22));
        // Same pattern again for inverterSaida, with one extra step after a successful send.
        this.invertOutputBox.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                FanPanel self = panel;
                if (!panel.initializing) {
                    ValueConverter.writeComboValue(self.settings, self.invertOutputBox.getSelectedItem(), "eletroventilador", "inverterSaida");
                    if (self.session.isReady()) {
                        ValueConverter.writeComboValueBlock(self.session, self.settings, "eletroventilador", "inverterSaida");
                        // The restart notice appears only inside the isReady() branch, so changing
                        // the inversion while the session is not ready updates settings silently.
                        self.updater.showRestartNotice();
                    }
                }
            }
        });

        this.tempThresholdLabel.setText("Temperatura para ligar");
        this.tempSpinner.setPreferredSize(new Dimension(130, 22));
        // If validateValue returns a different value, the setValue below fires this listener again
        // before the writes run. SpinnerNumberModel fires only when the value actually changes, so
        // the nesting stops once validation returns the current value.
        this.tempSpinner.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                FanPanel self = panel;
                if (!panel.initializing) {
                    self.tempSpinner.setValue(ValueConverter.validateValue(self.tempSpinner.getValue(), "eletroventilador", "temperaturaLigar"));
                    // The value read here is the one left after validation, so settings receives
                    // the corrected value rather than the one typed in.
                    ValueConverter.writeValue(self.settings, self.tempSpinner.getValue(), "eletroventilador", "temperaturaLigar");
                    if (self.session.isReady()) {
                        // Unlike the combo path, the send receives the spinner value itself as
                        // well as settings.
                        ValueConverter.writeValueBlock(self.session, self.settings, self.tempSpinner.getValue(), "eletroventilador", "temperaturaLigar");
                    }
                }
            }
        });

        this.hysteresisLabel.setText("Histerese");
        this.hysteresisSpinner.setPreferredSize(new Dimension(130, 22));
        // Same validate, store and send sequence as the temperature spinner, for the key
        // histerese.
        this.hysteresisSpinner.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                FanPanel self = panel;
                if (!panel.initializing) {
                    self.hysteresisSpinner.setValue(ValueConverter.validateValue(self.hysteresisSpinner.getValue(), "eletroventilador", "histerese"));
                    ValueConverter.writeValue(self.settings, self.hysteresisSpinner.getValue(), "eletroventilador", "histerese");
                    if (self.session.isReady()) {
                        ValueConverter.writeValueBlock(self.session, self.settings, self.hysteresisSpinner.getValue(), "eletroventilador", "histerese");
                    }
                }
            }
        });

        // Fixed unit text, placed to the right of each spinner in the same baseline row.
        this.tempUnitLabel.setText("ºC");
        this.hysteresisUnitLabel.setText("ºC");

        // Settings grid: a column of labels, a fixed 68 px gap, then a column of controls, with
        // each row aligned on the text baseline.
        GroupLayout sp = new GroupLayout(this.settingsPanel);
        this.settingsPanel.setLayout(sp);
        // The arguments -2, -1, -2 are PREFERRED_SIZE, DEFAULT_SIZE and PREFERRED_SIZE, which pin
        // each control at its preferred 130x22. The closing gap, from 339 up to 32767
        // (Short.MAX_VALUE), absorbs extra width so both columns stay at the left.
        sp.setHorizontalGroup(sp.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sp.createSequentialGroup().addContainerGap()
                .addGroup(sp.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.startOnMotorOffLabel)
                    .addComponent(this.startOnStartLabel)
                    .addComponent(this.invertLabel)
                    .addComponent(this.tempThresholdLabel)
                    .addComponent(this.hysteresisLabel))
                .addGap(68, 68, 68)
                .addGroup(sp.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(sp.createSequentialGroup()
                        .addComponent(this.hysteresisSpinner, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.hysteresisUnitLabel))
                    .addGroup(sp.createSequentialGroup()
                        .addComponent(this.tempSpinner, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.tempUnitLabel))
                    .addComponent(this.invertOutputBox, -2, -1, -2)
                    .addComponent(this.startOnStartBox, -2, -1, -2)
                    .addComponent(this.startOnMotorOffBox, -2, -1, -2))
                .addContainerGap(339, 32767)));
        // Lays out five rows from top to bottom in the same order as the labels, separated by
        // related gaps. The final growable gap pushes spare height below the last row.
        sp.setVerticalGroup(sp.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sp.createSequentialGroup().addContainerGap()
                .addGroup(sp.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.startOnMotorOffLabel)
                    .addComponent(this.startOnMotorOffBox, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sp.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.startOnStartLabel)
                    .addComponent(this.startOnStartBox, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sp.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.invertLabel)
                    .addComponent(this.invertOutputBox, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sp.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.tempThresholdLabel)
                    .addComponent(this.tempSpinner, -2, -1, -2)
                    .addComponent(this.tempUnitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sp.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.hysteresisLabel)
                    .addComponent(this.hysteresisSpinner, -2, -1, -2)
                    .addComponent(this.hysteresisUnitLabel))
                .addContainerGap(-1, 32767)));

        // Wraps settingsPanel in container margins. Horizontally it stretches to the full width.
        // Vertically it keeps its preferred height, and a gap of at least 233 px fills the rest.
        GroupLayout scp = new GroupLayout(this.scrollContent);
        this.scrollContent.setLayout(scp);
        scp.setHorizontalGroup(scp.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(scp.createSequentialGroup().addContainerGap()
                .addComponent(this.settingsPanel, -1, -1, 32767)
                .addContainerGap()));
        scp.setVerticalGroup(scp.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(scp.createSequentialGroup().addContainerGap()
                .addComponent(this.settingsPanel, -2, -1, -2)
                .addContainerGap(233, 32767)));

        this.settingsPanel.getAccessibleContext().setAccessibleDescription("");
        // scrollContent is the scrolled view, so the whole settings section scrolls beneath the
        // fixed title bar.
        this.scrollPane.setViewportView(this.scrollContent);
        add(this.scrollPane, "Center");

        // The choices come from PropertiesM for each key. For a non-editable JComboBox,
        // setSelectedItem ignores a value that is not in the list, so an unknown stored value
        // leaves the model's first option selected.
        startOnMotorOffBox.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("eletroventilador", "ligarMotorDesligado")));
        startOnMotorOffBox.setSelectedItem(ValueConverter.getDisplayValue(settings, "eletroventilador", "ligarMotorDesligado"));

        startOnStartBox.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("eletroventilador", "ligarPartida")));
        startOnStartBox.setSelectedItem(ValueConverter.getDisplayValue(settings, "eletroventilador", "ligarPartida"));

        invertOutputBox.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("eletroventilador", "inverterSaida")));
        invertOutputBox.setSelectedItem(ValueConverter.getDisplayValue(settings, "eletroventilador", "inverterSaida"));

        // The spinner model is built from settings for this key. It is installed before
        // initializing is cleared, so the listener ignores any change event raised during setup.
        SpinnerNumberModel tempModel = ValueConverter.createSpinnerModel(settings, "eletroventilador", "temperaturaLigar");
        tempSpinner.setModel(tempModel);

        SpinnerNumberModel hystModel = ValueConverter.createSpinnerModel(settings, "eletroventilador", "histerese");
        hysteresisSpinner.setModel(hystModel);

        // Cleared last because setSelectedItem above fires the combo boxes' action listeners. Only
        // from this point on do listener calls write to settings and the session.
        this.initializing = false;
    }
}
