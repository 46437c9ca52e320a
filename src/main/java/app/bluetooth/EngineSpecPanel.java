/*
 * Builds the Swing panel for the engine characteristics and the per-channel ignition angles, and
 * wires each control to a small listener class that reads this panel's package-private fields. The
 * constructor creates the components and lays them out with GroupLayout. It fills the combo
 * options from PropertiesM and the spinner models from the store, selects the stored combo values,
 * and only then clears initializing. The listeners share store, connection and view with the
 * panel: they write edits to the store, copy them to the ECU when the connection is ready, and
 * some ask the view to show a restart notice.
 */
package app.bluetooth;

import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ecu.EcuMemory;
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

public final class EngineSpecPanel extends JPanel {
	
    /**
     * These three references are set once in the constructor and reach the listeners through the
     * panel, not as constructor arguments of the listeners.
     */
    SerialEcu connection; //Conexao
    EcuMemory store; //Configuracoes do motor
    MainFrame view; //Classe de interface

    //Painel de caractericticas do motor
    	private JLabel titleLabel;
	    private JLabel degrees3Label;
	    private JLabel degrees4Label;
	    /**
	     * Controls without the private modifier are read or changed by the listener classes of
	     * this package, while labels that no listener touches stay private.
	     */
	    JComboBox engineTypeCombo;
	    private JLabel engineTypeLabel;
	    JSpinner displacementSpinner;
	    JComboBox cylinderCombo;
	    private JLabel cylinderCountLabel;
	    private JLabel displacementLabel;
	    private JLabel ccLabel;
	    JSpinner maxRpmSpinner;
	    private JLabel maxRpmLabel;
	    private JLabel rpmLabel;
    //Painel de configuracao de ignicao
	    JComboBox ignitionCalcCombo;
	    private JLabel ignitionCalcLabel;
	    JSpinner angleAtdc2Spinner;
	    JSpinner angleAtdc3Spinner;
	    JSpinner angleAtdc4Spinner;
	    /**
	     * The DPMS labels are package-private because IgnitionCalcListener enables and disables
	     * them together with the angle spinners.
	     */
	    JLabel angleDpms2Label;
	    private JLabel degrees2Label;
	    JLabel angleDpms3Label;
	    JLabel angleDpms4Label;
    private JPanel contentPanel;
    private JPanel engineCharPanel;
    private JPanel ignitionPanel;
    private JScrollPane scrollPane;

    /**
     * Stays true until the end of the constructor, and each listener checks it, so the selections
     * made while loading do not write back to the store or the ECU.
     */
    boolean initializing = true; //Enquanto o jform estiver carregando a interface

    /**
     * Listeners are attached before the models are set and the stored items are selected, so the
     * initializing flag is what keeps those early events from reaching the store.
     */
    public EngineSpecPanel(EcuMemory store, SerialEcu connection, MainFrame view) {
        this.store = store;
        this.connection = connection;
        this.view = view;

        //Inicializa os componentes do jform
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        engineCharPanel = new JPanel();
        engineTypeLabel = new JLabel();
        engineTypeCombo = new JComboBox();
        cylinderCountLabel = new JLabel();
        cylinderCombo = new JComboBox();
        displacementLabel = new JLabel();
        ccLabel = new JLabel();
        maxRpmLabel = new JLabel();
        rpmLabel = new JLabel();
        displacementSpinner = new JSpinner();
        maxRpmSpinner = new JSpinner();
        ignitionPanel = new JPanel();
        ignitionCalcLabel = new JLabel();
        ignitionCalcCombo = new JComboBox();
        angleDpms2Label = new JLabel();
        angleDpms3Label = new JLabel();
        angleAtdc2Spinner = new JSpinner();
        angleDpms4Label = new JLabel();
        angleAtdc3Spinner = new JSpinner();
        angleAtdc4Spinner = new JSpinner();
        degrees2Label = new JLabel();
        degrees3Label = new JLabel();
        degrees4Label = new JLabel();

        //Monta o painel
        setPreferredSize(new Dimension(770, 450));
        // With the 770 by 450 preferred size, BorderLayout gives the title its 40-pixel preferred
        // height and leaves 410 for the centre, the height the content panel requests.
        setLayout(new BorderLayout());

        //Titulo do menu
        titleLabel.setBackground(new Color(66, 66, 66));
        // Style 1 is Font.BOLD.
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setForeground(new Color(255, 255, 255));
        titleLabel.setText("    Características do motor");
        // Integer.MAX_VALUE in both directions lets BorderLayout stretch the title across the full
        // width.
        titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        // A JLabel is transparent by default, so the dark background is painted only with opaque
        // set.
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);

        //Painel de caracteristicas do motor
        scrollPane.setToolTipText("");

        // The scroll pane shows scroll bars when its viewport is smaller than this 760 by 410
        // preferred size.
        contentPanel.setPreferredSize(new Dimension(760, 410));

        engineCharPanel.setBorder(BorderFactory.createTitledBorder("Características do motor"));
        engineCharPanel.setMinimumSize(new Dimension(100, 64));

        engineTypeLabel.setText("Tipo de motor");

        // Each listener gets this panel and reads the controls back through its fields rather than
        // through the event source.
        engineTypeCombo.addActionListener(new EngineTypeListener(this));
        cylinderCountLabel.setText("Número de cilindros");

        cylinderCombo.addActionListener(new CylinderCountListener(this));
        displacementLabel.setText("Deslocamento do motor");

        ccLabel.setText("cc");
        maxRpmLabel.setText("Máximo RPM na partida");
        rpmLabel.setText("rpm");

        displacementSpinner.addChangeListener(new DisplacementListener(this));

        maxRpmSpinner.addChangeListener(new MaxRpmListener(this));

        // Horizontally the panel has three columns: labels; then, after a fixed 54-pixel gap, the
        // controls; then the cc and rpm unit labels. The false flag keeps the control column at
        // its preferred width, set by the type combo's 130 pixels, instead of letting it grow with
        // the panel. The trailing container gap takes any extra width.
        GroupLayout engineCharPanelLayout = new GroupLayout(engineCharPanel);
        engineCharPanel.setLayout(engineCharPanelLayout);
        engineCharPanelLayout.setHorizontalGroup(
            engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(engineCharPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(engineTypeLabel)
                    .addComponent(cylinderCountLabel)
                    .addComponent(displacementLabel)
                    .addComponent(maxRpmLabel))
                .addGap(54, 54, 54)
                .addGroup(engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(engineTypeCombo, 0, 130, Short.MAX_VALUE)
                    .addComponent(cylinderCombo, 0, -1, Short.MAX_VALUE)
                    .addComponent(displacementSpinner)
                    .addComponent(maxRpmSpinner))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccLabel)
                    .addComponent(rpmLabel))
                .addContainerGap(391, Short.MAX_VALUE))
        );
        // Vertically each row aligns a label on the same baseline as its control and unit label,
        // with related-size gaps between rows.
        engineCharPanelLayout.setVerticalGroup(
            engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(engineCharPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(engineTypeCombo)
                    .addComponent(engineTypeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cylinderCountLabel)
                    .addComponent(cylinderCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(displacementLabel)
                    .addComponent(ccLabel)
                    .addComponent(displacementSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(engineCharPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxRpmLabel)
                    .addComponent(rpmLabel)
                    .addComponent(maxRpmSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        //Painel de configuracao de angulo de ignicao
        ignitionPanel.setBorder(BorderFactory.createTitledBorder("Ignição simétrica/Assimétrica"));
        ignitionPanel.setMinimumSize(new Dimension(100, 64));
        ignitionCalcLabel.setText("Cálculo do ângulo de ignição");
        ignitionCalcCombo.addActionListener(new IgnitionCalcListener(this));
        angleDpms2Label.setText("Ângulo DPMS do canal 2");
        angleDpms2Label.setEnabled(false);
        // The channel angle controls start disabled, and IgnitionCalcListener enables them only
        // when the calculation combo is at index 1.
        angleAtdc2Spinner.setEnabled(false);
        angleAtdc2Spinner.addChangeListener(new Angle2Listener(this));

        angleDpms3Label.setText("Ângulo DPMS do canal 3");
        angleDpms3Label.setEnabled(false);
        angleDpms4Label.setText("Ângulo DPMS do canal 4");
        angleDpms4Label.setEnabled(false);
        angleAtdc3Spinner.setEnabled(false);
        angleAtdc3Spinner.addChangeListener(new Angle3Listener(this));

        angleAtdc4Spinner.setEnabled(false);
        angleAtdc4Spinner.addChangeListener(new Angle4Listener(this));

        degrees2Label.setText("graus");
        degrees2Label.setEnabled(false);
        degrees3Label.setText("graus");
        degrees3Label.setEnabled(false);
        degrees4Label.setText("graus");
        degrees4Label.setEnabled(false);

        GroupLayout ignitionPanelLayout = new GroupLayout(ignitionPanel);
        ignitionPanel.setLayout(ignitionPanelLayout);
        // The ignition layout repeats the label, gap, control, unit columns, with a 30-pixel gap.
        // The three angle spinners sit in one non-resizable column, where the channel 4 spinner
        // asks for 86 pixels and may stretch to the column's width.
        ignitionPanelLayout.setHorizontalGroup(
            ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ignitionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ignitionCalcLabel)
                    .addComponent(angleDpms2Label)
                    .addComponent(angleDpms3Label)
                    .addComponent(angleDpms4Label))
                .addGap(30, 30, 30)
                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ignitionCalcCombo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                    .addGroup(ignitionPanelLayout.createSequentialGroup()
                        .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(angleAtdc4Spinner, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                            .addComponent(angleAtdc3Spinner, GroupLayout.Alignment.LEADING)
                            .addComponent(angleAtdc2Spinner, GroupLayout.Alignment.LEADING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(degrees2Label)
                            .addComponent(degrees3Label)
                            .addComponent(degrees4Label))))
                .addContainerGap(417, Short.MAX_VALUE))
        );
        ignitionPanelLayout.setVerticalGroup(
            ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ignitionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ignitionCalcLabel)
                    .addComponent(ignitionCalcCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(angleDpms2Label)
                    .addComponent(angleAtdc2Spinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(degrees2Label))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(angleDpms3Label)
                    .addComponent(angleAtdc3Spinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(degrees3Label))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(angleDpms4Label)
                    .addComponent(angleAtdc4Spinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(degrees4Label))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stacks the two titled panels at their preferred heights and lets both stretch to the
        // content panel's width. The 116-pixel bottom gap absorbs extra height.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(engineCharPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ignitionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(engineCharPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ignitionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(116, Short.MAX_VALUE))
        );

        // Both titled panels scroll together under the title, which stays fixed at the top.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, BorderLayout.CENTER);

        //Conteudos das caixas combo
            engineTypeCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("caractmotor","tipoMotor")));
            // CylinderCountListener casts the selected item of this combo to String and parses it
            // with Integer.valueOf, so every option listed for numeroCilindros must be numeric
            // text.
            cylinderCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("caractmotor","numeroCilindros")));
            //spiners
            SpinnerNumberModel DisplacementModel = ValueConverter.createSpinnerModel(store, "caractmotor", "deslocMotor");
            // Each spinner's numbers come from createSpinnerModel reading the store, not from the
            // default JSpinner model.
            displacementSpinner.setModel(DisplacementModel);
            SpinnerNumberModel MaxRPMPartidaModel = ValueConverter.createSpinnerModel(store, "caractmotor", "maxRPMpartida");
            maxRpmSpinner.setModel(MaxRPMPartidaModel);
            //por se tratar do mesmo painel(configuracao de ignicao)
            ignitionCalcCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("caractmotor", "calcAngDisparo")));
            SpinnerNumberModel ATDC2Model = ValueConverter.createSpinnerModel(store, "caractmotor", "angATDC2");
            // The channel angle models are set even though the spinners are disabled, so they are
            // ready when IgnitionCalcListener enables them.
            angleAtdc2Spinner.setModel(ATDC2Model);
            SpinnerNumberModel ATDC3Model = ValueConverter.createSpinnerModel(store, "caractmotor", "angATDC3");
            angleAtdc3Spinner.setModel(ATDC3Model);
            SpinnerNumberModel ATDC4Model = ValueConverter.createSpinnerModel(store, "caractmotor", "angATDC4");
            angleAtdc4Spinner.setModel(ATDC4Model);

            //Seleciona os dados armazenados na memoria
            engineTypeCombo.setSelectedItem(ValueConverter.getDisplayValue(store,"caractmotor","tipoMotor"));
            // setSelectedItem notifies each combo's action listener, which skips its writes
            // because initializing is still true. On these non-editable combos, a stored value
            // that is not among the options leaves the first item selected.
            cylinderCombo.setSelectedItem(ValueConverter.getDisplayValue(store,"caractmotor","numeroCilindros"));
            // The enable step of IgnitionCalcListener runs even while initializing, so this
            // selection decides whether the channel angle controls start enabled. If the stored
            // option is at index 1, they do.
            ignitionCalcCombo.setSelectedItem(ValueConverter.getDisplayValue(store,"caractmotor","calcAngDisparo"));

            // Cleared last, so from here on user changes to the controls are written to the store
            // and, when connected, to the ECU.
            initializing = false;
    }
}
