/*
 * Builds a Swing panel that edits the speed-sensor and gear-ratio settings kept under the group
 * "velocidademarcha" of an EcuMemory, and sends edits on to a SerialEcu. The constructor lays out
 * a title bar, an input-mode combo, two sensor spinners and six gear rows, each row being a ratio
 * spinner plus a calibrate button. It then loads the combo options and every spinner model from
 * memory through PropertiesM and ValueConverter, while the loading flag holds back writes. The
 * spinner handlers validate the value, store it in memory and, when the ECU reports ready, write
 * it to the ECU; the combo handler stores the selected mode the same way. The calibrate handlers
 * queue two requests on the ECU and set the frame's menuPending flag, and the combo's selected
 * index decides whether every sensor and gear control is enabled.
 */
package app.listeners;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import resources.PropertiesM;

/**
 * Holds the three collaborators passed to its constructor and every widget it builds. The static
 * handlers below read and toggle these fields through the panel argument they receive, not through
 * this.
 */
public final class GearSpeedPanel extends JPanel {
   /**
    * Connection used for direct writes and queued requests. Every handler that uses it checks
    * isReady() first, so an edit made while it is not ready stays only in memory.
    */
   SerialEcu ecu;
   /**
    * Settings store that the constructor reads initial values from and that the handlers write to,
    * keyed by the group "velocidademarcha" and a per-setting key.
    */
   EcuMemory memory;
   /**
    * Owning frame. The calibrate handlers set its menuPending flag, and the input-mode handler
    * calls showRestartNotice() on it after a live ECU write.
    */
   MainFrame context;
   // Suppresses the change handlers while the panel is being populated.
   boolean loading = true;
   /**
    * Sensor calibration in pulses per km under key calibracaoSensor. It is enabled together with
    * its label, its unit label and autoCalibrateButton, and only by onInputModeChanged when the
    * selected index is not 0.
    */
   JSpinner sensorCalibrationSpinner;
   JLabel sensorCalibrationLabel;
   JButton autoCalibrateButton;
   JButton calibrateGear1Button;
   JButton calibrateGear2Button;
   JButton calibrateGear3Button;
   JButton calibrateGear4Button;
   JButton calibrateGear5Button;
   JButton calibrateGear6Button;
   private JLabel titleLabel;
   private JLabel inputModeLabel;
   private JPanel contentPanel;
   private JPanel speedSensorPanel;
   private JPanel gearDetectionPanel;
   private JScrollPane scrollPane;
   JLabel gear1UnitLabel;
   JLabel gear2UnitLabel;
   JLabel gear3UnitLabel;
   JLabel gear4UnitLabel;
   JLabel gear5UnitLabel;
   JLabel gear6UnitLabel;
   /**
    * Raw JComboBox whose options come from PropertiesM. Its selected index, not the item text,
    * decides which controls are enabled.
    */
   JComboBox inputModeCombo;
   JLabel smoothingUnitLabel;
   JLabel sensorCalibrationUnitLabel;
   /**
    * Gear 1 ratio in km/h per 1000 rpm under key relacaoMarcha1. Gears 2 to 6 follow the same
    * pattern, each with its own key, unit label and calibrate button.
    */
   JSpinner gear1RatioSpinner;
   JLabel gear1RatioLabel;
   JSpinner gear2RatioSpinner;
   JLabel gear2RatioLabel;
   JSpinner gear3RatioSpinner;
   JLabel gear3RatioLabel;
   JSpinner gear4RatioSpinner;
   JLabel gear4RatioLabel;
   JSpinner gear5RatioSpinner;
   JLabel gear5RatioLabel;
   JSpinner gear6RatioSpinner;
   JLabel gear6RatioLabel;
   /**
    * Signal smoothing percentage under key suavSinal.
    */
   JSpinner smoothingSpinner;
   JLabel smoothingLabel;

   /**
    * Creates every widget first, then configures and lays them out, and only at the end sets the
    * combo model, its selection and the seven spinner models from memory. The listeners are
    * attached before that final step, so the combo selection made there reaches its listener.
    * loading stays true until the last model is set, so nothing triggered during construction is
    * written back to memory or the ECU.
    */
   public GearSpeedPanel(EcuMemory memory, SerialEcu ecu, MainFrame context) {
      this.memory = memory;
      this.ecu = ecu;
      this.context = context;
      this.titleLabel = new JLabel();
      this.scrollPane = new JScrollPane();
      this.contentPanel = new JPanel();
      this.speedSensorPanel = new JPanel();
      this.inputModeLabel = new JLabel();
      this.autoCalibrateButton = new JButton();
      // Left empty here; its options and selection are set at the end of the constructor, after
      // its listener is attached.
      this.inputModeCombo = new JComboBox<>();
      this.sensorCalibrationLabel = new JLabel();
      this.sensorCalibrationSpinner = new JSpinner();
      this.sensorCalibrationUnitLabel = new JLabel();
      this.smoothingLabel = new JLabel();
      this.smoothingSpinner = new JSpinner();
      this.smoothingUnitLabel = new JLabel();
      this.gearDetectionPanel = new JPanel();
      this.gear1RatioLabel = new JLabel();
      this.gear1RatioSpinner = new JSpinner();
      this.gear1UnitLabel = new JLabel();
      this.calibrateGear1Button = new JButton();
      this.gear2RatioLabel = new JLabel();
      this.gear2RatioSpinner = new JSpinner();
      this.gear2UnitLabel = new JLabel();
      this.calibrateGear2Button = new JButton();
      this.gear3RatioSpinner = new JSpinner();
      this.gear3RatioLabel = new JLabel();
      this.calibrateGear3Button = new JButton();
      this.gear3UnitLabel = new JLabel();
      this.gear4RatioSpinner = new JSpinner();
      this.gear4RatioLabel = new JLabel();
      this.calibrateGear4Button = new JButton();
      this.gear4UnitLabel = new JLabel();
      this.gear5RatioSpinner = new JSpinner();
      this.gear5RatioLabel = new JLabel();
      this.calibrateGear5Button = new JButton();
      this.gear5UnitLabel = new JLabel();
      this.gear6RatioLabel = new JLabel();
      this.gear6RatioSpinner = new JSpinner();
      this.gear6UnitLabel = new JLabel();
      this.calibrateGear6Button = new JButton();
      // The title bar takes 40 of the 450 pixels of preferred height, and the scroll pane below
      // gets the rest to show the 760 x 342 content panel.
      this.setPreferredSize(new Dimension(770, 450));
      this.setLayout(new BorderLayout());
      this.titleLabel.setBackground(new Color(66, 66, 66));
      // Style 1 is Font.BOLD.
      this.titleLabel.setFont(new Font("Tahoma", 1, 18));
      this.titleLabel.setForeground(new Color(255, 255, 255));
      // The leading spaces are the only left padding the text gets inside the opaque dark bar,
      // because the label has no border.
      this.titleLabel.setText("    Velocidade/Marcha");
      this.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
      this.titleLabel.setMinimumSize(new Dimension(34, 40));
      this.titleLabel.setOpaque(true);
      this.titleLabel.setPreferredSize(new Dimension(770, 40));
      // "First" is the BorderLayout.PAGE_START constraint, so the title sits above the scroll pane
      // that is added at "Center" further down.
      this.add(this.titleLabel, "First");
      this.scrollPane.setToolTipText("");
      this.contentPanel.setPreferredSize(new Dimension(760, 342));
      this.contentPanel.addComponentListener(new ResizeRelay(this));
      this.speedSensorPanel.setBorder(BorderFactory.createTitledBorder("Sensor de velocidade"));
      this.speedSensorPanel.setMinimumSize(new Dimension(100, 142));
      this.speedSensorPanel.setName("");
      this.inputModeLabel.setText("Modo da entrada");
      this.autoCalibrateButton.setText("Calibrar automaticamente (60km/h)");
      // All sensor and gear controls start disabled here. onInputModeChanged enables them only
      // when the combo's selected index is not 0.
      this.autoCalibrateButton.setEnabled(false);
      this.autoCalibrateButton.addActionListener(new AutoCalibrateListener(this));
      this.inputModeCombo.setPreferredSize(new Dimension(130, 22));
      // This listener is added before the model and selection are set at the end of the
      // constructor. The setSelectedItem call there therefore notifies it while loading is still
      // true.
      this.inputModeCombo.addActionListener(new InputModeListener(this));
      this.sensorCalibrationLabel.setText("Calibração do sensor");
      this.sensorCalibrationLabel.setEnabled(false);
      this.sensorCalibrationSpinner.setEnabled(false);
      this.sensorCalibrationSpinner.setMinimumSize(new Dimension(130, 22));
      this.sensorCalibrationSpinner.setPreferredSize(new Dimension(130, 22));
      this.sensorCalibrationSpinner.addChangeListener(new SensorCalibrationListener(this));
      this.sensorCalibrationUnitLabel.setText("pulsos/km");
      this.sensorCalibrationUnitLabel.setEnabled(false);
      this.smoothingLabel.setText("Suavização do sinal");
      this.smoothingLabel.setEnabled(false);
      this.smoothingSpinner.setEnabled(false);
      this.smoothingSpinner.setMinimumSize(new Dimension(130, 22));
      this.smoothingSpinner.setPreferredSize(new Dimension(130, 22));
      this.smoothingSpinner.addChangeListener(new SmoothingListener(this));
      this.smoothingUnitLabel.setText("%");
      this.smoothingUnitLabel.setEnabled(false);
      // GroupLayout size arguments use the library constants: -1 is DEFAULT_SIZE, -2 is
      // PREFERRED_SIZE and 32767 is Short.MAX_VALUE. So (-1, -1, -2) gives a spinner its default
      // minimum and preferred width and caps its maximum at the preferred width, and the spinner
      // never stretches.
      GroupLayout sensorLayout = new GroupLayout(this.speedSensorPanel);
      this.speedSensorPanel.setLayout(sensorLayout);
      // Horizontally there is a column of three labels, a fixed 86-pixel gap, then a column
      // holding the combo, the calibration row (spinner, unit, auto button) and the smoothing row.
      // The trailing gap prefers 126 pixels and can grow without limit, so any extra width
      // collects on the right.
      sensorLayout.setHorizontalGroup(
         sensorLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(
               sensorLayout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(
                     sensorLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(this.inputModeLabel)
                        .addComponent(this.sensorCalibrationLabel)
                        .addComponent(this.smoothingLabel)
                  )
                  .addGap(86, 86, 86)
                  .addGroup(
                     sensorLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(
                           sensorLayout.createSequentialGroup()
                              .addComponent(this.smoothingSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.smoothingUnitLabel)
                        )
                        .addGroup(
                           sensorLayout.createSequentialGroup()
                              .addComponent(this.sensorCalibrationSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.sensorCalibrationUnitLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.autoCalibrateButton)
                        )
                        .addComponent(this.inputModeCombo, -2, -1, -2)
                  )
                  .addContainerGap(126, 32767)
            )
      );
      // Vertically the combo, calibration and smoothing rows stack in that order, each aligned on
      // the baseline so label text lines up with spinner text. The final container gap can grow to
      // take any extra height.
      sensorLayout.setVerticalGroup(
         sensorLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(
               sensorLayout.createSequentialGroup()
                  .addGroup(sensorLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.inputModeCombo, -2, -1, -2).addComponent(this.inputModeLabel))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(
                     sensorLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.sensorCalibrationLabel)
                        .addComponent(this.sensorCalibrationSpinner, -2, -1, -2)
                        .addComponent(this.sensorCalibrationUnitLabel)
                        .addComponent(this.autoCalibrateButton)
                  )
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(
                     sensorLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.smoothingLabel).addComponent(this.smoothingSpinner, -2, -1, -2).addComponent(this.smoothingUnitLabel)
                  )
                  .addContainerGap(-1, 32767)
            )
      );
      // The gear section repeats one pattern six times: a label, a spinner bound to
      // relacaoMarchaN, a "km/h / 1000rpm" unit label and a calibrate button, all disabled until
      // the input-mode index is not 0.
      this.gearDetectionPanel.setBorder(BorderFactory.createTitledBorder("Detecção de marcha"));
      this.gear1RatioLabel.setText("Relação da marcha 1");
      this.gear1RatioLabel.setEnabled(false);
      this.gear1RatioSpinner.setEnabled(false);
      this.gear1RatioSpinner.setMinimumSize(new Dimension(130, 22));
      this.gear1RatioSpinner.setPreferredSize(new Dimension(130, 22));
      this.gear1RatioSpinner.addChangeListener(new Gear1RatioListener(this));
      this.gear1UnitLabel.setText("km/h / 1000rpm");
      this.gear1UnitLabel.setEnabled(false);
      this.calibrateGear1Button.setText("Calibrar marcha 1");
      this.calibrateGear1Button.setEnabled(false);
      this.calibrateGear1Button.addActionListener(new CalibrateGear1Listener(this));
      this.gear2RatioLabel.setText("Relação da marcha 2");
      this.gear2RatioLabel.setEnabled(false);
      this.gear2RatioSpinner.setEnabled(false);
      this.gear2RatioSpinner.setMinimumSize(new Dimension(130, 22));
      this.gear2RatioSpinner.setPreferredSize(new Dimension(130, 22));
      this.gear2RatioSpinner.addChangeListener(new Gear2RatioListener(this));
      this.gear2UnitLabel.setText("km/h / 1000rpm");
      this.gear2UnitLabel.setEnabled(false);
      this.calibrateGear2Button.setText("Calibrar marcha 2");
      this.calibrateGear2Button.setEnabled(false);
      this.calibrateGear2Button.addActionListener(new CalibrateGear2Listener(this));
      this.gear3RatioSpinner.setEnabled(false);
      this.gear3RatioSpinner.setMinimumSize(new Dimension(130, 22));
      this.gear3RatioSpinner.setPreferredSize(new Dimension(130, 22));
      this.gear3RatioSpinner.addChangeListener(new Gear3RatioListener(this));
      this.gear3RatioLabel.setText("Relação da marcha 3");
      this.gear3RatioLabel.setEnabled(false);
      this.calibrateGear3Button.setText("Calibrar marcha 3");
      this.calibrateGear3Button.setEnabled(false);
      this.calibrateGear3Button.addActionListener(new CalibrateGear3Listener(this));
      this.gear3UnitLabel.setText("km/h / 1000rpm");
      this.gear3UnitLabel.setEnabled(false);
      this.gear4RatioSpinner.setEnabled(false);
      this.gear4RatioSpinner.setMinimumSize(new Dimension(130, 22));
      this.gear4RatioSpinner.setPreferredSize(new Dimension(130, 22));
      this.gear4RatioSpinner.addChangeListener(new Gear4RatioListener(this));
      this.gear4RatioLabel.setText("Relação da marcha 4");
      this.gear4RatioLabel.setEnabled(false);
      this.calibrateGear4Button.setText("Calibrar marcha 4");
      this.calibrateGear4Button.setEnabled(false);
      this.calibrateGear4Button.addActionListener(new CalibrateGear4Listener(this));
      this.gear4UnitLabel.setText("km/h / 1000rpm");
      this.gear4UnitLabel.setEnabled(false);
      this.gear5RatioSpinner.setEnabled(false);
      this.gear5RatioSpinner.setMinimumSize(new Dimension(130, 22));
      this.gear5RatioSpinner.setPreferredSize(new Dimension(130, 22));
      this.gear5RatioSpinner.addChangeListener(new Gear5RatioListener(this));
      this.gear5RatioLabel.setText("Relação da marcha 5");
      this.gear5RatioLabel.setEnabled(false);
      this.calibrateGear5Button.setText("Calibrar marcha 5");
      this.calibrateGear5Button.setEnabled(false);
      this.calibrateGear5Button.addActionListener(new CalibrateGear5Listener(this));
      this.gear5UnitLabel.setText("km/h / 1000rpm");
      this.gear5UnitLabel.setEnabled(false);
      this.gear6RatioLabel.setText("Relação da marcha 6");
      this.gear6RatioLabel.setEnabled(false);
      this.gear6RatioSpinner.setEnabled(false);
      this.gear6RatioSpinner.setMinimumSize(new Dimension(130, 22));
      this.gear6RatioSpinner.setPreferredSize(new Dimension(130, 22));
      this.gear6RatioSpinner.addChangeListener(new Gear6RatioListener(this));
      this.gear6UnitLabel.setText("km/h / 1000rpm");
      this.gear6UnitLabel.setEnabled(false);
      this.calibrateGear6Button.setText("Calibrar marcha 6");
      this.calibrateGear6Button.setEnabled(false);
      this.calibrateGear6Button.addActionListener(new CalibrateGear6Listener(this));
      // Each gear row is its own sequential group with a fixed 87-pixel gap after the label,
      // whereas the sensor panel puts its labels in a shared column. A spinner therefore starts at
      // container gap plus label width plus 87 pixels, and the rows line up only as far as the
      // label widths match.
      GroupLayout gearLayout = new GroupLayout(this.gearDetectionPanel);
      this.gearDetectionPanel.setLayout(gearLayout);
      gearLayout.setHorizontalGroup(
         gearLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(
               gearLayout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(
                     gearLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(
                           gearLayout.createSequentialGroup()
                              .addComponent(this.gear1RatioLabel)
                              .addGap(87, 87, 87)
                              .addComponent(this.gear1RatioSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.gear1UnitLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.calibrateGear1Button)
                        )
                        .addGroup(
                           gearLayout.createSequentialGroup()
                              .addComponent(this.gear2RatioLabel)
                              .addGap(87, 87, 87)
                              .addComponent(this.gear2RatioSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.gear2UnitLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.calibrateGear2Button)
                        )
                        .addGroup(
                           gearLayout.createSequentialGroup()
                              .addComponent(this.gear3RatioLabel)
                              .addGap(87, 87, 87)
                              .addComponent(this.gear3RatioSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.gear3UnitLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.calibrateGear3Button)
                        )
                        .addGroup(
                           gearLayout.createSequentialGroup()
                              .addComponent(this.gear4RatioLabel)
                              .addGap(87, 87, 87)
                              .addComponent(this.gear4RatioSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.gear4UnitLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.calibrateGear4Button)
                        )
                        .addGroup(
                           gearLayout.createSequentialGroup()
                              .addComponent(this.gear5RatioLabel)
                              .addGap(87, 87, 87)
                              .addComponent(this.gear5RatioSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.gear5UnitLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.calibrateGear5Button)
                        )
                        .addGroup(
                           gearLayout.createSequentialGroup()
                              .addComponent(this.gear6RatioLabel)
                              .addGap(87, 87, 87)
                              .addComponent(this.gear6RatioSpinner, -1, -1, -2)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.gear6UnitLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(this.calibrateGear6Button)
                        )
                  )
                  .addContainerGap(-1, 32767)
            )
      );
      // The six rows stack with related gaps, baseline-aligned within each row. The closing gap
      // has a minimum of 0, a preferred size of 8 and no maximum.
      gearLayout.setVerticalGroup(
         gearLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(
               gearLayout.createSequentialGroup()
                  .addGroup(
                     gearLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.gear1RatioSpinner, -2, -1, -2)
                        .addComponent(this.gear1RatioLabel)
                        .addComponent(this.gear1UnitLabel)
                        .addComponent(this.calibrateGear1Button)
                  )
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(
                     gearLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.gear2RatioSpinner, -2, -1, -2)
                        .addComponent(this.gear2RatioLabel)
                        .addComponent(this.gear2UnitLabel)
                        .addComponent(this.calibrateGear2Button)
                  )
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(
                     gearLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.gear3RatioSpinner, -2, -1, -2)
                        .addComponent(this.gear3RatioLabel)
                        .addComponent(this.gear3UnitLabel)
                        .addComponent(this.calibrateGear3Button)
                  )
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(
                     gearLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.gear4RatioSpinner, -2, -1, -2)
                        .addComponent(this.gear4RatioLabel)
                        .addComponent(this.gear4UnitLabel)
                        .addComponent(this.calibrateGear4Button)
                  )
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(
                     gearLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.gear5RatioSpinner, -2, -1, -2)
                        .addComponent(this.gear5RatioLabel)
                        .addComponent(this.gear5UnitLabel)
                        .addComponent(this.calibrateGear5Button)
                  )
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(
                     gearLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.gear6RatioSpinner, -2, -1, -2)
                        .addComponent(this.gear6RatioLabel)
                        .addComponent(this.gear6UnitLabel)
                        .addComponent(this.calibrateGear6Button)
                  )
                  .addGap(0, 8, 32767)
            )
      );
      // The content panel stacks the two titled panels. Both stretch across the full width between
      // the container gaps, with the gear panel preferring 756 pixels. Below them a trailing gap
      // prefers 96 pixels and can grow.
      GroupLayout contentLayout = new GroupLayout(this.contentPanel);
      this.contentPanel.setLayout(contentLayout);
      contentLayout.setHorizontalGroup(
         contentLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(
               contentLayout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(
                     contentLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(this.speedSensorPanel, -1, -1, 32767)
                        .addComponent(this.gearDetectionPanel, -1, 756, 32767)
                  )
                  .addContainerGap()
            )
      );
      contentLayout.setVerticalGroup(
         contentLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(
               contentLayout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(this.speedSensorPanel, -2, -1, -2)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(this.gearDetectionPanel, -2, -1, -2)
                  .addContainerGap(96, 32767)
            )
      );
      this.speedSensorPanel.getAccessibleContext().setAccessibleDescription("");
      // Only contentPanel goes inside the scroll pane, so the title bar stays fixed while the
      // settings scroll.
      this.scrollPane.setViewportView(this.contentPanel);
      this.add(this.scrollPane, "Center");
      // Options come from PropertiesM for group velocidademarcha, key modoEntrada. Their order
      // matters, because onInputModeChanged treats index 0 as the mode that disables every other
      // control.
      this.inputModeCombo
         .setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("velocidademarcha", "modoEntrada")));
      // The stored value is converted to its display item and selected. When that item is among
      // the options, JComboBox notifies its action listeners after selecting it. This happens with
      // loading still true, so the memory and ECU writes are skipped while the enabled state of
      // the other controls still follows this selection.
      this.inputModeCombo.setSelectedItem(ValueConverter.getDisplayValue(memory, "velocidademarcha", "modoEntrada"));
      // Each spinner gets a new model from ValueConverter for its key in the velocidademarcha
      // group. Its value, bounds and step are whatever that call derives from memory.
      SpinnerNumberModel model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "calibracaoSensor");
      this.sensorCalibrationSpinner.setModel(model);
      model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "suavSinal");
      this.smoothingSpinner.setModel(model);
      model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "relacaoMarcha1");
      this.gear1RatioSpinner.setModel(model);
      model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "relacaoMarcha2");
      this.gear2RatioSpinner.setModel(model);
      model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "relacaoMarcha3");
      this.gear3RatioSpinner.setModel(model);
      model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "relacaoMarcha4");
      this.gear4RatioSpinner.setModel(model);
      model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "relacaoMarcha5");
      this.gear5RatioSpinner.setModel(model);
      model = ValueConverter.createSpinnerModel(memory, "velocidademarcha", "relacaoMarcha6");
      this.gear6RatioSpinner.setModel(model);
      // Cleared only after every model is set. From here on, a value change made through the
      // widgets is written to memory and, when the ECU is ready, to the ECU.
      this.loading = false;
   }

   static void onPanelResized(GearSpeedPanel panel, ComponentEvent event) {
   }

   // Each calibration button asks the ECU to start the routine at its address.
   static void onAutoCalibrate(GearSpeedPanel panel, ActionEvent event) {
      // When the ECU is disconnected nothing is sent and menuPending is left unchanged. The
      // click gives no other feedback here.
      if (panel.ecu.isReady()) {
         // The seven calibrate handlers differ only in this first argument: 39168 here, and 39169
         // to 39174 for gears 1 to 6. The second request is the same in all of them.
         panel.ecu.queueErase("39168");
         // Queued after the erase request; every calibrate handler keeps this order.
         panel.ecu.queueSetValue("1", 128);
         // Set only after both requests are queued. No code in this panel clears it.
         panel.context.menuPending = true;
      }
   }

   /**
    * Stores the selected mode, then sets the enabled state of every dependent control from the
    * selected index. The store is skipped while loading but the enable/disable part runs
    * regardless, so a call made during construction still sets the initial state.
    */
   static void onInputModeChanged(GearSpeedPanel panel, ActionEvent event) {
      if (!panel.loading) {
         // The selected item goes to memory before anything is sent, so memory holds the new mode
         // even when the ECU is not ready.
         ValueConverter.writeComboValue(panel.memory, panel.inputModeCombo.getSelectedItem(), "velocidademarcha", "modoEntrada");
         if (panel.ecu.isReady()) {
            // The ECU write reads the value from memory instead of taking the item, which is why
            // the memory write above must come first.
            ValueConverter.writeComboValueBlock(panel.ecu, panel.memory, "velocidademarcha", "modoEntrada");
            // The restart notice appears only after a live ECU write, not for an offline edit.
            panel.context.showRestartNotice();
         }
      }
      // Index 0 disables all 31 dependent controls and any other index enables them. For example,
      // switching from index 2 to index 0 greys out the calibration row, the smoothing row and all
      // six gear rows; their stored values are not changed, because this handler writes only the
      // mode.
      if (panel.inputModeCombo.getSelectedIndex() == 0) {
         panel.sensorCalibrationLabel.setEnabled(false);
         panel.sensorCalibrationSpinner.setEnabled(false);
         panel.sensorCalibrationUnitLabel.setEnabled(false);
         panel.autoCalibrateButton.setEnabled(false);
         panel.smoothingLabel.setEnabled(false);
         panel.smoothingSpinner.setEnabled(false);
         panel.smoothingUnitLabel.setEnabled(false);
         panel.gear1RatioLabel.setEnabled(false);
         panel.gear1RatioSpinner.setEnabled(false);
         panel.gear1UnitLabel.setEnabled(false);
         panel.calibrateGear1Button.setEnabled(false);
         panel.gear2RatioLabel.setEnabled(false);
         panel.gear2RatioSpinner.setEnabled(false);
         panel.gear2UnitLabel.setEnabled(false);
         panel.calibrateGear2Button.setEnabled(false);
         panel.gear3RatioLabel.setEnabled(false);
         panel.gear3RatioSpinner.setEnabled(false);
         panel.gear3UnitLabel.setEnabled(false);
         panel.calibrateGear3Button.setEnabled(false);
         panel.gear4RatioLabel.setEnabled(false);
         panel.gear4RatioSpinner.setEnabled(false);
         panel.gear4UnitLabel.setEnabled(false);
         panel.calibrateGear4Button.setEnabled(false);
         panel.gear5RatioLabel.setEnabled(false);
         panel.gear5RatioSpinner.setEnabled(false);
         panel.gear5UnitLabel.setEnabled(false);
         panel.calibrateGear5Button.setEnabled(false);
         panel.gear6RatioLabel.setEnabled(false);
         panel.gear6RatioSpinner.setEnabled(false);
         panel.gear6UnitLabel.setEnabled(false);
         panel.calibrateGear6Button.setEnabled(false);
         // Returning here means the enable block below runs only for a non-zero index.
         return;
      }
      // Enables exactly the 31 controls that the branch above disables. A control added to one
      // list must also be added to the other, or it will stay stuck in one state.
      panel.sensorCalibrationLabel.setEnabled(true);
      panel.sensorCalibrationSpinner.setEnabled(true);
      panel.sensorCalibrationUnitLabel.setEnabled(true);
      panel.autoCalibrateButton.setEnabled(true);
      panel.smoothingLabel.setEnabled(true);
      panel.smoothingSpinner.setEnabled(true);
      panel.smoothingUnitLabel.setEnabled(true);
      panel.gear1RatioLabel.setEnabled(true);
      panel.gear1RatioSpinner.setEnabled(true);
      panel.gear1UnitLabel.setEnabled(true);
      panel.calibrateGear1Button.setEnabled(true);
      panel.gear2RatioLabel.setEnabled(true);
      panel.gear2RatioSpinner.setEnabled(true);
      panel.gear2UnitLabel.setEnabled(true);
      panel.calibrateGear2Button.setEnabled(true);
      panel.gear3RatioLabel.setEnabled(true);
      panel.gear3RatioSpinner.setEnabled(true);
      panel.gear3UnitLabel.setEnabled(true);
      panel.calibrateGear3Button.setEnabled(true);
      panel.gear4RatioLabel.setEnabled(true);
      panel.gear4RatioSpinner.setEnabled(true);
      panel.gear4UnitLabel.setEnabled(true);
      panel.calibrateGear4Button.setEnabled(true);
      panel.gear5RatioLabel.setEnabled(true);
      panel.gear5RatioSpinner.setEnabled(true);
      panel.gear5UnitLabel.setEnabled(true);
      panel.calibrateGear5Button.setEnabled(true);
      panel.gear6RatioLabel.setEnabled(true);
      panel.gear6RatioSpinner.setEnabled(true);
      panel.gear6UnitLabel.setEnabled(true);
      panel.calibrateGear6Button.setEnabled(true);
   }

   /**
    * Validates the value, stores it in memory, then writes it to the ECU when ready. The other
    * spinner handlers repeat these steps with their own spinner and key. Nothing happens while
    * loading.
    */
   static void onSensorCalibrationChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         // The validated value is pushed back into the spinner before it is stored. If it differs
         // from the current value, SpinnerNumberModel fires the spinner's change listeners again
         // with it. An equal value fires nothing.
         panel.sensorCalibrationSpinner.setValue(ValueConverter.validateValue(panel.sensorCalibrationSpinner.getValue(), "velocidademarcha", "calibracaoSensor"));
         // getValue() is read again after setValue, so memory gets the validated value and not the
         // value from the original event.
         ValueConverter.writeValue(panel.memory, panel.sensorCalibrationSpinner.getValue(), "velocidademarcha", "calibracaoSensor");
         if (panel.ecu.isReady()) {
            // This runs after the memory write, so a skipped or failing ECU write still leaves
            // memory updated with the validated value.
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.sensorCalibrationSpinner.getValue(), "velocidademarcha", "calibracaoSensor");
         }
      }
   }

   /**
    * Same validate, store and send sequence as the sensor calibration handler, for key suavSinal.
    */
   static void onSmoothingChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         panel.smoothingSpinner.setValue(ValueConverter.validateValue(panel.smoothingSpinner.getValue(), "velocidademarcha", "suavSinal"));
         ValueConverter.writeValue(panel.memory, panel.smoothingSpinner.getValue(), "velocidademarcha", "suavSinal");
         if (panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.smoothingSpinner.getValue(), "velocidademarcha", "suavSinal");
         }
      }
   }

   /**
    * Same sequence for the gear 1 spinner and key relacaoMarcha1. The gear 2 to 6 handlers differ
    * only in their spinner and key.
    */
   static void onGear1RatioChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         panel.gear1RatioSpinner.setValue(ValueConverter.validateValue(panel.gear1RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha1"));
         ValueConverter.writeValue(panel.memory, panel.gear1RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha1");
         if (panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.gear1RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha1");
         }
      }
   }

   /**
    * Gear 1 calibration queues the erase with 39169, then the same second request as
    * onAutoCalibrate, then sets menuPending. If the ECU is not ready, the click does nothing.
    */
   static void onCalibrateGear1(GearSpeedPanel panel, ActionEvent event) {
      if (panel.ecu.isReady()) {
         panel.ecu.queueErase("39169");
         panel.ecu.queueSetValue("1", 128);
         panel.context.menuPending = true;
      }
   }

   /**
    * Gear 2 counterpart of the ratio handler, using key relacaoMarcha2. It writes to the ECU only
    * when isReady() is true.
    */
   static void onGear2RatioChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         panel.gear2RatioSpinner.setValue(ValueConverter.validateValue(panel.gear2RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha2"));
         ValueConverter.writeValue(panel.memory, panel.gear2RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha2");
         if (panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.gear2RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha2");
         }
      }
   }

   /**
    * Gear 2 calibration uses 39170 with the same two-step queue and flag as the other calibrate
    * handlers.
    */
   static void onCalibrateGear2(GearSpeedPanel panel, ActionEvent event) {
      if (panel.ecu.isReady()) {
         panel.ecu.queueErase("39170");
         panel.ecu.queueSetValue("1", 128);
         panel.context.menuPending = true;
      }
   }

   /**
    * Gear 3 counterpart of the ratio handler, using key relacaoMarcha3. An out-of-range entry is
    * replaced by the validated value before storing.
    */
   static void onGear3RatioChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         panel.gear3RatioSpinner.setValue(ValueConverter.validateValue(panel.gear3RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha3"));
         ValueConverter.writeValue(panel.memory, panel.gear3RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha3");
         if (panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.gear3RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha3");
         }
      }
   }

   /**
    * Gear 3 calibration uses 39171. It does not check loading, which does not matter because the
    * constructor never clicks a button.
    */
   static void onCalibrateGear3(GearSpeedPanel panel, ActionEvent event) {
      if (panel.ecu.isReady()) {
         panel.ecu.queueErase("39171");
         panel.ecu.queueSetValue("1", 128);
         panel.context.menuPending = true;
      }
   }

   /**
    * Gear 4 counterpart of the ratio handler, using key relacaoMarcha4. While the ECU is not
    * ready, edits are kept only in memory.
    */
   static void onGear4RatioChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         panel.gear4RatioSpinner.setValue(ValueConverter.validateValue(panel.gear4RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha4"));
         ValueConverter.writeValue(panel.memory, panel.gear4RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha4");
         if (panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.gear4RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha4");
         }
      }
   }

   /**
    * Gear 4 calibration uses 39172 with the same request order: the erase first, then the set
    * request.
    */
   static void onCalibrateGear4(GearSpeedPanel panel, ActionEvent event) {
      if (panel.ecu.isReady()) {
         panel.ecu.queueErase("39172");
         panel.ecu.queueSetValue("1", 128);
         panel.context.menuPending = true;
      }
   }

   /**
    * Gear 5 counterpart of the ratio handler, using key relacaoMarcha5. The memory write precedes
    * the ECU write, as in every spinner handler.
    */
   static void onGear5RatioChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         panel.gear5RatioSpinner.setValue(ValueConverter.validateValue(panel.gear5RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha5"));
         ValueConverter.writeValue(panel.memory, panel.gear5RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha5");
         if (panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.gear5RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha5");
         }
      }
   }

   /**
    * Gear 5 calibration uses 39173. menuPending is set only when both requests were queued.
    */
   static void onCalibrateGear5(GearSpeedPanel panel, ActionEvent event) {
      if (panel.ecu.isReady()) {
         panel.ecu.queueErase("39173");
         panel.ecu.queueSetValue("1", 128);
         panel.context.menuPending = true;
      }
   }

   /**
    * Gear 6 counterpart of the ratio handler, using key relacaoMarcha6. It is the last of the
    * seven spinner handlers sharing the validate, store and send steps.
    */
   static void onGear6RatioChanged(GearSpeedPanel panel, ChangeEvent event) {
      if (!panel.loading) {
         panel.gear6RatioSpinner.setValue(ValueConverter.validateValue(panel.gear6RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha6"));
         ValueConverter.writeValue(panel.memory, panel.gear6RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha6");
         if (panel.ecu.isReady()) {
            ValueConverter.writeValueBlock(panel.ecu, panel.memory, panel.gear6RatioSpinner.getValue(), "velocidademarcha", "relacaoMarcha6");
         }
      }
   }

   /**
    * Gear 6 calibration uses 39174, the highest of the seven values, which run one apart from
    * 39168 for the auto button.
    */
   static void onCalibrateGear6(GearSpeedPanel panel, ActionEvent event) {
      if (panel.ecu.isReady()) {
         panel.ecu.queueErase("39174");
         panel.ecu.queueSetValue("1", 128);
         panel.context.menuPending = true;
      }
   }
}
