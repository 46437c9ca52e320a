/*
 * Builds the air temperature compensation view: a dark title bar on top and, inside a scroll pane,
 * two nested titled boxes that hold a TableGridPanel bound to the compenstempar parameters. The
 * constructor stores the ECU memory, serial link and main frame, lays out the boxes with
 * GroupLayout, then creates the table and places it and two axis labels by explicit bounds inside
 * tableBox. The table field is package-visible so AirTempAncestorListener can stop its animation
 * when the panel leaves its window.
 */
package ui.injection;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.ui.MainFrame;
import widgets.TableGridPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Painel com tabela de compensação por temperatura do ar
 */
public final class AirTempCompensationPanel extends JPanel 
{
    
    /**
     * The field named ecu holds the MainFrame. The field connection holds the SerialEcu passed in
     * as the parameter named ecu.
     */
    private MainFrame ecu;
    private SerialEcu connection;
    private EcuMemory session;
    
    /**
     * Package-private so AirTempAncestorListener can call stopAnimation on it; it is null until
     * the end of the constructor.
     */
    TableGridPanel table;
    
    /**
     * Holds the table and its two axis labels, which are positioned with setBounds rather than
     * through the layout groups.
     */
    private JPanel tableBox;
    private JLabel titleLabel;
    
    private JPanel contentPanel;   
    private JPanel compensationBox;
    
    private JScrollPane scrollPane;
    

    /**
     * Instancia o painel de conteúdo compensação por temperatura do ar
     * @param session memória da ECU
     * @param ecu conexão com a ECU
     * @param app contexto da aplicação
     */
    public AirTempCompensationPanel(EcuMemory session, SerialEcu ecu, MainFrame app) 
    {
        this.session = session;
        this.connection = ecu;
        this.ecu = app;
        
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        compensationBox = new JPanel();
        tableBox = new JPanel();
        
        // The 770x450 preferred size is the 40-pixel title height plus the content panel's
        // 410-pixel preferred height.
        setPreferredSize(new Dimension(770, 450));
        // Registered during construction; removal events can only come after the panel is in a
        // window, by which time the table has been created.
        addAncestorListener(new AirTempAncestorListener(this));
        setLayout(new BorderLayout());
        
        titleLabel.setBackground(new Color(66, 66, 66));
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setForeground(new Color(255, 255, 255));
        titleLabel.setText("    Compensação por temperatura do ar");
        titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        titleLabel.setMinimumSize(new Dimension(34, 40));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(770, 40));
        add(titleLabel, BorderLayout.PAGE_START);
        
        scrollPane.setToolTipText("");
        
        contentPanel.setPreferredSize(new Dimension(760, 410));
        contentPanel.addComponentListener(new AirTempResizeListener(this));
        
        compensationBox.setBorder(BorderFactory.createTitledBorder("Compensação por temperatura do ar"));
        compensationBox.setMinimumSize(new Dimension(100, 142));
        compensationBox.setName("");

        tableBox.setBorder(BorderFactory.createTitledBorder("Tabela de compensação por temperatura do ar"));

        // The only entries in tableBox's groups are gaps with preferred sizes 716 and 97, so those
        // numbers, not the table, give the box its preferred inner size.
        GroupLayout jPanel2Layout = new GroupLayout(tableBox);
        tableBox.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 716, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 97, Short.MAX_VALUE)
        );

        GroupLayout jPanel1Layout = new GroupLayout(compensationBox);
        compensationBox.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(tableBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tableBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(compensationBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        // The box keeps its preferred height below a container gap, and the trailing gap of at
        // least 261 pixels absorbs extra height, so the box stays at the top.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(compensationBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(261, Short.MAX_VALUE))
        );

        compensationBox.getAccessibleContext().setAccessibleDescription("");

        // Since contentPanel prefers 760x410, the scroll pane shows scroll bars once its viewport
        // is smaller than that.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, BorderLayout.CENTER);
        
        // Tabela de compensação por temperatura do ar
        table = new TableGridPanel(session, ecu, "compenstempar", "tempAr", "compensTempAr", "iat", app);
        // The table uses the compenstempar parameters and gets the serial connection, not the
        // MainFrame field named ecu.
        tableBox.add(table);        
        // Size comes from the grid's cell counts plus 2 pixels; for example 8 columns of 50 and 2
        // rows of 20 give a width of 402 and a height of 20*(2+1)+2 = 62.
        table.setBounds(30, 36, 
            table.cellWidth * table.columnCount + 2, 
            table.cellHeight * (table.rowCount + 1) + 2);

        JLabel compLabel = new JLabel("Compensação(%)");
        tableBox.add(compLabel);
        // Both labels start 5 pixels right of the table; with a 62-pixel table, 62/4 = 15 puts
        // this one at y = 51.
        compLabel.setBounds(30 + table.getWidth() + 5, 36 + table.getHeight()/4, 180, 16);
 
        JLabel tempararLabel = new JLabel("Temperatura do ar(ºC)");
        tableBox.add(tempararLabel);
        // The division truncates before the multiply, so a 62-pixel table gives 15*3 = 45 and y =
        // 81, not 36 + 46.
        tempararLabel.setBounds(30 + table.getWidth() + 5, 36 + (table.getHeight()/4 * 3), 150, 16);
    }       

}
