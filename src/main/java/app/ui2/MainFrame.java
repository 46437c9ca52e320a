/*
 * Datalogger window: a dark header with an open-file label, a title label and a logo sits above a
 * tabbed pane holding one tab per loaded log. A click on the open label goes through
 * HeaderMouseRelay and LogLoadWorker, which call addLogTab on the event thread. Each tab holds a
 * LogChartPanel built from the file and the app.ui.MainFrame passed to the constructor, and
 * carries a TabHeader whose button removes it.
 */
package app.ui2;


import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import resources.PropertiesM;

public final class MainFrame extends JFrame {
    
    /**
     * Passed unchanged to every LogChartPanel this frame creates.
     */
    private app.ui.MainFrame source;
    
    private String pendingTitle = "";
    
    public MainFrame(app.ui.MainFrame source) {  
        
        this.source = source;
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        List<Image> iconImages = new ArrayList<>();
        
        // Four sizes of the same logo are offered so the platform can pick a fitting icon for each
        // place it shows one.
        iconImages.add(
            toolkit.getImage(MainFrame.class
                .getResource("/Main/logo_rt_black_16x16.png")
            )
        );
        
        iconImages.add(
            toolkit.getImage(MainFrame.class
                .getResource("/Main/logo_rt_black_32x32.png")
            )
        );
        
        iconImages.add(
            toolkit.getImage(MainFrame.class
                .getResource("/Main/logo_rt_black_64x64.png")
            )
        );
        
        iconImages.add(
            toolkit.getImage(MainFrame.class
                .getResource("/Main/logo_rt_black_128x128.png")
            )
        );
        
        this.setIconImages(iconImages);
        
        initComponents();  
        Properties settings;

        settings = PropertiesM.loadProgrammerProperties();
        // If the version property is absent, getProperty returns null and string concatenation
        // puts "vnull" into the title.
        String ver = settings.getProperty("rtprogrammer.version");            
        
        setTitle("RTProgrammer v" + ver + " - Datalogger");
    }

    /**
     * 
     * @param type Type of tab to be attached to the JtabbedPane 'tabbedPane'. If
     * provided type is unknown, nothing will be attached to 'tabbedPane'.
     * 
     * <UL>
     *  <LI> 
     *      "logViewerPanel" : A LogChartPanel object.
     *  <LI/>
     * <UL/>
     * 
     * @param path The file that will be loaded into the LogChartPanel object
     */
    public final void addLogTab(String type, Path path) {
        
        // Any type other than the single case falls through and adds nothing; a null type throws
        // NullPointerException, as every switch on a String does.
        switch(type) {
            case "logViewerPanel":
                // The tab is titled with the file name alone, without its folders.
                tabbedPane.add(
                        path.getFileName().toString(), 
                        new LogChartPanel(path, source)
                );
                // JTabbedPane.add appends, so the new tab sits at getTabCount() - 1; its TabHeader
                // replaces the plain title with a label that reads the title back from the pane
                // and a close button.
                tabbedPane.setTabComponentAt(
                        tabbedPane.getTabCount() - 1,
                        new TabHeader(tabbedPane)
                );
                break;
        }
    }
    
    private void initComponents() {
        
        headerPanel = new JPanel();
        openLabel = new JLabel();
        titleLabel = new JLabel();
        logoLabel = new JLabel();
        tabContainer = new JPanel();
        tabbedPane = new JTabbedPane();
                
        // Closing disposes only this frame; WindowClosingRelay adds no behaviour of its own.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setMinimumSize(new Dimension(1016, 700));
        
        this.addWindowListener(new app.ui2.WindowClosingRelay(this));
        
        headerPanel.setBackground(new java.awt.Color(34, 34, 34));
        headerPanel.setPreferredSize(new Dimension(551, 50));
        
        openLabel.setBackground(new java.awt.Color(34, 34, 34));
        openLabel.setHorizontalAlignment(SwingConstants.CENTER);
        openLabel.setIcon(
                new ImageIcon(
                        getClass().getResource("/header/folder.png")
                )
        );
        openLabel.setToolTipText("Abrir arquivo.");
        openLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        openLabel.setMaximumSize(new Dimension(38, 39));
        // A JLabel paints its background only when opaque, which the hover colours from
        // HeaderMouseRelay depend on.
        openLabel.setOpaque(true);
        openLabel.setPreferredSize(new Dimension(38, 39));
        openLabel.addMouseListener(new app.ui2.HeaderMouseRelay(this));
        
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        
        logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/header/logo_rt_black_backtransp_icon.png"
        )));
        logoLabel.setText("jLabel1");        
        
        GroupLayout jPanel1Layout = new GroupLayout(headerPanel);
        headerPanel.setLayout(jPanel1Layout);
        // Horizontally the open label keeps 38 px on the left, while a gap that starts at 387 px
        // and may grow without limit pushes the 290 px title and 70 px logo against the right edge
        // as the window widens.
        jPanel1Layout
                .setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(openLabel,
                        javax.swing.GroupLayout.PREFERRED_SIZE,
                        38,
                        javax.swing.GroupLayout.PREFERRED_SIZE
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                        387,
                        Short.MAX_VALUE
                )
                .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(logoLabel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
        ));

        // Vertically the title sits at the bottom under a gap that takes up extra height, the open
        // label starts 5 px from the top and stretches, a 6 px gap ends the row, and the logo
        // fills the full height.
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING,
                        jPanel1Layout.createSequentialGroup()                                   
                        .addGroup(jPanel1Layout
                        .createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        )
                        .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(openLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
                        )
                        .addGap(6, 6, 6))
                .addComponent(logoLabel, Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE
                )
        );

        this.getContentPane().add(headerPanel, BorderLayout.PAGE_START);
        
        tabContainer.setBackground(new java.awt.Color(255, 255, 255));
        tabContainer.setLayout(new BorderLayout());
        tabContainer.add(tabbedPane, BorderLayout.CENTER);
        
        this.getContentPane().add(tabContainer, BorderLayout.CENTER);
        
        // The window is sized and centred for its restored state, then maximised, so it opens
        // filling the screen.
        this.setSize(new java.awt.Dimension(819, 453));
        this.setLocationRelativeTo(null);
        
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        
    }
    
    /**
     * Package-private rather than private so HeaderMouseRelay can change its background on hover.
     */
    JLabel openLabel;
        
    private JLabel titleLabel;
    private JLabel logoLabel;
    private JPanel tabContainer;
    
    private JPanel headerPanel;
    private JTabbedPane tabbedPane;
    
}
