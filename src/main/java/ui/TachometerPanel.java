/*
 * Builds the tachometer settings screen: a dark title bar above a scrollable area that holds an
 * output-speed combo box and a pulse-duration spinner in milliseconds. The constructor fills both
 * controls from configuration memory through ValueConverter and PropertiesM. It then clears the
 * loading flag, so that TachometerComboListener and TachometerSpinnerListener start writing user
 * changes back to memory and, when the session is ready, to the device. The package-visible fields
 * are the state those listeners read.
 */
package ui;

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

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import resources.PropertiesM;

public final class TachometerPanel extends JPanel {

    /**
     * Serial link that the listeners ask isReady before sending a changed value's block.
     */
    SerialEcu session;
    /**
     * Configuration memory that the constructor reads the initial values from and the listeners
     * write changes into.
     */
    EcuMemory configFile;
    // keeps the listeners from writing while the fields are being filled
    boolean loading = true;

    /**
     * initComponents must run first because it creates the combo and spinner and attaches their
     * listeners. Those listeners already exist while the values are being filled, so the loading
     * flag has to stay true until the last control is set.
     */
    public TachometerPanel(EcuMemory configFile, SerialEcu session) {

        this.configFile = configFile;
        this.session = session;

        initComponents();

        // The option list comes from PropertiesM for section "tacometro", key "velocidadeSaida".
        // Selecting the stored display value afterwards fires the combo's action listener, which
        // returns early because loading is still true.
        this.speedCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("tacometro", "velocidadeSaida"))); // NOI18N
        this.speedCombo.setSelectedItem(ValueConverter.getDisplayValue(configFile, "tacometro", "velocidadeSaida"));
        // The spinner model is built by ValueConverter from the stored "duracaoPulso" value, so
        // the spinner opens showing what memory holds.
        SpinnerNumberModel model = ValueConverter.createSpinnerModel(configFile, "tacometro", "duracaoPulso");
        this.pulseSpinner.setModel(model);

        // From here on, every combo or spinner change is written to memory.
        loading = false;
    }

    /**
     * Creates the components, attaches the listeners and lays the panel out: the title goes in the
     * BorderLayout's top slot and the scroll pane fills the centre.
     */
    private void initComponents() {

        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        scrollContent = new JPanel();
        settingsPanel = new JPanel();
        speedLabel = new JLabel();
        speedCombo = new JComboBox();
        pulseLabel = new JLabel();
        pulseSpinner = new JSpinner();
        msLabel = new JLabel();

        setPreferredSize(new Dimension(770, 450));
        setLayout(new BorderLayout());

        titleLabel.setBackground(new Color(66, 66, 66));
        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        titleLabel.setForeground(new Color(255, 255, 255));
        // The leading spaces indent the text inside the opaque dark bar, which has no border or
        // inset of its own.
        titleLabel.setText("    Tac\u00f4metro");
        // An unbounded maximum size lets the title bar stretch across the full width of the top
        // slot.
        titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        // This preferred size is what the scroll pane compares against the viewport, so scroll
        // bars appear once the panel is smaller than 760 by 342.
        scrollContent.setPreferredSize(new Dimension(760, 342));
        // The adapter's resize handler has an empty body, so resizing triggers no action.
        scrollContent.addComponentListener(new TachometerResizeAdapter(this));

        settingsPanel.setBorder(BorderFactory.createTitledBorder("Configura\u00e7\u00f5es da sa\u00edda para tac\u00f4metro"));
        settingsPanel.setMinimumSize(new Dimension(100, 142));
        settingsPanel.setName("");

        speedLabel.setText("Velocidade da sa\u00edda");

        speedCombo.setPreferredSize(new Dimension(130, 22));
        // The listener keeps a reference to this panel and reads its package-visible fields when
        // the selection changes.
        speedCombo.addActionListener(new TachometerComboListener(this));

        pulseLabel.setText("Dura\u00e7\u00e3o do pulso");

        pulseSpinner.setPreferredSize(new Dimension(130, 22));
        // The listener validates each new spinner value and writes it back, so the spinner may not
        // keep exactly what the user typed.
        pulseSpinner.addChangeListener(new TachometerSpinnerListener(this));

        msLabel.setText("ms");

        GroupLayout settingsLayout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsLayout);
        // Horizontally there are two columns: the labels, a fixed 110-pixel gap, then the
        // controls, with the "ms" label placed just after the spinner. The trailing gap starts at
        // 374 and can grow, so extra width collects on the right.
        settingsLayout.setHorizontalGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createSequentialGroup().addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(speedLabel)
                .addComponent(pulseLabel)).addGap(110, 110, 110)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createSequentialGroup().addComponent(pulseSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(msLabel))
                .addComponent(speedCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(374, Short.MAX_VALUE)));
        // Vertically the layout has two rows, speed then pulse, with each label aligned to the
        // baseline of its control.
        settingsLayout.setVerticalGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createSequentialGroup().addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(speedLabel)
                .addComponent(speedCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(pulseLabel)
                .addComponent(pulseSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(msLabel)).addContainerGap()));

        GroupLayout contentLayout = new GroupLayout(scrollContent);
        scrollContent.setLayout(contentLayout);
        // The settings panel stretches to the full width of the scroll content, minus the
        // container gaps.
        contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addContainerGap().addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        // The settings panel keeps its preferred height, and the growable gap of at least 317
        // below it holds it at the top.
        contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addContainerGap().addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(317, Short.MAX_VALUE)));

        settingsPanel.getAccessibleContext().setAccessibleDescription("");

        scrollPane.setViewportView(scrollContent);

        add(scrollPane, BorderLayout.CENTER);
    }
    
    private JLabel titleLabel;
    private JScrollPane scrollPane;
    private JPanel scrollContent;
    private JPanel settingsPanel;
    private JLabel speedLabel;
    /**
     * Package-visible so that TachometerComboListener can read the selected item.
     */
    JComboBox speedCombo;
    private JLabel pulseLabel;
    /**
     * Package-visible so that TachometerSpinnerListener can read and rewrite the value.
     */
    JSpinner pulseSpinner;
    private JLabel msLabel;

}
