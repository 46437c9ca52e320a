/*
 * Builds a scrolling page with an enable combo above four per-cylinder calibration tables, and
 * keeps the tables' enabled state in step with the combo. The constructor calls initComponents to
 * create the containers, places a TableEditorPanel and two axis labels by absolute bounds inside
 * each table panel, then fills the combo from PropertiesM and selects the value read from config.
 * The initializing flag stays true until that first selection is done, so the selection applies
 * enabled states without writing anything back. When the panel leaves its window, the four tables'
 * workers are stopped.
 */
package ui.injection;

import app.ui.MainFrame;
import app.io.SerialEcu;
import app.ecu.EcuMemory;
import app.table.ValueConverter;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;

import resources.PropertiesM;

/**
 * Settings page with four per-cylinder adjustment tables and one combo that controls them. The
 * combo's choice is stored, sent to the ECU and applied as the enabled state of the tables. Each
 * table edits its own CalibrationMap. All four share the same SerialEcu, EcuMemory and MainFrame.
 */
public final class CylinderAdjustPanel extends javax.swing.JPanel
{
   /**
    * Serial link shared with all four tables and tested with isReady() before any value is sent.
    */
   SerialEcu source;
   /**
    * Settings store read for the control algorithm and the enable option, and written when the
    * combo changes.
    */
   EcuMemory config;
   /**
    * Passed to each table and asked for the restart notice after an online change.
    */
   MainFrame updater;
   TableEditorPanel cylinder1Table;
   private CalibrationMap data1;
   TableEditorPanel cylinder2Table;
   private CalibrationMap data2;
   TableEditorPanel cylinder3Table;
   private CalibrationMap data3;
   TableEditorPanel cylinder4Table;
   private CalibrationMap data4;
   /**
    * Vertical axis label for table 1; despite its name it shows kPa or TPS, chosen from the
    * control algorithm in the constructor.
    */
   JLabel tpsLabel1;
   JLabel rpmLabel1;
   JLabel tpsLabel2;
   JLabel rpmLabel2;
   JLabel tpsLabel3;
   JLabel rpmLabel3;
   JLabel tpsLabel4;
   JLabel rpmLabel4;
   
   /**
    * True from construction until the end of the constructor; cylinderEnableComboActionPerformed
    * reads it to tell the initial selection from a user choice.
    */
   boolean initializing = true;
   
   JPanel tablePanel1;
   JPanel tablePanel2;
   JPanel tablePanel3;
   JPanel tablePanel4;
   /**
    * Its selected index drives the enabled state of all four tables: index 0 disables them, any
    * other index enables them.
    */
   JComboBox cylinderEnableCombo;
   private JLabel titleLabel;
   private JLabel enableLabel;
   private JPanel scrollContent;
   private JPanel enablePanel;
   private JPanel group1Panel;
   private JPanel group2Panel;
   private JPanel group3Panel;
   private JPanel group4Panel;
   private JScrollPane scrollPane;


   /**
    * Order matters: initComponents must run first, because the tables and labels are added to
    * panels it creates, and the tables and labels must exist before the combo selection at the
    * end, since the combo handler touches every one of them.
    */
   public CylinderAdjustPanel( EcuMemory config, SerialEcu source, CalibrationMap data1,
         CalibrationMap data2, CalibrationMap data3, CalibrationMap data4 , MainFrame updater )
   {
      this.config = config;
      this.source = source;
      this.data1 = data1;
      this.data2 = data2;
      this.data3 = data3;
      this.data4 = data4;
      this.updater = updater;
      
      initComponents();
      // Read once; it is passed to every table and picks the vertical label text, and nothing in
      // this class reads it again later.
      String controlAlgorithm = ValueConverter.getDisplayValue( config, "configsinjecao", "algoritmoControle" );
      // Each table gets the same source, updater and algorithm but its own CalibrationMap.
      cylinder1Table = new TableEditorPanel( source, data1, updater, controlAlgorithm, 6, 6 );
      tablePanel1.add( cylinder1Table );
      // Width and height are one cell more than columns and rows, plus 2 pixels; for example,
      // 60-pixel cells and 6 columns give 60 × 7 + 2 = 422. The table's top-left corner is fixed
      // at (30, 25) inside its titled panel.
      cylinder1Table.setBounds( 30, 25, cylinder1Table.cellWidth * ( cylinder1Table.columns + 1 ) + 2, cylinder1Table.cellHeight * ( cylinder1Table.rows + 1 ) + 2 );
      
      cylinder2Table = new TableEditorPanel( source, data2, updater, controlAlgorithm, 6, 6 );
      tablePanel2.add( cylinder2Table );
      cylinder2Table.setBounds( 30, 25, cylinder2Table.cellWidth * ( cylinder2Table.columns + 1 ) + 2, cylinder2Table.cellHeight * ( cylinder2Table.rows + 1 ) + 2 );
      
      cylinder3Table = new TableEditorPanel( source, data3, updater, controlAlgorithm, 6, 6 );
      tablePanel3.add( cylinder3Table );
      cylinder3Table.setBounds( 30, 25, cylinder3Table.cellWidth * ( cylinder3Table.columns + 1 ) + 2, cylinder3Table.cellHeight * ( cylinder3Table.rows + 1 ) + 2 );
      
      cylinder4Table = new TableEditorPanel( source, data4, updater, controlAlgorithm, 6, 6 );
      tablePanel4.add( cylinder4Table );
      cylinder4Table.setBounds( 30, 25, cylinder4Table.cellWidth * ( cylinder4Table.columns + 1 ) + 2, cylinder4Table.cellHeight * ( cylinder4Table.rows + 1 ) + 2 );
      
      // The HTML line breaks stack the letters so each label reads downward beside the table;
      // "MAP" gives kPa, any other value, including a null one, gives TPS.
      if( "MAP".equals( controlAlgorithm ) )
      {
         tpsLabel1 = new JLabel( "<HTML>k<br>P<br>a</HTML>" );
         tpsLabel2 = new JLabel( "<HTML>k<br>P<br>a</HTML>" );
         tpsLabel3 = new JLabel( "<HTML>k<br>P<br>a</HTML>" );
         tpsLabel4 = new JLabel( "<HTML>k<br>P<br>a</HTML>" );
      }
      else
      {
         tpsLabel1 = new JLabel( "<HTML>T<br>P<br>S</HTML>" );
         tpsLabel2 = new JLabel( "<HTML>T<br>P<br>S</HTML>" );
         tpsLabel3 = new JLabel( "<HTML>T<br>P<br>S</HTML>" );
         tpsLabel4 = new JLabel( "<HTML>T<br>P<br>S</HTML>" );
      }
      // Keeps the label's own font family but forces plain style at 14 points; one Font instance
      // is shared by all four vertical labels.
      Font lblFont = new Font( tpsLabel1.getFont().getFontName(), Font.PLAIN, 14 );
      tpsLabel1.setFont( lblFont );
      // The size is set by hand because these labels are placed with setLocation instead of by a
      // layout; 10 by 60 fits one stacked letter per line.
      tpsLabel1.setSize( 10, 60 );
      tpsLabel2.setFont( lblFont );
      tpsLabel2.setSize( 10, 60 );
      tpsLabel3.setFont( lblFont );
      tpsLabel3.setSize( 10, 60 );
      tpsLabel4.setFont( lblFont );
      tpsLabel4.setSize( 10, 60 );
      tablePanel1.add( tpsLabel1 );
      tablePanel2.add( tpsLabel2 );
      tablePanel3.add( tpsLabel3 );
      tablePanel4.add( tpsLabel4 );
      
      rpmLabel1 = new JLabel( "RPM" );
      rpmLabel2 = new JLabel( "RPM" );
      rpmLabel3 = new JLabel( "RPM" );
      rpmLabel4 = new JLabel( "RPM" );
      lblFont = new Font( rpmLabel1.getFont().getFontName(), Font.PLAIN, 14 );
      // Measures the text with the new 14-point font, not the label's current one, so the width
      // fits the font the label is given below.
      FontMetrics lblMetr = rpmLabel1.getFontMetrics( lblFont );
      int lblWidth = lblMetr.stringWidth( "RPM" );
      rpmLabel1.setFont( lblFont );
      rpmLabel1.setSize( lblWidth, 15 );
      rpmLabel2.setFont( lblFont );
      rpmLabel2.setSize( lblWidth, 15 );
      rpmLabel3.setFont( lblFont );
      rpmLabel3.setSize( lblWidth, 15 );
      rpmLabel4.setFont( lblFont );
      rpmLabel4.setSize( lblWidth, 15 );
      
      tablePanel1.add( rpmLabel1 );
      tablePanel2.add( rpmLabel2 );
      tablePanel3.add( rpmLabel3 );
      tablePanel4.add( rpmLabel4 );
      
      // Centers the vertical label on the table: y = 25 + tableHeight/2 − 30. For a 302-pixel
      // table, 25 + 151 − 30 = 146. x = 15 puts it in the gap left of the table's x = 30.
      tpsLabel1.setLocation( 15, 25 + cylinder1Table.getHeight() / 2 - tpsLabel1.getHeight() / 2 );
      // Centers the RPM label under the table and sets it 5 pixels below the table's bottom edge,
      // 25 + tableHeight.
      rpmLabel1.setLocation( 30 + cylinder1Table.getWidth() / 2 - rpmLabel1.getWidth() / 2, 25 + cylinder1Table.getHeight() + 5 );
      
      tpsLabel2.setLocation( 15, 25 + cylinder2Table.getHeight() / 2 - tpsLabel2.getHeight() / 2 );
      rpmLabel2.setLocation( 30 + cylinder2Table.getWidth() / 2 - rpmLabel2.getWidth() / 2, 25 + cylinder2Table.getHeight() + 5 );
      
      tpsLabel3.setLocation( 15, 25 + cylinder3Table.getHeight() / 2 - tpsLabel3.getHeight() / 2 );
      rpmLabel3.setLocation( 30 + cylinder3Table.getWidth() / 2 - rpmLabel3.getWidth() / 2, 25 + cylinder3Table.getHeight() + 5 );
      
      tpsLabel4.setLocation( 15, 25 + cylinder4Table.getHeight() / 2 - tpsLabel4.getHeight() / 2 );
      rpmLabel4.setLocation( 30 + cylinder4Table.getWidth() / 2 - rpmLabel4.getWidth() / 2, 25 + cylinder4Table.getHeight() + 5 );
      
      // The options and the stored value use the same section and key, so the stored display value
      // can be matched against the option list.
      String[] fuelTrimControlStrings = PropertiesM.getOptionValues(
            "ajustescilindro", "habilitarAjustesCilindro" );
      // A DefaultComboBoxModel built from a non-empty array starts with its first option selected,
      // which is index 0, the disabling choice.
      DefaultComboBoxModel<String> fuelTrimControlModel = new DefaultComboBoxModel<String>( fuelTrimControlStrings );
      cylinderEnableCombo.setModel(fuelTrimControlModel);
      
      String enabled = ValueConverter.getDisplayValue( config, "ajustescilindro", "habilitarAjustesCilindro" );
      // Swing's setSelectedItem fires the combo's action listeners even when the item is already
      // selected, which is why initializing is still true here. A non-editable combo rejects a
      // value that is not among the options; the first option then stays selected and no action
      // event fires.
      cylinderEnableCombo.setSelectedItem( enabled );
      
      // From here on, every combo change is stored and, when online, sent to the ECU.
      initializing = false;
      
   }
   
   
   @SuppressWarnings("unchecked")
   private void initComponents() {

      titleLabel = new javax.swing.JLabel();
      scrollPane = new javax.swing.JScrollPane();
      scrollContent = new javax.swing.JPanel();
      group1Panel = new javax.swing.JPanel();
      tablePanel1 = new javax.swing.JPanel();
      enablePanel = new javax.swing.JPanel();
      enableLabel = new javax.swing.JLabel();
      cylinderEnableCombo = new javax.swing.JComboBox<>();
      group2Panel = new javax.swing.JPanel();
      tablePanel2 = new javax.swing.JPanel();
      group3Panel = new javax.swing.JPanel();
      tablePanel3 = new javax.swing.JPanel();
      group4Panel = new javax.swing.JPanel();
      tablePanel4 = new javax.swing.JPanel();

      // The viewport takes about 770 by 450; the content below is much taller, so the page scrolls
      // vertically.
      setPreferredSize(new java.awt.Dimension(770, 450));
      // Removing the panel from its window must reach panelAncestorChanged so the table workers
      // stop.
      addAncestorListener(new FuelTrimAncestorListener( this ));
      setLayout(new java.awt.BorderLayout());

      titleLabel.setBackground(new java.awt.Color(66, 66, 66));
      titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18));
      titleLabel.setForeground(new java.awt.Color(255, 255, 255));
      titleLabel.setText("    Ajustes por cilindro");
      titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
      titleLabel.setMinimumSize(new java.awt.Dimension(34, 40));
      titleLabel.setOpaque(true);
      titleLabel.setPreferredSize(new java.awt.Dimension(770, 40));
      add(titleLabel, java.awt.BorderLayout.PAGE_START);

      scrollPane.setToolTipText("");

      // A height of 1307 is enough for the enable panel and four stacked cylinder groups, so the
      // scroll pane gets a vertical scroll range.
      scrollContent.setPreferredSize(new java.awt.Dimension(760, 1307));
      scrollContent.addComponentListener(new FuelTrimResizeListener( this ));

      group1Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ajustes cilindro 1"));
      group1Panel.setMinimumSize(new java.awt.Dimension(100, 64));

      tablePanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Tabela de ajustes cilindro 1"));
      // The panel starts disabled; the combo handler later sets its enabled state together with
      // the table and labels.
      tablePanel1.setEnabled(false);

      javax.swing.GroupLayout tablePanel1Layout = new javax.swing.GroupLayout(tablePanel1);
      tablePanel1.setLayout(tablePanel1Layout);
      // The 716 by 248 gap only sets the panel's size; the table and labels added in the
      // constructor get their places from setBounds and setLocation.
      tablePanel1Layout.setHorizontalGroup(
         tablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 716, Short.MAX_VALUE)
      );
      tablePanel1Layout.setVerticalGroup(
         tablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 248, Short.MAX_VALUE)
      );

      javax.swing.GroupLayout group1PanelLayout = new javax.swing.GroupLayout(group1Panel);
      group1Panel.setLayout(group1PanelLayout);
      group1PanelLayout.setHorizontalGroup(
         group1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(group1PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );
      // The trailing-aligned group has only a top container gap, so the table panel runs to the
      // group's bottom border.
      group1PanelLayout.setVerticalGroup(
         group1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, group1PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      enablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ajustes por cilindro"));

      enableLabel.setText("Habilitar ajustes por cilindro");

      // The layout below also pins the combo at 130 pixels wide, using its preferred size for the
      // minimum and maximum.
      cylinderEnableCombo.setPreferredSize(new java.awt.Dimension(130, 22));
      cylinderEnableCombo.addActionListener(new FuelTrimActionListener( this ));

      javax.swing.GroupLayout enablePanelLayout = new javax.swing.GroupLayout(enablePanel);
      enablePanel.setLayout(enablePanelLayout);
      // Label, a fixed 90-pixel gap, then the combo; the trailing container gap absorbs any extra
      // width.
      enablePanelLayout.setHorizontalGroup(
         enablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(enablePanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(enableLabel)
            .addGap(90, 90, 90)
            .addComponent(cylinderEnableCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      // Baseline alignment lines up the label text with the combo text.
      enablePanelLayout.setVerticalGroup(
         enablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(enablePanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(enablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(enableLabel)
               .addComponent(cylinderEnableCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      group2Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ajustes cilindro 2"));
      group2Panel.setMinimumSize(new java.awt.Dimension(100, 64));

      tablePanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Tabela de ajustes cilindro 2"));
      tablePanel2.setEnabled(false);

      javax.swing.GroupLayout tablePanel2Layout = new javax.swing.GroupLayout(tablePanel2);
      tablePanel2.setLayout(tablePanel2Layout);
      tablePanel2Layout.setHorizontalGroup(
         tablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 716, Short.MAX_VALUE)
      );
      tablePanel2Layout.setVerticalGroup(
         tablePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 248, Short.MAX_VALUE)
      );

      javax.swing.GroupLayout group2PanelLayout = new javax.swing.GroupLayout(group2Panel);
      group2Panel.setLayout(group2PanelLayout);
      group2PanelLayout.setHorizontalGroup(
         group2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(group2PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );
      group2PanelLayout.setVerticalGroup(
         group2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, group2PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      group3Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ajustes cilindro 3"));
      group3Panel.setMinimumSize(new java.awt.Dimension(100, 64));

      tablePanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Tabela de ajustes cilindro 3"));
      tablePanel3.setEnabled(false);

      javax.swing.GroupLayout tablePanel3Layout = new javax.swing.GroupLayout(tablePanel3);
      tablePanel3.setLayout(tablePanel3Layout);
      tablePanel3Layout.setHorizontalGroup(
         tablePanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 716, Short.MAX_VALUE)
      );
      tablePanel3Layout.setVerticalGroup(
         tablePanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 248, Short.MAX_VALUE)
      );

      javax.swing.GroupLayout group3PanelLayout = new javax.swing.GroupLayout(group3Panel);
      group3Panel.setLayout(group3PanelLayout);
      group3PanelLayout.setHorizontalGroup(
         group3PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(group3PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );
      group3PanelLayout.setVerticalGroup(
         group3PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, group3PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      group4Panel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ajustes cilindro 4"));
      group4Panel.setMinimumSize(new java.awt.Dimension(100, 64));

      tablePanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Tabela de ajustes cilindro 4"));
      tablePanel4.setEnabled(false);

      javax.swing.GroupLayout tablePanel4Layout = new javax.swing.GroupLayout(tablePanel4);
      tablePanel4.setLayout(tablePanel4Layout);
      tablePanel4Layout.setHorizontalGroup(
         tablePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 716, Short.MAX_VALUE)
      );
      tablePanel4Layout.setVerticalGroup(
         tablePanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGap(0, 248, Short.MAX_VALUE)
      );

      javax.swing.GroupLayout group4PanelLayout = new javax.swing.GroupLayout(group4Panel);
      group4Panel.setLayout(group4PanelLayout);
      group4PanelLayout.setHorizontalGroup(
         group4PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(group4PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );
      group4PanelLayout.setVerticalGroup(
         group4PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, group4PanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tablePanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      javax.swing.GroupLayout scrollContentLayout = new javax.swing.GroupLayout(scrollContent);
      scrollContent.setLayout(scrollContentLayout);
      // All five panels share one column and stretch to the same width between the container gaps.
      scrollContentLayout.setHorizontalGroup(
         scrollContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(scrollContentLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(scrollContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(enablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(group1Panel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(group2Panel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(group3Panel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(group4Panel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
      );
      // Stacks the enable panel and the four groups top to bottom at their preferred heights, with
      // at least 20 pixels below the last one.
      scrollContentLayout.setVerticalGroup(
         scrollContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(scrollContentLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(enablePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(group1Panel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(group2Panel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(group3Panel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(group4Panel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(20, Short.MAX_VALUE))
      );

      // scrollContent, not this panel, is the scrolled view, so its preferred height sets the
      // scroll range.
      scrollPane.setViewportView(scrollContent);

      add(scrollPane, java.awt.BorderLayout.CENTER);
   }
   
   /**
    * Stops the four tables' repaint workers when the panel is removed from its window
    * (FuelTrimAncestorListener calls it from ancestorRemoved only).
    */
   void panelAncestorChanged( AncestorEvent evt )
   {
      // Every table is stopped, whichever cylinder is enabled; a table left running would keep its
      // worker alive after the page is gone.
      cylinder1Table.stopWorker();
      cylinder2Table.stopWorker();
      cylinder3Table.stopWorker();
      cylinder4Table.stopWorker();
   }
   
   /**
    * The body is empty, so the table and label positions set in the constructor stay the same
    * whatever size scrollContent is given.
    */
   void scrollContentResized( ComponentEvent evt )
   {
   }
   
   /**
    * Stores the chosen option in config. Only while the source is connected does it also send the
    * value to the ECU and call updater.showRestartNotice(); offline, the change stays in config only. Then it
    * applies the choice: index 0 disables every table together with its panel and labels, and any
    * other index enables them.
    */
   void cylinderEnableComboActionPerformed( ActionEvent evt )
   {
      // The selection made while the panel is being built is not stored or sent
      if( !initializing )
      {
         // The choice is stored in config first, even offline, so config always holds the latest
         // selection.
         ValueConverter.writeComboValue( config, cylinderEnableCombo.getSelectedItem(), "ajustescilindro", "habilitarAjustesCilindro" );
         // Offline, the value waits in config; nothing here sends it later.
         if( source.isReady() )
         {
            // The block write is given config, not the selected item, so the store above must
            // happen before it.
            ValueConverter.writeComboValueBlock( source, config, "ajustescilindro", "habilitarAjustesCilindro" );
            updater.showRestartNotice();
         }
      }
      // Also runs for the initial selection in the constructor, so the tables start in the state
      // stored in config.
      if( cylinderEnableCombo.getSelectedIndex() == 0 )
      {
         tablePanel1.setEnabled( false );
         // The table is switched with setTableEnabled, and its container with setEnabled; both are
         // needed to disable the whole cylinder group.
         cylinder1Table.setTableEnabled( false );
         tpsLabel1.setEnabled( false );
         rpmLabel1.setEnabled( false );
         tablePanel2.setEnabled( false );
         cylinder2Table.setTableEnabled( false );
         tpsLabel2.setEnabled( false );
         rpmLabel2.setEnabled( false );
         tablePanel3.setEnabled( false );
         cylinder3Table.setTableEnabled( false );
         tpsLabel3.setEnabled( false );
         rpmLabel3.setEnabled( false );
         tablePanel4.setEnabled( false );
         cylinder4Table.setTableEnabled( false );
         tpsLabel4.setEnabled( false );
         rpmLabel4.setEnabled( false );
         // The early return keeps the enabling block below from undoing these settings.
         return;
      }
      // Any index other than 0 enables all four panels, tables and label pairs alike; there is no
      // per-cylinder choice.
      tablePanel1.setEnabled( true );
      cylinder1Table.setTableEnabled( true );
      tpsLabel1.setEnabled( true );
      rpmLabel1.setEnabled( true );
      tablePanel2.setEnabled( true );
      cylinder2Table.setTableEnabled( true );
      tpsLabel2.setEnabled( true );
      rpmLabel2.setEnabled( true );
      tablePanel3.setEnabled( true );
      cylinder3Table.setTableEnabled( true );
      tpsLabel3.setEnabled( true );
      rpmLabel3.setEnabled( true );
      tablePanel4.setEnabled( true );
      cylinder4Table.setTableEnabled( true );
      tpsLabel4.setEnabled( true );
      rpmLabel4.setEnabled( true );
   }
   
}
