/*
 * Builds the start and warm-up screen: a title bar over a scroll pane holding four TableGridPanels
 * and one spinner, all tied to the EcuMemory group "partidaaquec". The constructor first calls
 * initComponents to create the empty bordered panels. It then creates each table, adds it to its
 * host panel and places it and two axis labels with absolute bounds computed from the table's cell
 * size. StartWarmupChangeListener validates and stores decaySpinner edits, and
 * StartWarmupAncestorListener stops every table's animation when the panel is hidden or removed.
 * The initializing flag silences spinner events until construction finishes.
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
 * Painel para partida e aquecimento.
 */
public final class StartWarmupPanel extends JPanel {
    /**
     * Package-private because StartWarmupChangeListener calls showRestartNotice on it; it is also
     * handed to every table.
     */
    MainFrame parent;
    
    /**
     * Read by StartWarmupChangeListener to test isReady and to send the spinner value.
     */
    SerialEcu connection;
    /**
     * Single store passed to all four tables and to the spinner model; spinner edits are written
     * back into it.
     */
    EcuMemory dataSource;
    
    /**
     * These four are package-private so StartWarmupAncestorListener can stop their animation; all
     * are null until the constructor creates them after initComponents.
     */
    TableGridPanel fuelPrimeTable;
    TableGridPanel warmupFuelTable;
    TableGridPanel afterStartEnrichTable;
    TableGridPanel afterStartDurationTable;
    
    /**
     * True during construction so StartWarmupChangeListener skips the validate-and-write path;
     * cleared on the constructor's last line.
     */
    boolean initializing = true;
    private JPanel durationPanel;
    private JPanel enrichmentPanel;
    private JPanel warmupTablePanel;
    private JPanel fuelTablePanel;
    private JLabel titleLabel;
    private JLabel secondsLabel;
    private JLabel decayLabel;
    private JPanel contentPanel;
    private JPanel fuelPanel;
    private JPanel warmupPanel;
    private JPanel afterStartPanel;
    private JScrollPane scrollPane;
    /**
     * Package-private so the change listener can read and reset its value.
     */
    JSpinner decaySpinner;
    
    /**
     * Each table block below repeats the same steps: construct the table, add it to its host
     * panel, set its bounds, then add two labels positioned from the table's final size.
     */
    public StartWarmupPanel(EcuMemory dataSource, SerialEcu connection,
            MainFrame parent) {
        this.dataSource = dataSource;
        this.connection = connection;
        this.parent = parent;
        
        // Must come first: it creates every host panel and decaySpinner used below, and it
        // registers all listeners.
        initComponents();
        
        //Preparar tabela de injeção na partida
        fuelPrimeTable = new TableGridPanel(
                dataSource, 
                connection, 
                "partidaaquec", 
                "tempPartida", 
                "enriqPartida",
                "coolant",
                parent);
        // fuelTablePanel's GroupLayout has no groups containing the table, so its placement comes
        // only from setBounds.
        fuelTablePanel.add(fuelPrimeTable);
        // Width is cellWidth × columnCount + 2 and height is cellHeight × (rowCount + 1) + 2. For
        // example, 8 columns of 60-pixel cells with rowCount 1 and 25-pixel cells give 482 × 52.
        // fuelTablePanel's preferred height is fixed at 120, so the table's size does not enlarge
        // the host.
        fuelPrimeTable.setBounds(30, 36, 
                fuelPrimeTable.cellWidth * fuelPrimeTable.columnCount + 2, 
                fuelPrimeTable.cellHeight * (fuelPrimeTable.rowCount + 1) + 2);

        JLabel lblAxisY = new JLabel("Quantidade de combustível(%)");
        fuelTablePanel.add(lblAxisY);
        // Must follow setBounds, since it reads the table's width and height. For the 52-pixel
        // example, y = 36 + 52 / 4 = 49, and x = 30 + 482 + 5 = 517.
        lblAxisY.setBounds(
                30 + fuelPrimeTable.getWidth() + 5, 
                36 + fuelPrimeTable.getHeight() / 4,
                180, 16);
        
        JLabel lblAxisX = new JLabel("Temperatura do motor (ºC)");
        fuelTablePanel.add(lblAxisX);
        // Integer division first: for height 52, (52 / 4) × 3 = 39, so y = 75.
        lblAxisX.setBounds(
                30 + fuelPrimeTable.getWidth() + 5, 
                36 + (fuelPrimeTable.getHeight() / 4) * 3,
                150, 16);
        
        //Preparar tabela de compensação no aquecimento
        warmupFuelTable = new TableGridPanel(
                dataSource, 
                connection, 
                "partidaaquec", 
                "tempAquecimento", 
                "enriqAquecimento",
                "coolant",
                parent);
        // Second table in the same "partidaaquec" group, with its own axis key and value key.
        warmupTablePanel.add(warmupFuelTable);
        // Same size formula as the first table; the bounds are relative to warmupTablePanel, not
        // to fuelTablePanel.
        warmupFuelTable.setBounds(30, 36, 
                warmupFuelTable.cellWidth * warmupFuelTable.columnCount + 2, 
                warmupFuelTable.cellHeight * (warmupFuelTable.rowCount + 1) + 2);

        // lblAxisY and lblAxisX are reused only as variables; each new JLabel is a separate
        // component, and the earlier ones stay in fuelTablePanel.
        lblAxisY = new JLabel("Compensação(%)");
        warmupTablePanel.add(lblAxisY);
        // Same quarter-height placement as before, 180 wide, measured from warmupFuelTable's size.
        lblAxisY.setBounds(
                30 + warmupFuelTable.getWidth() + 5, 
                36 + warmupFuelTable.getHeight() / 4,
                180, 16);
        
        lblAxisX = new JLabel("Temperatura do motor (ºC)");
        warmupTablePanel.add(lblAxisX);
        // Three-quarter-height placement from warmupFuelTable's height, again with division before
        // multiplication.
        lblAxisX.setBounds(
                30 + warmupFuelTable.getWidth() + 5, 
                36 + (warmupFuelTable.getHeight() / 4) * 3,
                150, 16);
        
        //Conectar spinners
        SpinnerNumberModel mdlDecaySpinner = ValueConverter.createSpinnerModel(
                dataSource, "partidaaquec", "tempoDecaimento");
        // Installed between the table set-ups but still while initializing is true, so any
        // resulting change event is ignored.
        decaySpinner.setModel(mdlDecaySpinner);
        
        //Enriquecimento após partida
        afterStartEnrichTable = new TableGridPanel(
                dataSource, 
                connection, 
                "partidaaquec", 
                "tempAposPartida", 
                "enriqAposPartida",
                "coolant",
                parent);
        // The enrichment and duration tables share the axis key "tempAposPartida" and differ only
        // in their value key.
        enrichmentPanel.add(afterStartEnrichTable);
        // Positioned inside enrichmentPanel with the same offset of 30, 36 and the same size
        // formula.
        afterStartEnrichTable.setBounds(30, 36, 
                afterStartEnrichTable.cellWidth * afterStartEnrichTable.columnCount + 2, 
                afterStartEnrichTable.cellHeight * (afterStartEnrichTable.rowCount + 1) + 2);

        lblAxisY = new JLabel("Enriquecimento(%)");
        enrichmentPanel.add(lblAxisY);
        // This Y label is 150 wide rather than 180.
        lblAxisY.setBounds(
                30 + afterStartEnrichTable.getWidth() + 5, 
                36 + afterStartEnrichTable.getHeight() / 4,
                150, 16);
        
        lblAxisX = new JLabel("Temperatura do motor (ºC)");
        enrichmentPanel.add(lblAxisX);
        // Three-quarter-height placement within enrichmentPanel.
        lblAxisX.setBounds(
                30 + afterStartEnrichTable.getWidth() + 5, 
                36 + (afterStartEnrichTable.getHeight() / 4) * 3,
                150, 16);
        
        //Duração do enriquecimento após partida
        afterStartDurationTable = new TableGridPanel(
                dataSource, 
                connection, 
                "partidaaquec", 
                "tempAposPartida", 
                "enriqduracaoAposPartida",
                "coolant",
                parent);
        // durationPanel was given a preferred size of 0 × 120 in initComponents, so, as with
        // fuelTablePanel, its height does not follow the table.
        durationPanel.add(afterStartDurationTable);
        // Same size formula; the bounds are relative to durationPanel.
        afterStartDurationTable.setBounds(30, 36, 
                afterStartDurationTable.cellWidth * afterStartDurationTable.columnCount + 2, 
                afterStartDurationTable.cellHeight * (afterStartDurationTable.rowCount + 1) + 2);
        
        lblAxisY = new JLabel("Duração (s)");
        durationPanel.add(lblAxisY);
        // The narrowest Y label, 100 wide.
        lblAxisY.setBounds(
                30 + afterStartDurationTable.getWidth() + 5, 
                36 + afterStartDurationTable.getHeight() / 4,
                100, 16);
        
        lblAxisX = new JLabel("Temperatura do motor (ºC)");
        durationPanel.add(lblAxisX);
        // Three-quarter-height placement within durationPanel, the last label added.
        lblAxisX.setBounds(
                30 + afterStartDurationTable.getWidth() + 5, 
                36 + (afterStartDurationTable.getHeight() / 4) * 3,
                150, 16);
        
        // Enables the change listener only after every table and the spinner model exist.
        initializing = false;
    }
    
    
    /**
     * Creates the bordered sections and their GroupLayouts; the tables are added later by the
     * constructor. The nesting is fuelPanel around fuelTablePanel, warmupPanel around
     * warmupTablePanel, and afterStartPanel around the spinner row, enrichmentPanel and
     * durationPanel. The three outer sections are stacked in contentPanel.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        fuelPanel = new JPanel();
        fuelTablePanel = new JPanel();
        warmupPanel = new JPanel();
        warmupTablePanel = new JPanel();
        afterStartPanel = new JPanel();
        enrichmentPanel = new JPanel();
        durationPanel = new JPanel();
        decayLabel = new JLabel();
        decaySpinner = new JSpinner();
        secondsLabel = new JLabel();

        // After the 40-pixel title, 410 of this 450 preferred height remains for the scroll pane,
        // less than contentPanel's 627, so at preferred size the view needs vertical scrolling.
        setPreferredSize(new Dimension(770, 450));
        // The listener reads the four table fields, which are still null at this point.
        addAncestorListener(new StartWarmupAncestorListener(this));
        setLayout(new BorderLayout());

        titleLabel.setBackground(new Color(66, 66, 66));
        // Style 1 is Font.BOLD.
        titleLabel.setFont(new Font("Tahoma", 1, 18)); //NOI18N
        titleLabel.setForeground(new Color(255, 255, 255));
        titleLabel.setText("    Partida/Aquecimento");
        titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        // JLabel is non-opaque by default; without this the dark background would not be painted.
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        // 627 is the preferred height of the scrolled view and sets how far it scrolls.
        contentPanel.setPreferredSize(new Dimension(760, 627));
        // Registered on contentPanel rather than on this panel; its handler is empty.
        contentPanel.addComponentListener(new StartWarmupResizeListener(this));

        fuelPanel.setBorder(BorderFactory.createTitledBorder("Injeção na partida"));
        fuelPanel.setMinimumSize(new Dimension(100, 142));
        fuelPanel.setName(""); // NOI18N

        fuelTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de injeção na partida"));
        fuelTablePanel.setName(""); // NOI18N
        // An explicit preferred size overrides what the GroupLayout below would compute.
        // fuelPanel's layout asks for width 726 and lets it grow, so the 0 width here does not
        // decide the panel's width.
        fuelTablePanel.setPreferredSize(new Dimension(0, 120));

        // The groups hold only a gap (preferred 716 × 97, growable); the explicit 120 height set
        // above takes precedence for this panel's preferred size.
        GroupLayout jPanel6Layout = new GroupLayout(fuelTablePanel);
        fuelTablePanel.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 716, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );

        // fuelTablePanel prefers 726 wide and stretches between the container gaps.
        GroupLayout fuelPanelLayout = new GroupLayout(fuelPanel);
        fuelPanel.setLayout(fuelPanelLayout);
        fuelPanelLayout.setHorizontalGroup(
            fuelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fuelPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(fuelTablePanel, GroupLayout.DEFAULT_SIZE, 726, Short.MAX_VALUE)
                .addContainerGap())
        );
        // There is no leading gap vertically, so the table panel sits right under fuelPanel's
        // border title with only a trailing gap after it.
        fuelPanelLayout.setVerticalGroup(
            fuelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fuelPanelLayout.createSequentialGroup()
                .addComponent(fuelTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Minimum height 64 keeps the section from collapsing entirely under GroupLayout.
        warmupPanel.setBorder(BorderFactory.createTitledBorder("Compensação no aquecimento"));
        warmupPanel.setMinimumSize(new Dimension(100, 64));

        warmupTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de compensação no aquecimento"));

        // Only a zero-width, 97-high gap; warmupTablePanel has no explicit preferred size, so its
        // height comes from this gap plus its border.
        GroupLayout jPanel7Layout = new GroupLayout(warmupTablePanel);
        warmupTablePanel.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );

        // warmupTablePanel fills the width between the container gaps.
        GroupLayout warmupPanelLayout = new GroupLayout(warmupPanel);
        warmupPanel.setLayout(warmupPanelLayout);
        warmupPanelLayout.setHorizontalGroup(
            warmupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(warmupPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(warmupTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // There are no vertical gaps at all: warmupTablePanel fills warmupPanel directly below the
        // border title.
        warmupPanelLayout.setVerticalGroup(
            warmupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(warmupTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        afterStartPanel.setBorder(BorderFactory.createTitledBorder("Enriquecimento após a partida"));

        enrichmentPanel.setBorder(BorderFactory.createTitledBorder("Enriquecimento"));

        // Like the other table hosts, this holds only a gap with preferred height 97.
        GroupLayout enrichmentPanelLayout = new GroupLayout(enrichmentPanel);
        enrichmentPanel.setLayout(enrichmentPanelLayout);
        enrichmentPanelLayout.setHorizontalGroup(
            enrichmentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        enrichmentPanelLayout.setVerticalGroup(
            enrichmentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );

        durationPanel.setBorder(BorderFactory.createTitledBorder("Duração"));
        // Explicit 0 × 120 preferred size; afterStartPanel's layout gives it a preferred width of
        // 726.
        durationPanel.setPreferredSize(new Dimension(0, 120));

        // The gap-only groups here are overridden in height by the explicit preferred size above.
        GroupLayout jPanel5Layout = new GroupLayout(durationPanel);
        durationPanel.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 716, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );

        decayLabel.setText("Tempo de decaimento");

        // Added before the constructor installs the model; JSpinner keeps its own listeners across
        // setModel, so this listener also sees changes from the later model.
        decaySpinner.addChangeListener(new StartWarmupChangeListener(this));

        secondsLabel.setText("segundos");

        GroupLayout afterStartPanelLayout = new GroupLayout(afterStartPanel);
        afterStartPanel.setLayout(afterStartPanelLayout);
        // The spinner row holds the label, a fixed 87-pixel gap, and the spinner fixed at 130
        // wide. A related gap, the unit label and a gap that takes any extra width follow. Both
        // table panels stretch across the section.
        afterStartPanelLayout.setHorizontalGroup(
            afterStartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(afterStartPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(afterStartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(enrichmentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(durationPanel, GroupLayout.DEFAULT_SIZE, 726, Short.MAX_VALUE)
                    .addGroup(afterStartPanelLayout.createSequentialGroup()
                        .addComponent(decayLabel)
                        .addGap(87, 87, 87)
                        .addComponent(decaySpinner, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(secondsLabel)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The group is trailing-aligned and the gap after the spinner row can grow without limit,
        // so extra height opens between the spinner row and the tables, keeping the tables at the
        // bottom.
        afterStartPanelLayout.setVerticalGroup(
            afterStartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, afterStartPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(afterStartPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(decayLabel)
                    .addComponent(decaySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(secondsLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(enrichmentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(durationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // warmupPanel prefers 748 wide and aligns to the trailing edge; all three sections stretch
        // with the content panel.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fuelPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(warmupPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE)
                    .addComponent(afterStartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Sections stack at preferred height with related gaps; the bottom gap prefers 20 and
        // absorbs any remaining height.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(fuelPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(warmupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(afterStartPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );

        // Sets the name reported to assistive technology, which is independent of the titled
        // border's text.
        warmupPanel.getAccessibleContext().setAccessibleName("Enriquecimento no aquecimento");
        warmupPanel.getAccessibleContext().setAccessibleDescription("");

        // contentPanel's preferred 760 × 627 defines the scrollable area.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, BorderLayout.CENTER);
    }
}
