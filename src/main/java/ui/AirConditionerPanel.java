/*
 * Builds the Swing tab that edits air-conditioner settings held in an EcuMemory and pushes each
 * edit to a SerialEcu connection. The constructor lays out a title, an input box with a polarity
 * combo and an output box with five spinners. It loads each control's model from config, then
 * enables controls according to how the analog input and output entries for "Ar condicionado" are
 * configured. The static handlers take the panel as an argument: they validate a value, store it
 * in config and send it only when the connection is ready. The initializing flag is cleared as the
 * constructor's last step, so handlers ignore events raised during setup.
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
import java.awt.event.ComponentEvent;
import java.util.List;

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

import resources.PropertiesM;

public final class AirConditionerPanel extends JPanel {
	/**
	 * Serial link to the ECU; every handler checks isReady() on it before sending a block, so
	 * edits made while disconnected only reach config.
	 */
	SerialEcu mainWindow;
	/**
	 * In-memory ECU configuration: spinner models and the polarity selection are read from it at
	 * construction, and every handler writes to it before any send.
	 */
	EcuMemory config;
	private MainFrame settings;
	/**
	 * Starts true and is set to false only at the end of the constructor; every handler tests it
	 * first, so model and selection changes made during setup are not written back or sent.
	 */
	boolean initializing = true;
	/**
	 * Result of the scan over the output entries; when it ends true, all output controls are
	 * enabled together, and when false they keep the disabled state given below.
	 */
	private boolean tpsEnabled = false;

    // Construtor da classe
    public AirConditionerPanel(final EcuMemory config, final SerialEcu mainWindow, MainFrame settings) {
        // Inicialização da classe 
        this.config = config;
        this.mainWindow = mainWindow;
        this.settings = settings;
        // Alias for this: every following access through panel touches the same object, so fields
        // set here are the ones the static handlers later read.
        AirConditionerPanel panel = this;
        //Inicializando todos os campos utilizados na interface gráfica
        titleLabel = new JLabel();
        // Every component is created before any property or layout call, because the GroupLayout
        // groups below reference all of them and would fail on a null component.
        panel.scrollPane = new JScrollPane();
        panel.contentPanel = new JPanel();
        panel.outputPanel = new JPanel();
        panel.delayActivationLabel = new JLabel();
        panel.delayActivationSpinner = new JSpinner();
        panel.delayReactivationLabel = new JLabel();
        panel.delayReactivationSpinner = new JSpinner();
        panel.delayActivationUnitLabel = new JLabel();
        panel.delayReactivationUnitLabel = new JLabel();
        panel.rpmLowerSpinner = new JSpinner();
        panel.rpmLowerLabel = new JLabel();
        panel.rpmUpperSpinner = new JSpinner();
        panel.rpmUpperLabel = new JLabel();
        panel.tpsSpinner = new JSpinner();
        panel.percentLabel = new JLabel();
        panel.tpsLabel = new JLabel();
        panel.inputPanel = new JPanel();
        panel.polarityLabel = new JLabel();
        panel.polaritySelector = new JComboBox();
        // Definindo algumas propriedades iniciais da aba
        panel.setPreferredSize(new Dimension(770, 450));
        panel.setLayout(new BorderLayout());
        // Definindo o título da aba
        panel.titleLabel.setBackground(new Color(66, 66, 66));
        panel.titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        panel.titleLabel.setForeground(new Color(255, 255, 255));
        panel.titleLabel.setText("    Ar condicionado");
        panel.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        panel.titleLabel.setMinimumSize(new Dimension(34, 40));
        panel.titleLabel.setOpaque(true);
        panel.titleLabel.setPreferredSize(new Dimension(770, 40));
        // "First" is the value of BorderLayout.PAGE_START, so the title spans the top edge and the
        // scroll pane added later with "Center" takes the remaining space.
        panel.add(panel.titleLabel, "First");
        panel.scrollPane.setToolTipText("");
        
        // Criando o painel de conteúdo da interface gráfica, que vai conter todas as opções para configuração do ar condicionado
        panel.contentPanel.setPreferredSize(new Dimension(760, 342));
        panel.contentPanel.addComponentListener(new ConfigResizeAdapter(panel));
        
        
        // Criando o painel da saída, que permite configurar as saídas para o ar condicionado
        panel.outputPanel.setBorder(BorderFactory.createTitledBorder("Configurações da saída para ar condicionado"));
        panel.outputPanel.setMinimumSize(new Dimension(100, 142));
        panel.outputPanel.setName("");
        
        
        // Definindo a primeira opção, que é responsável pelo Delay de ativação
        panel.delayActivationLabel.setText("Delay na ativação");
        // All output controls and their labels start disabled; only the tpsEnabled check at the
        // end of the constructor can turn them on.
        panel.delayActivationLabel.setEnabled(false);
        panel.delayActivationSpinner.setEnabled(false);
        panel.delayActivationSpinner.setPreferredSize(new Dimension(130, 22));
        // Listeners are registered before the models are set, which is why the initializing flag
        // must still be true at that point to keep setup events from writing to config.
        panel.delayActivationSpinner.addChangeListener(new DelayActivationListener(panel));
        // Definindo a segunda opção, que é responsável pelo Delay de reativação
        panel.delayReactivationLabel.setText("Delay na reativação");
        panel.delayReactivationLabel.setEnabled(false);
        panel.delayReactivationSpinner.setEnabled(false);
        panel.delayReactivationSpinner.setPreferredSize(new Dimension(130, 22));
        panel.delayReactivationSpinner.addChangeListener(new DelayReactivationListener(panel));
        // Definindo uma label para a unidade utilizada para a primeira e segunda opção
        panel.delayActivationUnitLabel.setText("segundos");
        panel.delayActivationUnitLabel.setEnabled(false);
        panel.delayReactivationUnitLabel.setText("segundos");
        panel.delayReactivationUnitLabel.setEnabled(false);
        // Definindo a terceira opção, que é responsável por desligar o ar condiconado com o RPM abaixo do valor configurado
        panel.rpmLowerSpinner.setEnabled(false);
        panel.rpmLowerSpinner.setPreferredSize(new Dimension(130, 22));
        panel.rpmLowerSpinner.addChangeListener(new RpmLowerListener(panel));
        panel.rpmLowerLabel.setText("Desligar com RPM abaixo");
        panel.rpmLowerLabel.setEnabled(false);
        //Definindo a quarta opção, que é responsável por desligar o ar condiconado com o RPM acima do valor configurado
        panel.rpmUpperSpinner.setEnabled(false);
        panel.rpmUpperSpinner.setPreferredSize(new Dimension(130, 22));
        panel.rpmUpperSpinner.addChangeListener(new RpmUpperListener(panel));
        panel.rpmUpperLabel.setText("Desligar com RPM acima");
        panel.rpmUpperLabel.setEnabled(false);
        //Definindo a quinta opção, que é responsável por desligar o ar condiconado em um valor do TPS
        panel.tpsSpinner.setEnabled(false);
        panel.tpsSpinner.setPreferredSize(new Dimension(130, 22));
        panel.tpsSpinner.addChangeListener(new ChangeForwarder(panel));
        //Definindo uma label para o %
        panel.percentLabel.setText("%");
        panel.percentLabel.setEnabled(false);
        
        panel.tpsLabel.setText("Desligar com TPS acima");
        panel.tpsLabel.setEnabled(false);

        //Agrupando as propriedades
        GroupLayout layout = new GroupLayout(panel.outputPanel);
        panel.outputPanel.setLayout(layout);
        // Horizontal layout: a column of five labels, a fixed 118-pixel gap, then a column of
        // spinners with unit labels beside three of them. The pattern -2, -1, -2 is
        // PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE, which pins each spinner at its preferred
        // 130-pixel width; the trailing gap of 300 up to 32767 (Short.MAX_VALUE) absorbs any extra
        // width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.delayActivationLabel).addComponent(panel.delayReactivationLabel).addComponent(panel.rpmLowerLabel).addComponent(panel.rpmUpperLabel).addComponent(panel.tpsLabel)).addGap(118, 118, 118).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(panel.tpsSpinner, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.percentLabel)).addComponent(panel.rpmUpperSpinner, -2, -1, -2).addGroup(layout.createSequentialGroup().addComponent(panel.delayReactivationSpinner, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.delayReactivationUnitLabel)).addGroup(layout.createSequentialGroup().addComponent(panel.delayActivationSpinner, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.delayActivationUnitLabel)).addComponent(panel.rpmLowerSpinner, -2, -1, -2)).addContainerGap(300, 32767)));
        // Vertical layout: five rows in a fixed order, with each label, spinner and unit aligned
        // on the text baseline and separated by related-component gaps; the trailing gap grows to
        // fill extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.delayActivationLabel).addComponent(panel.delayActivationSpinner, -2, -1, -2).addComponent(panel.delayActivationUnitLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.delayReactivationLabel).addComponent(panel.delayReactivationSpinner, -2, -1, -2).addComponent(panel.delayReactivationUnitLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.rpmLowerLabel).addComponent(panel.rpmLowerSpinner, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.rpmUpperLabel).addComponent(panel.rpmUpperSpinner, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.tpsLabel).addComponent(panel.tpsSpinner, -2, -1, -2).addComponent(panel.percentLabel)).addContainerGap(-1, 32767)));

        
        // Criando o painel da entrada, que habilita a seleção do tipo de entrada para o ar condicionado
        panel.inputPanel.setBorder(BorderFactory.createTitledBorder("Configurações da entrada para ar condicionado"));
        panel.inputPanel.setMinimumSize(new Dimension(100, 142));
        panel.inputPanel.setName("");
        
        // Definindo a primeira opção, que é responsável por definir a polaridade do sinal
        panel.polarityLabel.setText("Polaridade do sinal");
        panel.polarityLabel.setEnabled(false);
        panel.polaritySelector.setEnabled(false);
        panel.polaritySelector.setPreferredSize(new Dimension(130, 22));
        panel.polaritySelector.addActionListener(new ActionForwarder(panel));

        //Agrupando as propriedades
        layout = new GroupLayout(panel.inputPanel);
        panel.inputPanel.setLayout(layout);
        // One row holding the label, a 153-pixel gap and the combo box fixed at its preferred
        // size.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(panel.polarityLabel).addGap(153, 153, 153).addComponent(panel.polaritySelector, -2, -1, -2).addContainerGap(-1, 32767)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.polarityLabel).addComponent(panel.polaritySelector, -2, -1, -2)).addContainerGap()));

        // Agrupando todos os paineis
        layout = new GroupLayout(panel.contentPanel);
        panel.contentPanel.setLayout(layout);
        // Both boxes share one column and stretch to the full content width (minimum and preferred
        // sizes default, maximum Short.MAX_VALUE).
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(panel.inputPanel, -1, -1, 32767).addComponent(panel.outputPanel, -1, -1, 32767)).addContainerGap()));
        // The input box is held at exactly 57 pixels high and the output box at its preferred
        // height; the bottom gap, preferred 170 and growable, takes any leftover height so the
        // boxes stay at the top.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(panel.inputPanel, -2, 57, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.outputPanel, -2, -1, -2).addContainerGap(170, 32767)));

        panel.outputPanel.getAccessibleContext().setAccessibleDescription("");
        // The content panel prefers 760x342; when the tab gets less space than that, the scroll
        // pane shows scroll bars instead of squeezing the group layouts.
        panel.scrollPane.setViewportView(panel.contentPanel);
        panel.add(panel.scrollPane, "Center");
        // Polarity options and value come from the "configslenta" group, not "arcondicionado", and
        // onPolarityChanged writes back to that same group. setSelectedItem fires an action event here,
        // which is ignored because initializing is still true.
        polaritySelector.setModel(new DefaultComboBoxModel<>(PropertiesM.getOptionValues("configslenta", "polaridadeSinal")));
        polaritySelector.setSelectedItem(ValueConverter.getDisplayValue(config, "configslenta", "polaridadeSinal"));
        // Adicionando o modelo para o delayActivation
        SpinnerNumberModel delayActivationModel = ValueConverter.createSpinnerModel(config, "arcondicionado", "delayAtivacao");
        // Each spinner model comes from ValueConverter.createSpinnerModel for one key of the
        // "arcondicionado" group, so the starting value and its limits follow config.
        delayActivationSpinner.setModel(delayActivationModel);
         // Adicionando o modelo para o delayReactivation       
        SpinnerNumberModel delayReactivationModel = ValueConverter.createSpinnerModel(config, "arcondicionado", "delayReativacao");
        // Model for the reactivation delay, key "delayReativacao".
        delayReactivationSpinner.setModel(delayReactivationModel);
         // Adicionando o modelo para o rpmLower         
        SpinnerNumberModel rpmLowerModel = ValueConverter.createSpinnerModel(config, "arcondicionado", "desligarRPMAbaixo");
        // Model for the lower RPM cut-off, key "desligarRPMAbaixo".
        rpmLowerSpinner.setModel(rpmLowerModel);
         // Adicionando o modelo para o rpmUpper           
        SpinnerNumberModel rpmUpperModel = ValueConverter.createSpinnerModel(config, "arcondicionado", "desligarRPMAcima");
        // Model for the upper RPM cut-off, key "desligarRPMAcima".
        rpmUpperSpinner.setModel(rpmUpperModel);
         // Adicionando o modelo para o desligarTPS               
        SpinnerNumberModel tpsModel = ValueConverter.createSpinnerModel(config, "arcondicionado", "desligarTPS");
        // Model for the TPS cut-off, key "desligarTPS"; the percent label beside it is display
        // only.
        tpsSpinner.setModel(tpsModel);
        // Habilitar a polaridade do sinal somente se a entrada do ar condicionado estiver em A12, A14 ou A15
        
        List<String[]> analogEntries = PropertiesM.getAnalogInputEntries();
        // Each analog entry is a String array in which index 1 holds a function name, and indexes
        // 2 and 3 hold either a single space or a "group.key" reference into config.
        for (int index = 0; index < analogEntries.size(); ++index) {
            // Entries for other functions are skipped; only the first "Ar condicionado" entry is
            // examined, because of the break at the end of the loop body.
            if (!"Ar condicionado".equals(analogEntries.get(index)[1])) continue;
            // With a reference at index 2, polarity is enabled only if that option is switched on
            // (combo index above 0) and the pin read through index 3 is A12, A14 or A15.
            if (!" ".equals(analogEntries.get(index)[2])) {
                // The dot is escaped because split takes a regex, so "grp.key" yields ["grp",
                // "key"], used as group and key for the lookup.
                final String[] parts = analogEntries.get(index)[3].split("\\.");
                final String value = ValueConverter.getDisplayValue(config, parts[0], parts[1]);
                final String[] parts2 = analogEntries.get(index)[2].split("\\.");
                final String value2 = ValueConverter.getDisplayValue(config, parts2[0], parts2[1]);
                // A combo index of 0 counts as off: index 0 disables polarity whatever pin index 3
                // names, and index 1 or more moves on to the pin check.
                if (ValueConverter.getComboIndex(value2, parts2[0], parts2[1]) > 0) {

                    // Only these three pin names enable the polarity controls; any other value,
                    // such as "A13", disables them.
                    if ("A14".equals(value) || "A15".equals(value) || "A12".equals(value)) {
                        polarityLabel.setEnabled(true);
                        polaritySelector.setEnabled(true);
                    }
                    else {
                        polarityLabel.setEnabled(false);
                        polaritySelector.setEnabled(false);
                    }
                }
                else {
                    polarityLabel.setEnabled(false);
                    polaritySelector.setEnabled(false);
                }
            }
            else if (!" ".equals(analogEntries.get(index)[3])) {
                final String[] parts = analogEntries.get(index)[3].split("\\.");
                final String value = ValueConverter.getDisplayValue(config, parts[0], parts[1]);

                if ("A14".equals(value) || "A15".equals(value) || "A12".equals(value)) {
                    polarityLabel.setEnabled(true);
                    polaritySelector.setEnabled(true);
                }
                else {
                    polarityLabel.setEnabled(false);
                    polaritySelector.setEnabled(false);
                }
            }
            // Stops after the first matching entry, whichever branch ran, so any later "Ar
            // condicionado" entries have no effect on polarity.
            break;
        }
        // Habilitar as opções da saída somente se a saída do ar condicionado estiver configurada
        List<String[]> outputEntries = PropertiesM.getOutputEntries();
        // Unlike the analog scan, this loop has no break: every "Ar condicionado" output entry is
        // checked in turn, and the last one that assigns tpsEnabled decides. For example, a match
        // that sets true followed by one that sets false leaves it false.
        for (int index = 0; index < outputEntries.size(); ++index) { 
        	
	        System.out.println(outputEntries.get(index)[1]);
            if ("Ar condicionado".equals(outputEntries.get(index)[1])) {
                // Same two forms as the analog scan: an enable reference at index 2 plus an output
                // reference at index 3, or index 3 alone.
                if (!" ".equals(outputEntries.get(index)[2])) {
                    final String[] parts = outputEntries.get(index)[3].split("\\.");
                    final String value = ValueConverter.getDisplayValue(config, parts[0], parts[1]);
                    final String[] parts2 = outputEntries.get(index)[2].split("\\.");
                    final String value2 = ValueConverter.getDisplayValue(config, parts2[0], parts2[1]);
                    // The output counts only when its enable combo sits above index 0; at index 0
                    // tpsEnabled becomes false for this entry.
                    if (ValueConverter.getComboIndex(value2, parts2[0], parts2[1]) > 0) {
                        // The output value is compared as text against six exact strings. For
                        // example, "41" sets tpsEnabled true, while "42" or "05" set it false.
                        if ("5".equals(value) || "7".equals(value) || "4".equals(value) || "6".equals(value) ||
                        		"40".equals(value) || "41".equals(value)) {
                            tpsEnabled = true;
                        }
                        else {  
                        	tpsEnabled = false;
                        }
                    }
                    else { 	
                    	tpsEnabled = false;
                    }
                }
                else if (!" ".equals(outputEntries.get(index)[3])) {
                    final String[] parts = outputEntries.get(index)[3].split("\\.");
                    final String value = ValueConverter.getDisplayValue(config, parts[0], parts[1]);
	                if ("5".equals(value) || "7".equals(value) || "4".equals(value) || "6".equals(value) ||
	                    		"40".equals(value) || "41".equals(value)) {	
                            tpsEnabled = true;
                    }
                	else {
                    	tpsEnabled =  false;
                	}
                }
            }
        }
        // This only ever enables: when tpsEnabled is false, no call is made and the thirteen
        // controls keep the disabled state set during construction. The polarity controls are
        // decided separately above.
        if(tpsEnabled == true) {
        	tpsLabel.setEnabled(true);
        	tpsSpinner.setEnabled(true);
        	percentLabel.setEnabled(true);
        	rpmLowerLabel.setEnabled(true);
        	rpmLowerSpinner.setEnabled(true);
        	rpmUpperLabel.setEnabled(true);
        	rpmUpperSpinner.setEnabled(true);
        	delayActivationSpinner.setEnabled(true);
        	delayActivationLabel.setEnabled(true);
        	delayActivationUnitLabel.setEnabled(true);
        	delayReactivationSpinner.setEnabled(true);
        	delayReactivationLabel.setEnabled(true);
        	delayReactivationUnitLabel.setEnabled(true);
        }
        
        
        // Must remain the last statement, so that every event fired by setModel, setSelectedItem
        // or setEnabled above is ignored, and only later user edits reach config and the ECU.
        initializing = false;
    }

    /**
     * Has an empty body, so a content-panel resize triggers no work here.
     */
    static void onContentResized(AirConditionerPanel panel, ComponentEvent event) {}

    // Cada opção valida o novo valor, grava na configuração e, se a ECU estiver pronta, envia o valor
    static void onDelayActivationChanged(AirConditionerPanel panel, ChangeEvent event) {
        // Runs only after construction; the same guard opens each handler below.
        if (!panel.initializing) {
            // Validates the spinner's current value for "arcondicionado.delayAtivacao" and sets
            // the result back. If validation changes the value, setValue fires a new change event,
            // so this handler runs again with the corrected value before continuing.
            panel.delayActivationSpinner.setValue(ValueConverter.validateValue(panel.delayActivationSpinner.getValue(), "arcondicionado", "delayAtivacao"));
            // Config is updated before the readiness check, so an edit made offline is still kept
            // in memory.
            ValueConverter.writeValue(panel.config, panel.delayActivationSpinner.getValue(), "arcondicionado", "delayAtivacao");
            // Sends the block only when the serial link reports ready; otherwise only config holds
            // the change.
            if (panel.mainWindow.isReady()) {
                ValueConverter.writeValueBlock(panel.mainWindow, panel.config, panel.delayActivationSpinner.getValue(), "arcondicionado", "delayAtivacao");
            }
        }
    }

    static void onDelayReactivationChanged(AirConditionerPanel panel, ChangeEvent event) {
        // Same validate, store, then send sequence for the reactivation delay, key
        // "delayReativacao".
        if (!panel.initializing) {
            panel.delayReactivationSpinner.setValue(ValueConverter.validateValue(panel.delayReactivationSpinner.getValue(), "arcondicionado", "delayReativacao"));
            ValueConverter.writeValue(panel.config, panel.delayReactivationSpinner.getValue(), "arcondicionado", "delayReativacao");
            if (panel.mainWindow.isReady()) {
                ValueConverter.writeValueBlock(panel.mainWindow, panel.config, panel.delayReactivationSpinner.getValue(), "arcondicionado", "delayReativacao");
            }
        }
    }

    static void onRpmLowerChanged(AirConditionerPanel panel, ChangeEvent event) {
        // Same sequence for the lower RPM limit, key "desligarRPMAbaixo".
        if (!panel.initializing) {
            panel.rpmLowerSpinner.setValue(ValueConverter.validateValue(panel.rpmLowerSpinner.getValue(), "arcondicionado", "desligarRPMAbaixo"));
            ValueConverter.writeValue(panel.config, panel.rpmLowerSpinner.getValue(), "arcondicionado", "desligarRPMAbaixo");
            if (panel.mainWindow.isReady()) {
                ValueConverter.writeValueBlock(panel.mainWindow, panel.config, panel.rpmLowerSpinner.getValue(), "arcondicionado", "desligarRPMAbaixo");
            }
        }
    }

    static void onRpmUpperChanged(AirConditionerPanel panel, ChangeEvent event) {
        // Same sequence for the upper RPM limit, key "desligarRPMAcima".
        if (!panel.initializing) {
            panel.rpmUpperSpinner.setValue(ValueConverter.validateValue(panel.rpmUpperSpinner.getValue(), "arcondicionado", "desligarRPMAcima"));
            ValueConverter.writeValue(panel.config, panel.rpmUpperSpinner.getValue(), "arcondicionado", "desligarRPMAcima");
            if (panel.mainWindow.isReady()) {
                ValueConverter.writeValueBlock(panel.mainWindow, panel.config, panel.rpmUpperSpinner.getValue(), "arcondicionado", "desligarRPMAcima");
            }
        }
    }

    static void onTpsChanged(AirConditionerPanel panel, ChangeEvent event) {
        // Same sequence for the TPS cut-off, key "desligarTPS".
        if (!panel.initializing) {
            panel.tpsSpinner.setValue(ValueConverter.validateValue(panel.tpsSpinner.getValue(), "arcondicionado", "desligarTPS"));
            ValueConverter.writeValue(panel.config, panel.tpsSpinner.getValue(), "arcondicionado", "desligarTPS");
            if (panel.mainWindow.isReady()) {
                ValueConverter.writeValueBlock(panel.mainWindow, panel.config, panel.tpsSpinner.getValue(), "arcondicionado", "desligarTPS");
            }
        }
    }

    /**
     * The selected item is stored without validation, in "configslenta" like the model built in
     * the constructor. It is sent with writeComboValueBlock rather than writeValueBlock.
     */
    static void onPolarityChanged(AirConditionerPanel panel, ActionEvent event) {
        // Skips the action event that setSelectedItem fires during construction.
        if (!panel.initializing) {
            ValueConverter.writeComboValue(panel.config, panel.polaritySelector.getSelectedItem(), "configslenta", "polaridadeSinal");
            if (panel.mainWindow.isReady()) {
                // The block call takes no value argument: the value to send comes from config,
                // which the writeComboValue call above has just updated.
                ValueConverter.writeComboValueBlock(panel.mainWindow, panel.config, "configslenta", "polaridadeSinal");
            }
        }
    }
	
	// Componentes da interface gráfica
    JSpinner delayActivationSpinner;
    private JLabel delayActivationLabel;
    /**
     * Spinners and the polarity selector have no access modifier, so the static handlers and other
     * classes in the ui package can reach them; labels and panels are private.
     */
    JSpinner delayReactivationSpinner;
    private JLabel delayReactivationLabel;
    JSpinner rpmLowerSpinner;
    private JLabel rpmLowerLabel;
    JSpinner rpmUpperSpinner;
    private JLabel rpmUpperLabel;
    JSpinner tpsSpinner;
    private JLabel tpsLabel;
    private JLabel titleLabel;
    private JPanel contentPanel;
    private JPanel outputPanel;
    private JPanel inputPanel;
    private JScrollPane scrollPane;
    /**
     * Raw JComboBox whose model the constructor replaces with a DefaultComboBoxModel of the
     * polarity option values.
     */
    JComboBox polaritySelector;
    private JLabel polarityLabel;
    private JLabel percentLabel;
    private JLabel delayActivationUnitLabel;
    private JLabel delayReactivationUnitLabel;

}
