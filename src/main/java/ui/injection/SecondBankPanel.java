/*
 * Builds the second injector bank settings view: a title bar and, in a scroll pane, a titled box
 * with an enable combo, an injection mode combo and a secondary injector flow spinner. The
 * constructor creates the widgets, attaches SecondBankEnableListener, InjectionModeListener and
 * FlowChangeListener, lays them out with GroupLayout, then loads option lists and saved values
 * from ECU memory. The listeners use the package-visible fields directly, and initializing stays
 * true until the last line so loading saves and sends nothing.
 */
package ui.injection;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;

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

/**
 * Painel para configuração da ativação da segunda bancada de injetores.
 */
public final class SecondBankPanel extends JPanel 
{    
    /**
     * Package-visible so the listeners can send values over this link when isReady reports true.
     */
    SerialEcu connection;
    /**
     * ECU memory that the listeners write to and that calcReqFuel reads from.
     */
    EcuMemory session;
    /**
     * The main frame, used by the listeners for showRestartNotice and menu refreshes.
     */
    MainFrame ecu;

    
    // Evita gravações enquanto o painel é inicializado
    boolean initializing = true;
    
    JLabel flowUnitLabel;
    JSpinner flowSpinner;
    JLabel flowLabel;
    /**
     * Raw JComboBox; its model is set to the PropertiesM options near the end of the constructor.
     */
    JComboBox enableCombo;
    private JLabel titleLabel;
    private JLabel enableLabel;
    private JPanel contentPanel;
    private JPanel settingsPanel;
    private JScrollPane scrollPane;
    /**
     * Starts disabled; SecondBankEnableListener switches it on for any selected index other than
     * 0.
     */
    JComboBox modeCombo;
    JLabel modeLabel;
  

    public SecondBankPanel(EcuMemory session, SerialEcu connection, MainFrame ecu) 
    {
        this.session = session;
        this.connection = connection;
        this.ecu = ecu;
        
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        settingsPanel = new JPanel();
        enableLabel = new JLabel();
        enableCombo = new JComboBox<>();
        modeLabel = new JLabel();
        modeCombo = new JComboBox<>();
        flowLabel = new JLabel();
        flowSpinner = new JSpinner();
        flowUnitLabel = new JLabel();
        
        // 770x450 is the 40-pixel title plus the content panel's 410-pixel preferred height.
        setPreferredSize(new Dimension(770, 450));
        setLayout(new BorderLayout());
        
        titleLabel.setBackground(new Color(66, 66, 66));
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setForeground(new Color(255, 255, 255));
        titleLabel.setText("    Segunda bancada");
        titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);
        
        scrollPane.setToolTipText("");
        

        contentPanel.setPreferredSize(new Dimension(760, 410));
        contentPanel.addComponentListener(new SecondBankResizeListener(this));
        
        settingsPanel.setBorder(BorderFactory.createTitledBorder("Configurações da segunda bancada"));
        
        enableLabel.setText("Habilitar segunda bancada");
        
        // Attached before the model is set, so the later setSelectedItem runs the listener's
        // enable step with initializing still true.
        enableCombo.addActionListener(new SecondBankEnableListener(this));

        modeLabel.setText("Modo de injeção");
        // The mode and flow controls all start disabled until the enable listener sees a nonzero
        // selection.
        modeLabel.setEnabled(false);
        
        modeCombo.setEnabled(false);
        modeCombo.addActionListener(new InjectionModeListener(this));

        flowLabel.setText("Fluxo do injetor secundário");
        flowLabel.setEnabled(false);
        
        flowSpinner.setEnabled(false);
        // Any change event raised while the model is installed below reaches FlowChangeListener
        // with initializing true and is ignored.
        flowSpinner.addChangeListener(new FlowChangeListener(this));
        
        flowUnitLabel.setText("cc/min");
        flowUnitLabel.setEnabled(false);

        GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        // Labels share the first column, a fixed 72-pixel gap follows, then the controls with
        // enableCombo fixed at 130 pixels; the trailing gap of at least 342 takes extra width.
        settingsPanelLayout.setHorizontalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(enableLabel)
                    .addComponent(modeLabel)
                    .addComponent(flowLabel))
                .addGap(72, 72, 72)
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(modeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(enableCombo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                    .addGroup(settingsPanelLayout.createSequentialGroup()
                        .addComponent(flowSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(flowUnitLabel)))
                .addContainerGap(342, Short.MAX_VALUE))
        );
        // Each label shares a baseline-aligned row with its control, and the three rows are
        // stacked with related spacing.
        settingsPanelLayout.setVerticalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(enableLabel)
                    .addComponent(enableCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(modeLabel)
                    .addComponent(modeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(flowLabel)
                    .addComponent(flowSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(flowUnitLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        // settingsPanel keeps its preferred height at the top, with a trailing gap of at least 291
        // pixels absorbing extra height.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(291, Short.MAX_VALUE))
        );

        // With contentPanel preferring 760x410, scroll bars appear when the viewport is smaller.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, BorderLayout.CENTER);
        
        // Preenche o combo de habilitar
        enableCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("segundabanca", "habilitarSegBanca")));
        
        // Atualiza com o valor salvo na memória
        enableCombo.setSelectedItem(ValueConverter.getDisplayValue(session,"segundabanca", "habilitarSegBanca"));
              
        // If the saved display value is not among the options, the non-editable combo keeps the
        // first item that the new model selected.
        modeCombo.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("segundabanca", "modoInjecao")));
        modeCombo.setSelectedItem(ValueConverter.getDisplayValue(session,"segundabanca", "modoInjecao"));
      
        // Modelo do spinner criado a partir do parâmetro salvo
        SpinnerNumberModel spinnerModel = ValueConverter.createSpinnerModel(session, "segundabanca", "fluxoInjetorSec");
        // Built from the stored parameter, so the spinner starts at the saved flow.
        flowSpinner.setModel(spinnerModel);  

        // Set last: after this, edits of any of the three controls save to memory and, when the
        // link is ready, to the ECU.
        initializing = false;
    }

}
