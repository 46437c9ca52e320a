/*
 * Builds the VVT screen from two parts. A settings box offers combo boxes for control mode, load
 * source and solenoid direction, plus a frequency spinner in hertz. Below it, a targets box holds
 * an editable table grid with a vertical load-axis label and an "RPM" label, all placed at
 * explicit pixel coordinates. The constructor fills every control from configuration memory while
 * loading is true, then clears the flag so that the four Vvt listeners begin writing changes.
 * Those listeners share this panel's package-visible fields, and VvtAncestorListener stops the
 * grid's worker when the panel leaves its hierarchy.
 */
package ui;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;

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

public final class VvtPanel extends JPanel {

    /**
     * Passed to the table editor as its value source when the grid is created.
     */
    private CalibrationMap valueSource;
    /**
     * Read by VvtAncestorListener, which calls stopWorker on it when the panel is removed.
     */
    TableEditorPanel sensorGrid;
    /**
     * Vertical axis label beside the grid; VvtSourceListener changes its text when the load source
     * changes.
     */
    JLabel sensorLabel;
    private JLabel rpmLabel;
    /**
     * Handed to the table editor, and used by VvtFrequencySpinnerListener to show the restart
     * notice.
     */
    MainFrame refreshable;
    // keeps the listeners from writing while the fields are being filled
    boolean loading = true;
    SerialEcu session;
    EcuMemory configFile;
    
    /**
     * Order matters here: components and listeners come first, then the control values, grid and
     * axis labels, and only then is loading cleared. Until that point every listener returns
     * early, which also keeps VvtSourceListener from touching sensorLabel while it is still null.
     */
    public VvtPanel(EcuMemory configFile, SerialEcu session, CalibrationMap valueSource, MainFrame refreshable) {
        this.configFile = configFile;
        this.session = session;
        this.valueSource = valueSource;
        this.refreshable = refreshable;
        initComponents();

        // The source name is read once and used twice: to select the combo item and to pick the
        // axis label text further down.
        String sName = ValueConverter.getDisplayValue(configFile, "vvtcontrol", "fonteCarga");
        this.sourceCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("vvtcontrol", "fonteCarga"))); // NOI18N
        // This selection fires VvtSourceListener, which does nothing yet because loading is true.
        this.sourceCombo.setSelectedItem(sName);
        SpinnerNumberModel model = ValueConverter.createSpinnerModel(configFile, "vvtcontrol", "freqSolenoide");
        this.frequencySpinner.setModel(model);
        this.solenoidDirectionCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("vvtcontrol", "direcaoSolenoide"))); // NOI18N
        this.solenoidDirectionCombo.setSelectedItem(ValueConverter.getDisplayValue(configFile, "vvtcontrol", "direcaoSolenoide"));
        
        // The grid is created only after initComponents, so matrixPanel already exists to receive
        // it.
        sensorGrid = new TableEditorPanel(session, valueSource, refreshable, "TPS", 8, 8);
        matrixPanel.add(sensorGrid);
        
        // Places the grid at (30, 25). Its size is one cell more than the grid's columns and rows,
        // plus 2 pixels; for example, a cell width of 50 with 8 columns gives 50 × 9 + 2 = 452
        // pixels wide.
        sensorGrid.setBounds(30, 25, (sensorGrid.cellWidth * (sensorGrid.columns + 1)) + 2, (sensorGrid.cellHeight * (sensorGrid.rows + 1)) + 2);

        // "MAP" gives a stacked "kPa" label and any other value, including null, gives "TPS". The
        // HTML line breaks put one letter per line so the label reads vertically.
        if ("MAP".equals(sName)) {
            this.sensorLabel = new JLabel("<HTML>k<br>P<br>a</HTML>");
        } else {
            this.sensorLabel = new JLabel("<HTML>T<br>P<br>S</HTML>");
        }

        // Keeps the label's current font family but sets it to plain 14-point.
        Font font = new Font(this.sensorLabel.getFont().getFontName(), Font.PLAIN, 14);
        this.sensorLabel.setFont(font);
        // The size is set explicitly because the label is placed by coordinates rather than sized
        // by a layout manager.
        this.sensorLabel.setSize(10, 60);
        matrixPanel.add(this.sensorLabel);

        this.rpmLabel = new JLabel("RPM");

        Font rpmFont = new Font(this.rpmLabel.getFont().getFontName(), Font.PLAIN, 14);
        // The width is measured with the new font's metrics before that font is applied, so the
        // label ends up exactly as wide as the text "RPM".
        int stringWidth = this.rpmLabel.getFontMetrics(rpmFont).stringWidth(this.rpmLabel.getText());

        this.rpmLabel.setFont(rpmFont);
        this.rpmLabel.setSize(stringWidth, 15);
        matrixPanel.add(this.rpmLabel);

        // axis labels centred beside and below the grid
        this.sensorLabel.setLocation(15, 25 + (sensorGrid.getHeight() / 2 - this.sensorLabel.getHeight() / 2));
        // Centres the RPM label under the grid, 5 pixels below the grid's bottom edge at 25 + grid
        // height. For example, a 452-pixel grid and a 30-pixel label give x = 30 + 226 − 15 = 241.
        this.rpmLabel.setLocation(30 + (sensorGrid.getWidth() / 2 - this.rpmLabel.getWidth() / 2), (int) ((sensorGrid.getHeight() + 25) + 5));

        // The mode combo is filled last, while loading is still true, so its selection event
        // writes nothing.
        this.modeCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("vvtcontrol", "modo"))); // NOI18N
        this.modeCombo.setSelectedItem(ValueConverter.getDisplayValue(configFile, "vvtcontrol", "modo"));

        // From here on, changes to any control are written to memory and, if the session is ready,
        // sent to the device.
        loading = false;

        // Prints four air-conditioning display values to standard output; nothing on the panel
        // depends on them.
        System.out.println(ValueConverter.getDisplayValue(configFile, "arcondicionado", "habilitar"));
        System.out.println(ValueConverter.getDisplayValue(configFile, "arcondicionado", "habilitarEletroAC"));
        System.out.println(ValueConverter.getDisplayValue(configFile, "arcondicionado", "saidaEletroACPol"));
        System.out.println(ValueConverter.getDisplayValue(configFile, "arcondicionado", "saidaCompPol"));
        
        // Builds a spinner model only to print the stored idle-compensation value; the model is
        // discarded afterwards.
        System.out.println(ValueConverter.createSpinnerModel(configFile, "configslenta", "compensRPMAC").getValue());
    }

    /**
     * Creates the components, attaches the listeners and builds the nested layouts: a title bar at
     * the top and a scroll pane in the centre holding the settings and target panels.
     */
    private void initComponents() {

        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        scrollContent = new JPanel();
        settingsPanel = new JPanel();
        controlTypeLabel = new JLabel();
        modeCombo = new JComboBox();
        frequencyLabel = new JLabel();
        frequencySpinner = new JSpinner();
        hzLabel = new JLabel();
        sourceCombo = new JComboBox();
        sourceLabel = new JLabel();
        solenoidDirectionCombo = new JComboBox();
        directionLabel = new JLabel();
        targetsPanel = new JPanel();
        matrixPanel = new JPanel();

        setPreferredSize(new Dimension(770, 450));
        // Registered on the panel itself, so removing the panel from its container triggers the
        // grid-worker stop.
        addAncestorListener(new VvtAncestorListener(this));
        setLayout(new BorderLayout());

        titleLabel.setBackground(new Color(66, 66, 66));
        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        titleLabel.setForeground(new Color(255, 255, 255));
        titleLabel.setText("    Comando vari\u00e1vel (VVT)");
        titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        scrollContent.setName("");
        // At 760 by 539, scroll bars appear in any viewport smaller than this.
        scrollContent.setPreferredSize(new Dimension(760, 539));
        // The adapter's resize handler is empty, so resizing causes no action.
        scrollContent.addComponentListener(new VvtResizeAdapter(this));

        settingsPanel.setBorder(BorderFactory.createTitledBorder("Configura\u00e7\u00f5es da sa\u00edda para VVT"));
        settingsPanel.setMinimumSize(new Dimension(100, 142));
        settingsPanel.setName("");

        controlTypeLabel.setText("Tipo de controle");

        modeCombo.setPreferredSize(new Dimension(130, 22));
        // Each combo box and the spinner gets its own listener, and each listener holds a
        // reference to this panel.
        modeCombo.addActionListener(new VvtModeListener(this));

        frequencyLabel.setText("Frequ\u00eancia do solen\u00f3ide");

        frequencySpinner.setPreferredSize(new Dimension(130, 22));
        frequencySpinner.addChangeListener(new VvtFrequencySpinnerListener(this));

        hzLabel.setText("Hz");

        sourceCombo.setPreferredSize(new Dimension(130, 22));
        sourceCombo.addActionListener(new VvtSourceListener(this));

        sourceLabel.setText("Fonte de carga");

        solenoidDirectionCombo.setPreferredSize(new Dimension(130, 22));
        solenoidDirectionCombo.addActionListener(new VvtDirectionListener(this));

        directionLabel.setText("Dire\u00e7\u00e3o do solen\u00f3ide");

        GroupLayout settingsLayout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsLayout);
        // The labels and controls form two columns separated by a 66-pixel gap. The source row is
        // a separate sequence whose combo is pushed right by a growable gap, sitting 20 pixels
        // inside the shared trailing edge. The direction label joins the outer leading group, and
        // a trailing gap of at least 387 absorbs extra width.
        settingsLayout.setHorizontalGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createSequentialGroup().addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addGroup(settingsLayout.createSequentialGroup()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(controlTypeLabel)
                .addComponent(frequencyLabel)).addGap(66, 66, 66)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createSequentialGroup().addComponent(frequencySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(hzLabel))
                .addComponent(modeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(solenoidDirectionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGroup(settingsLayout.createSequentialGroup().addComponent(sourceLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(sourceCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))).addComponent(directionLabel)).addContainerGap(387, Short.MAX_VALUE)));
        // The vertical row order is mode, source, frequency, direction, each row baseline-aligned.
        // This differs from the horizontal grouping, where the source row is kept apart.
        settingsLayout.setVerticalGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createSequentialGroup().addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(modeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(controlTypeLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(sourceCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(sourceLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(frequencyLabel)
                .addComponent(frequencySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(hzLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(solenoidDirectionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(directionLabel)).addContainerGap(7, Short.MAX_VALUE)));

        targetsPanel.setBorder(BorderFactory.createTitledBorder("Alvos do VVT"));

        matrixPanel.setBorder(BorderFactory.createTitledBorder("Tabela de alvos do VVT"));

        GroupLayout matrixLayout = new GroupLayout(matrixPanel);
        matrixPanel.setLayout(matrixLayout);
        // The matrix panel's layout holds only gaps (preferred 716 by 307), which gives the box
        // its size. The grid and axis labels inside it are placed by their own coordinates.
        matrixLayout.setHorizontalGroup(matrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 716, Short.MAX_VALUE));
        matrixLayout.setVerticalGroup(matrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 307, Short.MAX_VALUE));

        GroupLayout targetsLayout = new GroupLayout(targetsPanel);
        targetsPanel.setLayout(targetsLayout);
        targetsLayout.setHorizontalGroup(targetsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(targetsLayout.createSequentialGroup().addContainerGap().addComponent(matrixPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        // The matrix panel fills the targets box, leaving container gaps on every side.
        targetsLayout.setVerticalGroup(targetsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(targetsLayout.createSequentialGroup().addContainerGap().addComponent(matrixPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));

        GroupLayout contentLayout = new GroupLayout(scrollContent);
        scrollContent.setLayout(contentLayout);
        contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addContainerGap()
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(targetsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // The settings box sits above the targets box, both at preferred height, and the growable
        // bottom gap of at least 20 keeps them at the top.
        contentLayout.setVerticalGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addContainerGap().addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(targetsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE)));

        settingsPanel.getAccessibleContext().setAccessibleDescription("");

        scrollPane.setViewportView(scrollContent);

        add(scrollPane, BorderLayout.CENTER);
    }
    
    private JLabel titleLabel;
    private JScrollPane scrollPane;
    private JPanel scrollContent;
    private JPanel settingsPanel;
    private JLabel controlTypeLabel;
    JComboBox modeCombo;
    private JLabel frequencyLabel;
    JSpinner frequencySpinner;
    private JLabel hzLabel;
    JComboBox sourceCombo;
    private JLabel sourceLabel;
    JComboBox solenoidDirectionCombo;
    private JLabel directionLabel;
    private JPanel targetsPanel;
    private JPanel matrixPanel;


}
