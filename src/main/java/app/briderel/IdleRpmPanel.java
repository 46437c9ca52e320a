/*
 * Builds the screen for the idle target-RPM table and the air-conditioning RPM compensation value,
 * both bound to the EcuMemory and SerialEcu passed in. The constructor first calls initComponents
 * to create the panels, layouts and listeners. It then places a TableGridPanel inside tablePanel
 * and fills the spinner's model from the "configslenta"/"compensRPMAC" entry. Last, it uses the
 * analog input settings to decide whether the compensation controls are enabled.
 * IdleRpmStateListener and IdleRpmAncestorListener read the package-private fields and the
 * initializing flag directly.
 */
package app.briderel;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import resources.PropertiesM;
import widgets.TableGridPanel;

/**
 * Configuração do RPM alvo para controle de marcha lenta
 * @see MainFrame
 */
@SuppressWarnings("FieldMayBeFinal")
public final class IdleRpmPanel extends JPanel {

    //variables
    private  MainFrame context;
    /**
     * Package-private so IdleRpmStateListener can check isReady and send edited values over this
     * serial link.
     */
    SerialEcu owner;
    /**
     * ECU memory read here to build the spinner model and resolve the A/C input;
     * IdleRpmStateListener writes each user edit into it.
     */
    EcuMemory controller;
    /**
     * Package-private so IdleRpmAncestorListener can stop its animation; it stays null until the
     * constructor creates it, after initComponents has run.
     */
    TableGridPanel tableView;

    /**
     * Flag de inicialização usada pra evitar que os listeners atrapalhem o
     * processo de inicialização
     */
    boolean initializing = true;

    //gui components
    JSpinner compensSpinner;
    private JLabel compensLabel;
    private JLabel titleLabel;
    private JPanel contentPanel;
    private JPanel rpmPanel;
    private JScrollPane scrollPane;
    private JPanel tablePanel;


    /**
     * Cria a nova instância do painel de configuração da tabela de RPM alvo
     * @param ecm ECU conectada
     * @param serial seção serial com a ECU
     * @param context tela pai
     */
    public IdleRpmPanel(EcuMemory ecm, SerialEcu serial, MainFrame context) {
        this.controller = ecm;
        this.owner = serial;
        this.context = context;
        // Must run before the table is built, since it creates tablePanel, which the next lines
        // add the table to; it also registers the spinner listener, which does nothing while
        // initializing is true.
        initComponents();

            //inicializa a tabela
        tableView = new TableGridPanel(ecm, serial, "rpmalvolenta", "tempMotorMarchaLenta", "rpmAlvoMarchaLenta", "coolant", context);
        tablePanel.add(tableView);
        // Sizes the grid from its own cell metrics: the width covers every column and the height
        // covers rowCount plus one more row, each with 2 extra pixels; e.g. cellWidth 50 with 8
        // columns gives 402 pixels wide.
        tableView.setBounds(30, 36, tableView.cellWidth * tableView.columnCount + 2, tableView.cellHeight * (tableView.rowCount + 1 ) + 2);
        JLabel label1 = new JLabel("RPM Alvo");
        tablePanel.add(label1);
        // Both labels sit 5 pixels right of the grid, this one a quarter of the way down it and
        // the next at three quarters; for a 200-pixel-high grid they land at y 86 and 186.
        label1.setBounds(30 + tableView.getWidth() + 5, 36 + (tableView.getHeight() / 4), 180, 16);
        JLabel label2 = new JLabel("Temperatura do motor(ºC)");
        tablePanel.add(label2);
        label2.setBounds(30 + tableView.getWidth() + 5, 36 + (tableView.getHeight() / 4) * 3, 180, 16);

        //setup gui components
        SpinnerNumberModel model1 = ValueConverter.createSpinnerModel(controller, "configslenta", "compensRPMAC");
        // Any change event raised while the model is set here is ignored by IdleRpmStateListener,
        // because initializing is still true, so the loaded value is not written back.
        compensSpinner.setModel(model1);

        //habilita ou desabilita a compensação de RPM por A/C
        //conforme a entrada configurada para o ar condicionado
        List input = PropertiesM.getAnalogInputEntries();
        for (int i = 0; i < input.size(); i++) {
            if ("Ar condicionado".equals(((String[]) input.get(i))[1])) {
                if (!" ".equals(((String[]) input.get(i))[2])) {
                    // Index 3 is split even when it is a space; in that case selected becomes null
                    // on the next line, null matches none of A14, A15 or A12, and the controls end
                    // up disabled.
                    String[] tmp = ((String[]) input.get(i))[3].split("\\.");
                    String selected = " ".equals(((String[]) input.get(i))[3]) ? null : ValueConverter.getDisplayValue(controller, tmp[0], tmp[1]);
                    String[] tmp2 = ((String[]) input.get(i))[2].split("\\.");
                    String selected2 = ValueConverter.getDisplayValue(controller, tmp2[0], tmp2[1]);
                    // Only a combo index above 0 lets the selected input name decide; an index of
                    // 0 or below disables both controls.
                    int option = ValueConverter.getComboIndex(selected2, tmp2[0], tmp2[1]);
                    if (option > 0) {
                        // Compensation is enabled only when the A/C input resolves to A14, A15 or
                        // A12; any other name, or null, disables both the label and the spinner.
                        if (!"A14".equals(selected) && !"A15".equals(selected)&& !"A12".equals(selected)) {
                        compensLabel.setEnabled(false);
                            compensSpinner.setEnabled(false);
                        } else {
                        compensLabel.setEnabled(true);
                            compensSpinner.setEnabled(true);
                        }
                    } else {
                    compensLabel.setEnabled(false);
                        compensSpinner.setEnabled(false);
                    }
                } else if (!" ".equals(((String[]) input.get(i))[3])) {
                    String[] tmp = ((String[]) input.get(i))[3].split("\\.");
                    String selected = ValueConverter.getDisplayValue(controller, tmp[0], tmp[1]);
                    if (!"A14".equals(selected) && !"A15".equals(selected)&& !"A12".equals(selected)) {
                    compensLabel.setEnabled(false);
                        compensSpinner.setEnabled(false);
                    } else {
                    compensLabel.setEnabled(true);
                        compensSpinner.setEnabled(true);
                    }
                }
                // Stops at the first matching entry, so later entries with the same name are
                // ignored.
                break;
            }
        }


        //encerra a inicialização, valores a seguir serão escritos na memória da ecu pelos listeners
        //quando houverem modificações feitas pelo usuário
        initializing = false;
    }

    /**
     * Inicia todos os componentes gráficos, adiciona os listeners e cria o layout
     */
    private void initComponents() {

        //notifica a necessidade de desligar as animações quando container for removido
        this.addAncestorListener(new IdleRpmAncestorListener(this));

        //inicialização dos componentes gráficos
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        rpmPanel = new JPanel();
        tablePanel = new JPanel();


        compensSpinner = new JSpinner();
        compensLabel = new JLabel();

        // The panel asks for 770 by 450; the title takes the top 40 pixels and the scroll pane
        // fills the centre.
        this.setPreferredSize(new Dimension(770, 450));
        this.setLayout(new BorderLayout());

        //criação do título
        titleLabel.setBackground(new Color(66, 66, 66));
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setForeground(new Color(255, 255, 255));
        titleLabel.setText("    RPM alvo para controle de marcha lenta");
        // A maximum of Integer.MAX_VALUE in both directions lets the title stretch across the
        // whole PAGE_START region.
        titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        this.add(titleLabel, BorderLayout.PAGE_START);


        //conteiner de conteúdo


        scrollPane.setToolTipText("");


        //listener de mudança de tamanho do painel de conteúdo
        contentPanel.setPreferredSize(new Dimension(760, 342));
        contentPanel.addComponentListener(new IdleRpmResizeListener(this));

        rpmPanel.setBorder(BorderFactory.createTitledBorder("RPM alvo para controle de marcha lenta"));
        rpmPanel.setMinimumSize(new Dimension(100, 142));
        rpmPanel.setName(""); // NOI18N


        tablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de RPM alvo para controle de marcha lenta"));

        // tablePanel's layout declares only gaps, preferring 724 wide by 97 high and able to grow
        // to Short.MAX_VALUE in both directions.
        GroupLayout graphLayout = new GroupLayout(tablePanel);
        tablePanel.setLayout(graphLayout);
        graphLayout.setHorizontalGroup(
            graphLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 724, Short.MAX_VALUE)
        );
        graphLayout.setVerticalGroup(
            graphLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );


        //listener de estado para ajustar a compensação de rpm de marcha lenta com ar condicionado
        compensSpinner.setEnabled(false);
        compensSpinner.setPreferredSize(new Dimension(130, 22));
        // The listener writes edits to ECU memory but skips events while initializing is true.
        compensSpinner.addChangeListener(new IdleRpmStateListener(this));

        compensLabel.setText("Compensação de RPM por A/C");
        compensLabel.setEnabled(false);


        //paineis
        GroupLayout engineLayout = new GroupLayout(rpmPanel);
        rpmPanel.setLayout(engineLayout);
        // Horizontally, the table panel fills the width; below it the label, a 39-pixel gap and
        // the spinner, fixed at 130 pixels, share one row.
        engineLayout.setHorizontalGroup(
            engineLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(engineLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(engineLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(engineLayout.createSequentialGroup()
                        .addComponent(compensLabel)
                        .addGap(39, 39, 39)
                        .addComponent(compensSpinner, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the table panel keeps its preferred height, then the label and spinner share
        // a baseline, and the leftover space goes below them.
        engineLayout.setVerticalGroup(
            engineLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(engineLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(engineLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(compensLabel)
                    .addComponent(compensSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );


        GroupLayout contentLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentLayout);
        contentLayout.setHorizontalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addContainerGap()
                                       .addComponent(rpmPanel, GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                       .addContainerGap())
        );
        // rpmPanel is held at a fixed 183-pixel height, with a gap of at least 219 pixels below it
        // that can grow.
        contentLayout.setVerticalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentLayout.createSequentialGroup().addContainerGap()
                                       .addComponent(rpmPanel, GroupLayout.PREFERRED_SIZE,
                                                     183, GroupLayout.PREFERRED_SIZE)
                                       .addContainerGap(219, Short.MAX_VALUE))
        );

        rpmPanel.getAccessibleContext().setAccessibleDescription("");
        // contentPanel becomes the scroll pane's view, so when the window is smaller than its 760
        // by 342 preferred size the content scrolls.
        scrollPane.setViewportView(contentPanel);

        this.add(scrollPane, BorderLayout.CENTER);
    }

    
}
