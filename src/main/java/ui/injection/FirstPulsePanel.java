/*
 * Builds a Swing screen with a title bar, one spinner for a stored value and one TableGridPanel,
 * all inside a scroll pane. The constructor runs initComponents first, then installs the spinner
 * model and creates the table. It places the table and its two axis labels with absolute bounds
 * derived from the table's cell size. Helper listeners read this panel's package-private fields:
 * FirstPulseChangeListener writes spinner edits into the EcuMemory and over the SerialEcu, and
 * FirstPulseAncestorListener stops the table animation when the panel is hidden or removed. The
 * initializing flag keeps spinner events raised during construction from being written.
 */
package ui.injection;

import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import widgets.TableGridPanel;

/**
 * Painel para o primeiro pulso de injeção.
 */
public final class FirstPulsePanel extends JPanel {
    /**
     * Only handed on to the TableGridPanel; nothing else in this class reads it.
     */
    private MainFrame parent;
    
    /**
     * Package-private so FirstPulseChangeListener can check isReady and send edits through it.
     */
    SerialEcu connection;
    /**
     * Shared store from which the spinner model and the table are both built, and into which
     * spinner edits are written back.
     */
    EcuMemory dataSource;
    
    /**
     * Assigned in the constructor after initComponents; FirstPulseAncestorListener calls
     * stopAnimation on it.
     */
    TableGridPanel pulseTable;
    
    /**
     * Stays true until the constructor's last line, so FirstPulseChangeListener ignores any change
     * event raised while the spinner model is being installed.
     */
    boolean initializing = true;
    private JLabel titleLabel;
    private JLabel pulseTimeLabel;
    private JLabel secondsLabel;
    private JPanel contentPanel;
    private JPanel pulsePanel;
    private JPanel pulseBeforeStartPanel;
    private JScrollPane scrollPane;
    private JPanel pulseTablePanel;
    /**
     * Package-private so the change listener can read, validate and reset its value.
     */
    JSpinner pulseSpinner;
    
    /**
     * Cria painel.
     */
    public FirstPulsePanel(EcuMemory dataSource, SerialEcu connection,
            MainFrame parent) {
        this.dataSource = dataSource;
        this.connection = connection;
        this.parent = parent;
        
        // Must run first: it creates pulseSpinner and pulseTablePanel, which the steps below use,
        // and it registers all listeners.
        initComponents();
        
        //Conectar spinners
        SpinnerNumberModel mdlDecaySpinner = ValueConverter.createSpinnerModel(
                dataSource, "primeiropulso", "tempoPulsoBomba");
        // Happens while initializing is still true, so any change event caused by swapping the
        // model is not written back.
        pulseSpinner.setModel(mdlDecaySpinner);
        
        //Preparar tabela
        pulseTable = new TableGridPanel(
                dataSource, 
                connection, 
                "primeiropulso", 
                "tempPulsoInjecao", 
                "larguraPulsoInjecao",
                "coolant",
                parent);
        // The table is not part of the GroupLayout groups defined in initComponents, so its place
        // comes only from the setBounds call below.
        pulseTablePanel.add(pulseTable);
        // Width is cellWidth × columnCount + 2 and height is cellHeight × (rowCount + 1) + 2,
        // offset 30 right and 36 down. For example, 10 columns of 50-pixel cells with rowCount 2
        // and 20-pixel cells give 502 × 62.
        pulseTable.setBounds(30, 36, 
                pulseTable.cellWidth * pulseTable.columnCount + 2, 
                pulseTable.cellHeight * (pulseTable.rowCount + 1) + 2);

        JLabel lblAxisY = new JLabel("Largura do pulso (ms)");
        pulseTablePanel.add(lblAxisY);
        // Uses getWidth and getHeight, so it must follow the setBounds call above. With the
        // 62-pixel table, y = 36 + 62 / 4 = 36 + 15 = 51, a quarter of the way down; x = 30 +
        // width + 5 sits just past the table's right edge.
        lblAxisY.setBounds(
                30 + pulseTable.getWidth() + 5, 
                36 + pulseTable.getHeight() / 4,
                150, 16);
        
        JLabel lblAxisX = new JLabel("Temperatura do motor (ºC)");
        pulseTablePanel.add(lblAxisX);
        // Integer division runs before the multiplication: for height 62 this gives (62 / 4) × 3 =
        // 15 × 3 = 45, so y = 81, about three quarters of the way down.
        lblAxisX.setBounds(
                30 + pulseTable.getWidth() + 5, 
                36 + (pulseTable.getHeight() / 4) * 3,
                150, 16);

        // From here on, spinner changes are validated and written by FirstPulseChangeListener.
        initializing = false;
    }
    
    /**
     * Creates and lays out the fixed widgets; the table is added later by the constructor.
     * Registers the ancestor, resize and change listeners, each holding a reference to this panel.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        pulsePanel = new JPanel();
        pulseTimeLabel = new JLabel();
        pulseSpinner = new JSpinner();
        secondsLabel = new JLabel();
        pulseBeforeStartPanel = new JPanel();
        pulseTablePanel = new JPanel();

        // With the 40-pixel title at PAGE_START, this 450-pixel preferred height leaves 410 for
        // the scroll pane, the same height contentPanel asks for below.
        setPreferredSize(new Dimension(770, 450));
        addAncestorListener(new FirstPulseAncestorListener(this));
        setLayout(new BorderLayout());

        titleLabel.setBackground(new Color(66, 66, 66));
        // Style 1 is Font.BOLD.
        titleLabel.setFont(new Font("Tahoma", 1, 18)); //NOI18N
        titleLabel.setForeground(new Color(255, 255, 255));
        // The leading spaces indent the text from the label's left edge, since the label has no
        // border or inset.
        titleLabel.setText("    Primeiro pulso de injeção");
        titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        // JLabel is non-opaque by default; without this the dark background color would not be
        // painted.
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        contentPanel.setPreferredSize(new Dimension(760, 410));
        contentPanel.addComponentListener(new FirstPulseResizeListener(this));

        pulsePanel.setBorder(BorderFactory.createTitledBorder("Pulsar bomba de combustível"));
        pulsePanel.setMinimumSize(new Dimension(100, 142));
        pulsePanel.setName(""); // NOI18N

        pulseTimeLabel.setText("Tempo de pulso da bomba de combustível");

        // Registered before the constructor installs the real model; JSpinner keeps its own
        // listeners across setModel, which is why the initializing flag is needed.
        pulseSpinner.addChangeListener(new FirstPulseChangeListener(this));

        secondsLabel.setText("segundos");

        GroupLayout pulsePanelLayout = new GroupLayout(pulsePanel);
        pulsePanel.setLayout(pulsePanelLayout);
        // The row holds the label, a 35-pixel gap, and the spinner fixed at 130 wide (minimum and
        // maximum both equal the preferred width). A related gap and the unit label follow. The
        // trailing gap prefers 284 and absorbs any extra width.
        pulsePanelLayout.setHorizontalGroup(
            pulsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pulsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pulseTimeLabel)
                .addGap(35, 35, 35)
                .addComponent(pulseSpinner, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(secondsLabel)
                .addContainerGap(284, Short.MAX_VALUE))
        );
        // BASELINE alignment lines the two labels' text up with the spinner's text.
        pulsePanelLayout.setVerticalGroup(
            pulsePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pulsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pulsePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pulseTimeLabel)
                    .addComponent(pulseSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(secondsLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pulseBeforeStartPanel.setBorder(BorderFactory.createTitledBorder("Pulso de injeção antes da partida"));
        pulseBeforeStartPanel.setMinimumSize(new Dimension(100, 64));

        pulseTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela para pulso de injeção antes da partida"));

        // This layout holds no components, only a gap with minimum 0, preferred 97 and unbounded
        // maximum height, so the panel's size comes from this gap and not from the table placed in
        // it later.
        GroupLayout jPanel2Layout = new GroupLayout(pulseTablePanel);
        pulseTablePanel.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );

        GroupLayout pulseBeforeStartPanelLayout = new GroupLayout(pulseBeforeStartPanel);
        pulseBeforeStartPanel.setLayout(pulseBeforeStartPanelLayout);
        // pulseTablePanel stretches across the full width between the container gaps.
        pulseBeforeStartPanelLayout.setHorizontalGroup(
            pulseBeforeStartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pulseBeforeStartPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pulseTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // A flexible gap above the table panel pushes it to the bottom of the titled border when
        // the section is taller than preferred.
        pulseBeforeStartPanelLayout.setVerticalGroup(
            pulseBeforeStartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pulseBeforeStartPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(pulseTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // pulseBeforeStartPanel prefers 748 wide and is trailing-aligned; both sections grow with
        // the content panel.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pulsePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pulseBeforeStartPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Sections stack top to bottom at preferred height; the closing gap prefers 194 and takes
        // up any extra height.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pulsePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pulseBeforeStartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(194, Short.MAX_VALUE))
        );

        // contentPanel becomes the scrolled view, so its 760 × 410 preferred size sets the
        // scrollable area.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, BorderLayout.CENTER);
    }
}
