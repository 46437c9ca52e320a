/*
 * Builds the oil and fuel pressure sensor settings page, where each sensor has a model combo box
 * and two spinners for the pressure at 0V and at 5V. The constructor lays out the controls and
 * binds each spinner to a number model made from the EcuMemory configuration. It enables a model
 * combo only when the analog input table maps that sensor to input A14 or A15, then preselects the
 * combo entry whose preset matches the stored pair. Package-private fields are shared with the
 * listener classes, which read and change these controls and commit edits to the configuration and
 * the SerialEcu. The initializing flag keeps the listeners from writing until construction ends.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import resources.PropertiesM;

public final class SensorConfigPanel extends JPanel {
   /**
    * Link the spinner listeners use to push a changed value, but only while isReady() is true.
    */
   SerialEcu ecu;
   /**
    * Configuration memory that backs the spinner models and receives every committed edit.
    */
   EcuMemory configuration;
   /**
    * Stays true until the constructor's last line. Spinner listeners check it, so models and
    * presets set during construction are not written back to the configuration or the ECU.
    */
   boolean initializing = true;
   private JLabel titleLabel;
   private JPanel contentPanel;
   private JPanel oilPanel;
   private JPanel fuelPanel;
   private JScrollPane scrollPane;
   JComboBox fuelSensorModel;
   private JLabel fuelModelLabel;
   /**
    * OilModelListener reads this combo's index and enabled state. Index 0 leaves the spinners
    * editable, while 1 and 2 are fixed presets.
    */
   JComboBox oilSensorModel;
   private JLabel oilModelLabel;
   JSpinner fuelPressure0V;
   JLabel fuelPressure0VLabel;
   JSpinner fuelPressure5V;
   JLabel fuelPressure5VLabel;
   /**
    * Holds the oil calibration value at 0V. The constructor binds it to the pressaoOleo0V model,
    * and OilModelListener overwrites it when a preset is chosen.
    */
   JSpinner oilPressure0V;
   JLabel oilPressure0VLabel;
   JSpinner oilPressure5V;
   JLabel oilPressure5VLabel;
   JLabel oilPsi0Label;
   JLabel oilPsi5Label;
   JLabel fuelPsi0Label;
   JLabel fuelPsi5Label;

   public SensorConfigPanel(EcuMemory configuration, SerialEcu ecu) {
      this.configuration = configuration;
      this.ecu = ecu;
      // Must run first, because it creates the spinners, combos and labels that every following
      // step configures.
      this.initComponents();
      // Each spinner gets a model that ValueConverter builds from the stored entry in group
      // pressaooleocombust, so the spinner opens on the stored value. The preset checks below cast
      // these values to Integer and throw ClassCastException if a model holds any other number
      // type.
      SpinnerNumberModel model = ValueConverter.createSpinnerModel(configuration, "pressaooleocombust", "pressaoOleo0V");
      this.oilPressure0V.setModel(model);
      model = ValueConverter.createSpinnerModel(configuration, "pressaooleocombust", "pressaoOleo5V");
      this.oilPressure5V.setModel(model);
      model = ValueConverter.createSpinnerModel(configuration, "pressaooleocombust", "pressaoCombust0V");
      this.fuelPressure0V.setModel(model);
      model = ValueConverter.createSpinnerModel(configuration, "pressaooleocombust", "pressaoCombust5V");
      this.fuelPressure5V.setModel(model);
      // Each entry is a String[]. Index 1 names the sensor, index 2 is a group.key reference to
      // the input's enable setting, and index 3 is a reference to the selected input. A single
      // space means no reference.
      List inputMappings = PropertiesM.getAnalogInputEntries();

      // The sensor model choice is only offered when the pressure input is mapped to A14 or A15.
      for(int row = 0; row < inputMappings.size(); ++row) {
         // Rows for other sensors are ignored. When several rows name the same sensor, the last
         // row that sets a state wins, because each branch overwrites the enabled flags.
         if ("Pressão de óleo".equals(((String[])inputMappings.get(row))[1]) || "Pressão de combustível".equals(((String[])inputMappings.get(row))[1])) {
            String[] inputRef;
            String inputName;
            // With an enable reference, the input must be switched on and also mapped to A14 or
            // A15 for the combo to be enabled.
            if (!" ".equals(((String[])inputMappings.get(row))[2])) {
               inputRef = ((String[])inputMappings.get(row))[3].split("\\.");
               inputName = ValueConverter.getDisplayValue(configuration, inputRef[0], inputRef[1]);
               String[] enableRef = ((String[])inputMappings.get(row))[2].split("\\.");
               String currentState = ValueConverter.getDisplayValue(configuration, enableRef[0], enableRef[1]);
               // getComboIndex turns the displayed enable value back into its list position.
               // Position 0 disables the model choice whatever input is mapped.
               if (ValueConverter.getComboIndex(currentState, enableRef[0], enableRef[1]) > 0) {
                  if (!"A14".equals(inputName) && !"A15".equals(inputName)) {
                     if ("Pressão de óleo".equals(((String[])inputMappings.get(row))[1])) {
                        this.oilModelLabel.setEnabled(false);
                        this.oilSensorModel.setEnabled(false);
                     } else {
                        this.fuelModelLabel.setEnabled(false);
                        this.fuelSensorModel.setEnabled(false);
                     }
                  } else if ("Pressão de óleo".equals(((String[])inputMappings.get(row))[1])) {
                     this.oilModelLabel.setEnabled(true);
                     this.oilSensorModel.setEnabled(true);
                  } else {
                     this.fuelModelLabel.setEnabled(true);
                     this.fuelSensorModel.setEnabled(true);
                  }
               } else if ("Pressão de óleo".equals(((String[])inputMappings.get(row))[1])) {
                  this.oilModelLabel.setEnabled(false);
                  this.oilSensorModel.setEnabled(false);
               } else {
                  this.fuelModelLabel.setEnabled(false);
                  this.fuelSensorModel.setEnabled(false);
               }
            } else if (!" ".equals(((String[])inputMappings.get(row))[3])) {
               inputRef = ((String[])inputMappings.get(row))[3].split("\\.");
               inputName = ValueConverter.getDisplayValue(configuration, inputRef[0], inputRef[1]);
               if (!"A14".equals(inputName) && !"A15".equals(inputName)) {
                  if ("Pressão de óleo".equals(((String[])inputMappings.get(row))[1])) {
                     this.oilModelLabel.setEnabled(false);
                     this.oilSensorModel.setEnabled(false);
                  } else {
                     this.fuelModelLabel.setEnabled(false);
                     this.fuelSensorModel.setEnabled(false);
                  }
               } else if ("Pressão de óleo".equals(((String[])inputMappings.get(row))[1])) {
                  this.oilModelLabel.setEnabled(true);
                  this.oilSensorModel.setEnabled(true);
               } else {
                  this.fuelModelLabel.setEnabled(true);
                  this.fuelSensorModel.setEnabled(true);
               }
            }
         }
      }

      // Select the preset whose calibration matches the stored values.
      if ((Integer)this.oilPressure0V.getValue() == -3 && (Integer)this.oilPressure5V.getValue() == 103) {
         this.oilSensorModel.setSelectedIndex(1);
      } else if ((Integer)this.oilPressure0V.getValue() == -18 && (Integer)this.oilPressure5V.getValue() == 168) {
         this.oilSensorModel.setSelectedIndex(2);
      } else {
         // If the combo stayed disabled, index 0 leaves the spinners disabled, just as
         // initComponents created them.
         this.oilSensorModel.setSelectedIndex(0);
      }

      // Fuel uses the same value pairs and index order. Its combo reacts through
      // FuelModelListener.
      if ((Integer)this.fuelPressure0V.getValue() == -3 && (Integer)this.fuelPressure5V.getValue() == 103) {
         this.fuelSensorModel.setSelectedIndex(1);
      } else if ((Integer)this.fuelPressure0V.getValue() == -18 && (Integer)this.fuelPressure5V.getValue() == 168) {
         this.fuelSensorModel.setSelectedIndex(2);
      } else {
         this.fuelSensorModel.setSelectedIndex(0);
      }

      // Cleared last, so listener calls triggered during construction write nothing and every
      // later edit is committed.
      this.initializing = false;
   }

   /**
    * Creates every control, sets its text, size and starting state, registers the listeners and
    * builds the layouts. All calibration controls start disabled here; the constructor and the
    * model listeners enable them later.
    */
   private void initComponents() {
      this.titleLabel = new JLabel();
      this.scrollPane = new JScrollPane();
      this.contentPanel = new JPanel();
      this.oilPanel = new JPanel();
      this.oilModelLabel = new JLabel();
      this.oilSensorModel = new JComboBox();
      this.oilPressure0VLabel = new JLabel();
      this.oilPressure0V = new JSpinner();
      this.oilPressure5VLabel = new JLabel();
      this.oilPressure5V = new JSpinner();
      this.oilPsi0Label = new JLabel();
      this.oilPsi5Label = new JLabel();
      this.fuelPanel = new JPanel();
      this.fuelModelLabel = new JLabel();
      this.fuelSensorModel = new JComboBox();
      this.fuelPressure0VLabel = new JLabel();
      this.fuelPressure0V = new JSpinner();
      this.fuelPressure5VLabel = new JLabel();
      this.fuelPressure5V = new JSpinner();
      this.fuelPsi0Label = new JLabel();
      this.fuelPsi5Label = new JLabel();
      this.setPreferredSize(new Dimension(770, 450));
      this.setLayout(new BorderLayout());
      this.titleLabel.setBackground(new Color(66, 66, 66));
      // Style 1 is Font.BOLD.
      this.titleLabel.setFont(new Font("Tahoma", 1, 18));
      this.titleLabel.setForeground(new Color(255, 255, 255));
      this.titleLabel.setText("    Pressão de Óleo/Combustível");
      // Integer.MAX_VALUE in both directions, so the layout may stretch the title freely.
      this.titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
      this.titleLabel.setMinimumSize(new Dimension(34, 40));
      this.titleLabel.setOpaque(true);
      this.titleLabel.setPreferredSize(new Dimension(770, 40));
      // "First" is the BorderLayout.PAGE_START constraint, which places the title above the scroll
      // pane added at "Center".
      this.add(this.titleLabel, "First");
      this.scrollPane.setToolTipText("");
      this.contentPanel.setPreferredSize(new Dimension(760, 342));
      this.contentPanel.addComponentListener(new PanelResizeAdapter(this));
      this.oilPanel.setBorder(BorderFactory.createTitledBorder("Pressão de óleo"));
      this.oilPanel.setMinimumSize(new Dimension(100, 142));
      this.oilPanel.setName("");
      this.oilModelLabel.setText("Modelo do sensor");
      this.oilModelLabel.setEnabled(false);
      // Item order matters. OilModelListener and the constructor treat index 1 as the -3/103
      // preset, index 2 as -18/168, and index 0 as editable values.
      this.oilSensorModel.setModel(new DefaultComboBoxModel(new String[]{"Customizado", "0-100 PSI", "0-150 PSI"}));
      this.oilSensorModel.setEnabled(false);
      this.oilSensorModel.setPreferredSize(new Dimension(130, 22));
      // Listeners are attached before the constructor sets models and selections, so those steps
      // do reach them. Only the initializing flag keeps them from writing.
      this.oilSensorModel.addActionListener(new OilModelListener(this));
      this.oilPressure0VLabel.setText("Pressão em 0V");
      this.oilPressure0VLabel.setEnabled(false);
      this.oilPressure0V.setEnabled(false);
      this.oilPressure0V.setPreferredSize(new Dimension(130, 22));
      this.oilPressure0V.addChangeListener(new OilPressure0VListener(this));
      this.oilPressure5VLabel.setText("Pressão em 5V");
      this.oilPressure5VLabel.setEnabled(false);
      this.oilPressure5V.setEnabled(false);
      this.oilPressure5V.setPreferredSize(new Dimension(130, 22));
      this.oilPressure5V.addChangeListener(new OilPressure5VListener(this));
      this.oilPsi0Label.setText("psi");
      this.oilPsi0Label.setEnabled(false);
      this.oilPsi5Label.setText("psi");
      this.oilPsi5Label.setEnabled(false);
      GroupLayout oilLayout = new GroupLayout(this.oilPanel);
      this.oilPanel.setLayout(oilLayout);
      // In GroupLayout size triples, -1 is DEFAULT_SIZE, -2 PREFERRED_SIZE and 32767
      // Short.MAX_VALUE. The labels share one column, and the combo and spinners sit in a second
      // column after an 89-pixel gap.
      oilLayout.setHorizontalGroup(oilLayout.createParallelGroup(Alignment.LEADING).addGroup(oilLayout.createSequentialGroup().addContainerGap().addGroup(oilLayout.createParallelGroup(Alignment.LEADING).addComponent(this.oilModelLabel).addComponent(this.oilPressure0VLabel).addComponent(this.oilPressure5VLabel)).addGap(89, 89, 89).addGroup(oilLayout.createParallelGroup(Alignment.LEADING).addGroup(oilLayout.createSequentialGroup().addComponent(this.oilPressure5V, -2, -1, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.oilPsi5Label)).addGroup(oilLayout.createSequentialGroup().addGroup(oilLayout.createParallelGroup(Alignment.LEADING, false).addComponent(this.oilSensorModel, 0, -1, 32767).addComponent(this.oilPressure0V, -1, -1, -2)).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.oilPsi0Label))).addContainerGap(405, 32767)));
      // Rows are aligned on the text baseline: the model first, then the 0V value with its psi
      // label, then the 5V value with its psi label.
      oilLayout.setVerticalGroup(oilLayout.createParallelGroup(Alignment.LEADING).addGroup(oilLayout.createSequentialGroup().addContainerGap().addGroup(oilLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.oilModelLabel).addComponent(this.oilSensorModel, -2, -1, -2)).addPreferredGap(ComponentPlacement.RELATED).addGroup(oilLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.oilPressure0VLabel).addComponent(this.oilPressure0V, -2, -1, -2).addComponent(this.oilPsi0Label)).addPreferredGap(ComponentPlacement.RELATED).addGroup(oilLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.oilPressure5VLabel).addComponent(this.oilPressure5V, -2, -1, -2).addComponent(this.oilPsi5Label)).addContainerGap(-1, 32767)));
      this.fuelPanel.setBorder(BorderFactory.createTitledBorder("Pressão de combustível"));
      this.fuelModelLabel.setText("Modelo do sensor");
      this.fuelModelLabel.setEnabled(false);
      // Same items in the same order as the oil combo, so the same index-to-preset mapping
      // applies.
      this.fuelSensorModel.setModel(new DefaultComboBoxModel(new String[]{"Customizado", "0-100 PSI", "0-150 PSI"}));
      this.fuelSensorModel.setEnabled(false);
      this.fuelSensorModel.setPreferredSize(new Dimension(130, 22));
      this.fuelSensorModel.addActionListener(new FuelModelListener(this));
      this.fuelPressure0VLabel.setText("Pressão em 0V");
      this.fuelPressure0VLabel.setEnabled(false);
      this.fuelPressure0V.setEnabled(false);
      this.fuelPressure0V.setPreferredSize(new Dimension(130, 22));
      this.fuelPressure0V.addChangeListener(new FuelPressure0VListener(this));
      this.fuelPressure5VLabel.setText("Pressão em 5V");
      this.fuelPressure5VLabel.setEnabled(false);
      this.fuelPressure5V.setEnabled(false);
      this.fuelPressure5V.setPreferredSize(new Dimension(130, 22));
      this.fuelPressure5V.addChangeListener(new FuelPressure5VListener(this));
      this.fuelPsi0Label.setText("psi");
      this.fuelPsi0Label.setEnabled(false);
      this.fuelPsi5Label.setText("psi");
      this.fuelPsi5Label.setEnabled(false);
      GroupLayout fuelLayout = new GroupLayout(this.fuelPanel);
      this.fuelPanel.setLayout(fuelLayout);
      // Mirrors the oil layout, using a 92-pixel gap between the label column and the control
      // column.
      fuelLayout.setHorizontalGroup(fuelLayout.createParallelGroup(Alignment.LEADING).addGroup(fuelLayout.createSequentialGroup().addContainerGap().addGroup(fuelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.fuelModelLabel).addComponent(this.fuelPressure0VLabel).addComponent(this.fuelPressure5VLabel)).addGap(92, 92, 92).addGroup(fuelLayout.createParallelGroup(Alignment.LEADING).addGroup(fuelLayout.createSequentialGroup().addComponent(this.fuelPressure5V, -2, -1, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.fuelPsi5Label)).addGroup(fuelLayout.createSequentialGroup().addComponent(this.fuelPressure0V, -2, -1, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.fuelPsi0Label)).addComponent(this.fuelSensorModel, -2, -1, -2)).addContainerGap(402, 32767)));
      fuelLayout.setVerticalGroup(fuelLayout.createParallelGroup(Alignment.LEADING).addGroup(fuelLayout.createSequentialGroup().addContainerGap().addGroup(fuelLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.fuelModelLabel).addComponent(this.fuelSensorModel, -2, -1, -2)).addPreferredGap(ComponentPlacement.RELATED).addGroup(fuelLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.fuelPressure0VLabel).addComponent(this.fuelPressure0V, -2, -1, -2).addComponent(this.fuelPsi0Label)).addPreferredGap(ComponentPlacement.RELATED).addGroup(fuelLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.fuelPressure5VLabel).addComponent(this.fuelPressure5V, -2, -1, -2).addComponent(this.fuelPsi5Label)).addContainerGap(-1, 32767)));
      GroupLayout contentLayout = new GroupLayout(this.contentPanel);
      this.contentPanel.setLayout(contentLayout);
      // Both sensor panels share one column and may stretch to the full content width.
      contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(Alignment.LEADING).addGroup(contentLayout.createSequentialGroup().addContainerGap().addGroup(contentLayout.createParallelGroup(Alignment.LEADING).addComponent(this.oilPanel, -1, -1, 32767).addComponent(this.fuelPanel, -1, -1, 32767)).addContainerGap()));
      // The oil panel sits above the fuel panel, both at preferred height, with a bottom gap
      // preferred at 170 pixels.
      contentLayout.setVerticalGroup(contentLayout.createParallelGroup(Alignment.LEADING).addGroup(contentLayout.createSequentialGroup().addContainerGap().addComponent(this.oilPanel, -2, -1, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.fuelPanel, -2, -1, -2).addContainerGap(170, 32767)));
      this.oilPanel.getAccessibleContext().setAccessibleDescription("");
      // The content panel scrolls in the center of the page whenever the page is smaller than its
      // 760x342 preferred size.
      this.scrollPane.setViewportView(this.contentPanel);
      this.add(this.scrollPane, "Center");
   }
}
