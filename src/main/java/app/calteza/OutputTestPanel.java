/*
 * Builds a Swing panel for forcing the four injector and four ignition outputs of a connected
 * unit, with one static handler per button. The constructor creates every widget and lays out a
 * title bar above a scrolling column of three bordered groups: start/stop with a red warning,
 * injectors, and ignition. If the serial connection reports ready, it then reads
 * ecuData.burnSizes[38] to decide whether the panel opens already in the test state. The start and
 * stop handlers each pass a code to connection.queueErase and flip one shared enable state. In
 * that state either the stop button and all eight channel rows are on and start is off, or the
 * reverse. Each channel button handler passes its own fixed code the same way, and only while
 * connection.isReady() returns true.
 */
package app.calteza;

import app.ui.MainFrame;
import app.ecu.EcuMemory;
import app.io.SerialEcu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import app.table.ValueConverter;
import resources.PropertiesM;

/**
 * A final JPanel whose widgets are mostly package-private fields, so the static handlers below,
 * which receive the panel as an argument, can reach them directly. Three places set the full
 * enable state of all eight rows plus start/stop, and they repeat the same blocks: the
 * constructor's ready branch, startTestActionPerformed and stopTestActionPerformed. A new channel
 * or button must be added to all three, and to the disabled defaults in the constructor, or that
 * state goes out of step.
 */
public final class OutputTestPanel extends JPanel {

    /**
     * Serial link used by the constructor and every handler; each one calls isReady() on it first
     * and does nothing further when that returns false.
     */
    SerialEcu connection;
    private EcuMemory config;
    /**
     * Read only through its burnSizes array: directly at index 38 in the constructor, and through
     * ValueConverter.formatScalar with the key "rpm" in the start handler.
     */
    MainFrame ecuData;
    private boolean initializing = true;

    /**
     * Each of the eight channels has a trio of buttons labelled "Desligar", "50%" and "100%", plus
     * one label; the field order here does not matter, since position comes from the GroupLayout
     * groups and behaviour from each button's own listener.
     */
    JButton injector2OffButton;
    JButton injector3FullButton;
    JButton injector3OffButton;
    JButton injector4FullButton;
    JButton startTestButton;
    JButton injector4OffButton;
    JButton injector1HalfButton;
    JButton injector2HalfButton;
    JButton injector3HalfButton;
    JButton injector4HalfButton;
    JButton ignition1OffButton;
    JButton ignition1HalfButton;
    JButton ignition1FullButton;
    JButton ignition2OffButton;
    JButton ignition2HalfButton;
    JButton stopTestButton;
    JButton ignition2FullButton;
    JButton ignition3OffButton;
    JButton ignition3HalfButton;
    JButton ignition3FullButton;
    JButton ignition4OffButton;
    JButton ignition4HalfButton;
    JButton ignition4FullButton;

    JButton injector1FullButton;
    JButton injector1OffButton;
    JButton injector2FullButton;

    private JLabel titleLabel;
    private JLabel warningLabel;
    private JPanel contentPanel;
    private JPanel startStopPanel;
    private JPanel injectorPanel;
    private JPanel ignitionPanel;
    private JScrollPane scrollPane;

    /**
     * Row labels are enabled and disabled in step with their buttons, so a greyed label marks a
     * row that cannot be used in the current state.
     */
    JLabel ignition1Label;
    JLabel ignition2Label;
    JLabel ignition3Label;
    JLabel ignition4Label;
    JLabel injector1Label;
    JLabel injector2Label;
    JLabel injector3Label;
    JLabel injector4Label;

    /**
     * Builds the panel in four steps: create every component, configure text, listeners and
     * default enable flags, build the nested GroupLayouts, then adjust the enable state from the
     * live connection. connection.isReady() is called without a null check, so a null connection
     * throws NullPointerException here; ecuData is only touched when the connection is ready.
     */
    public OutputTestPanel(EcuMemory config, SerialEcu connection, MainFrame ecuData) {
        this.config = config;
        this.connection = connection;
        this.ecuData = ecuData;


        // All components are created before any layout is built, because the GroupLayout groups
        // further down refer to these fields directly and would receive null otherwise.
        this.titleLabel = new JLabel();
        this.scrollPane = new JScrollPane();
        this.contentPanel = new JPanel();
        this.startStopPanel = new JPanel();
        this.startTestButton = new JButton();
        this.stopTestButton = new JButton();
        this.warningLabel = new JLabel();
        this.injectorPanel = new JPanel();
        this.injector1Label = new JLabel();
        this.injector1FullButton = new JButton();
        this.injector1OffButton = new JButton();
        this.injector2Label = new JLabel();
        this.injector2FullButton = new JButton();
        this.injector2OffButton = new JButton();
        this.injector3Label = new JLabel();
        this.injector3FullButton = new JButton();
        this.injector3OffButton = new JButton();
        this.injector4Label = new JLabel();
        this.injector4FullButton = new JButton();
        this.injector4OffButton = new JButton();
        this.injector1HalfButton = new JButton();
        this.injector2HalfButton = new JButton();
        this.injector3HalfButton = new JButton();
        this.injector4HalfButton = new JButton();
        this.ignitionPanel = new JPanel();
        this.ignition1Label = new JLabel();
        this.ignition1OffButton = new JButton();
        this.ignition1HalfButton = new JButton();
        this.ignition1FullButton = new JButton();
        this.ignition2Label = new JLabel();
        this.ignition2OffButton = new JButton();
        this.ignition2HalfButton = new JButton();
        this.ignition2FullButton = new JButton();
        this.ignition3Label = new JLabel();
        this.ignition3OffButton = new JButton();
        this.ignition3HalfButton = new JButton();
        this.ignition3FullButton = new JButton();
        this.ignition4Label = new JLabel();
        this.ignition4OffButton = new JButton();
        this.ignition4HalfButton = new JButton();
        this.ignition4FullButton = new JButton();

        // The outer panel uses BorderLayout, so the title takes its preferred height at the top
        // and the scroll pane added last at CENTER receives all remaining space.
        this.setPreferredSize(new Dimension(770, 450));
        this.setLayout(new BorderLayout());

        this.titleLabel.setBackground(new Color(66, 66, 66));
        // Style 1 is Font.BOLD, so the title is 18 point bold Tahoma in white on dark grey.
        this.titleLabel.setFont(new Font("Tahoma", 1, 18));
        this.titleLabel.setForeground(new Color(255, 255, 255));
        this.titleLabel.setText("    Teste de saída de injeção e ignição");

        // An Integer.MAX_VALUE maximum means no layout caps the title's size; under
        // BorderLayout.PAGE_START it is stretched to the full panel width and kept at its
        // preferred 40 pixel height.
        this.titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
        this.titleLabel.setMinimumSize(new Dimension(34, 40));
        // A JLabel paints no background unless it is opaque, so without this the dark grey set
        // above would not show behind the white text.
        this.titleLabel.setOpaque(true);
        this.titleLabel.setPreferredSize(new Dimension(770, 40));
        this.add(this.titleLabel, BorderLayout.PAGE_START);

        this.scrollPane.setToolTipText("");

        // A fixed preferred size on the scroll pane's view means the viewport works from 760 by
        // 342 rather than from the size GroupLayout would compute for the three groups, and
        // scrollbars appear as needed once the visible area is smaller than that.
        this.contentPanel.setPreferredSize(new Dimension(760, 342));
        this.contentPanel.addComponentListener(new ContentResizeListener(this));

        this.startStopPanel.setBorder(BorderFactory.createTitledBorder("Iniciar/Parar teste"));
        this.startStopPanel.setMinimumSize(new Dimension(100, 142));
        this.startStopPanel.setName(""); // NOI18N

        // JButton starts enabled, so together with stop being disabled below, the panel opens in
        // the idle state unless the ready check at the end of the constructor finds the unit
        // already in test mode.
        this.startTestButton.setText("Iniciar modo de teste");
        this.startTestButton.addActionListener(new StartTestListener(this));

        this.stopTestButton.setText("Parar modo de teste");
        this.stopTestButton.setEnabled(false);
        this.stopTestButton.addActionListener(new StopTestListener(this));

        this.warningLabel.setForeground(new Color(255, 0, 0));
        // A label text starting with <html> is rendered by Swing as HTML, so the lines break only
        // at each <br> and the label grows as wide as its longest line. The text warns, in
        // Portuguese, not to use the mode with the engine running, to unplug coil and injector
        // connectors first, and to stop the test before plugging them back.
        this.warningLabel.setText("<html><body>ATENÇÃO! Não utilize este modo com o motor ligado. Desplugue todos os conectores das bobinas e injetores antes de iniciar o teste!<br>\nForçar as saídas de injeção e ignição pode causar danos permanentes ao motor e as bobinas de ignição.<br>\nNão se esqueça de parar o teste antes de plugar os conectores das bobinas e injetores novamente!\n</body></html>");

        // Horizontally the warning sits above a row of start then stop, with a gap after stop that
        // can stretch from 0 to Short.MAX_VALUE, so extra width goes to the right and both buttons
        // stay left-aligned.
        GroupLayout startStopPanelLayout = new GroupLayout(this.startStopPanel);
        this.startStopPanel.setLayout(startStopPanelLayout);
        startStopPanelLayout.setHorizontalGroup(
                startStopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(startStopPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(startStopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.warningLabel)
                                        .addGroup(startStopPanelLayout.createSequentialGroup()
                                                .addComponent(this.startTestButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(this.stopTestButton)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertically the warning is held at exactly its preferred height, then the two buttons
        // share a baseline below it, and the trailing container gap absorbs any extra height.
        startStopPanelLayout.setVerticalGroup(
                startStopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(startStopPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.warningLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(startStopPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.startTestButton)
                                        .addComponent(this.stopTestButton))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Every channel label and button below is created disabled; only the constructor's ready
        // branch, when the unit already reports test mode, or a start click with zero rpm turns
        // them on.
        this.injectorPanel.setBorder(BorderFactory.createTitledBorder("Teste de saída dos injetores"));

        this.injector1Label.setText("Saída do injetor/Canal 1");
        this.injector1Label.setEnabled(false);

        this.injector1FullButton.setText("100%");
        this.injector1FullButton.setEnabled(false);
        // The 100% button for injector channel 1; the listener receives this panel so it can act
        // on the shared fields.
        this.injector1FullButton.addActionListener(new Injector1FullTestListener(this));

        this.injector1OffButton.setText("Desligar");
        this.injector1OffButton.setEnabled(false);
        this.injector1OffButton.addActionListener(new Injector1OffTestListener(this));

        this.injector2Label.setText("Saída do injetor/Canal 2");
        this.injector2Label.setEnabled(false);

        this.injector2FullButton.setText("100%");
        this.injector2FullButton.setEnabled(false);
        this.injector2FullButton.addActionListener(new Injector2FullTestListener(this));

        this.injector2OffButton.setText("Desligar");
        this.injector2OffButton.setEnabled(false);
        this.injector2OffButton.addActionListener(new Injector2OffTestListener(this));

        this.injector3Label.setText("Saída do injetor/Canal 3");
        this.injector3Label.setEnabled(false);

        this.injector3FullButton.setText("100%");
        this.injector3FullButton.setEnabled(false);
        this.injector3FullButton.addActionListener(new Injector3FullTestListener(this));

        this.injector3OffButton.setText("Desligar");
        this.injector3OffButton.setEnabled(false);
        this.injector3OffButton.addActionListener(new Injector3OffTestListener(this));

        this.injector4Label.setText("Saída do injetor/Canal 4");
        this.injector4Label.setEnabled(false);

        this.injector4FullButton.setText("100%");
        this.injector4FullButton.setEnabled(false);
        this.injector4FullButton.addActionListener(new Injector4FullTestListener(this));

        this.injector4OffButton.setText("Desligar");
        this.injector4OffButton.setEnabled(false);
        this.injector4OffButton.addActionListener(new Injector4OffTestListener(this));

        // The 50% buttons are configured after all off and 100% buttons, but this order has no
        // visible effect: the layout groups below put 50% between off and 100% in every row.
        this.injector1HalfButton.setText("50%");
        this.injector1HalfButton.setEnabled(false);
        this.injector1HalfButton.addActionListener(new Injector1HalfTestListener(this));

        this.injector2HalfButton.setText("50%");
        this.injector2HalfButton.setEnabled(false);
        this.injector2HalfButton.addActionListener(new Injector2HalfTestListener(this));

        this.injector3HalfButton.setText("50%");
        this.injector3HalfButton.setEnabled(false);
        this.injector3HalfButton.addActionListener(new Injector3HalfTestListener(this));

        this.injector4HalfButton.setText("50%");
        this.injector4HalfButton.setEnabled(false);
        this.injector4HalfButton.addActionListener(new Injector4HalfTestListener(this));

        // Rows 1 to 3 put their labels in one shared column, then a 29 pixel gap, then a column of
        // off, 50%, 100% trios, so those three rows line up. Row 4 is a separate sequence of its
        // own label, a 29 pixel gap and its trio, so its buttons start 29 pixels after its own
        // label rather than after the widest of labels 1 to 3. The trailing container gap can
        // stretch, so spare width collects on the right.
        GroupLayout injectorPanelLayout = new GroupLayout(this.injectorPanel);
        this.injectorPanel.setLayout(injectorPanelLayout);
        injectorPanelLayout.setHorizontalGroup(
                injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(injectorPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(injectorPanelLayout.createSequentialGroup()
                                                .addComponent(this.injector4Label)
                                                .addGap(29, 29, 29)
                                                .addComponent(this.injector4OffButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.injector4HalfButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.injector4FullButton))
                                        .addGroup(injectorPanelLayout.createSequentialGroup()
                                                .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.injector3Label)
                                                        .addComponent(this.injector2Label)
                                                        .addComponent(this.injector1Label))
                                                .addGap(29, 29, 29)
                                                .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(injectorPanelLayout.createSequentialGroup()
                                                                .addComponent(this.injector1OffButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.injector1HalfButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.injector1FullButton))
                                                        .addGroup(injectorPanelLayout.createSequentialGroup()
                                                                .addComponent(this.injector3OffButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.injector3HalfButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.injector3FullButton))
                                                        .addGroup(injectorPanelLayout.createSequentialGroup()
                                                                .addComponent(this.injector2OffButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.injector2HalfButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.injector2FullButton)))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Four rows stacked top to bottom in channel order 1 to 4, each a baseline-aligned
        // parallel group, so label and button text share one baseline; the order of addComponent
        // inside a parallel group does not change positions.
        injectorPanelLayout.setVerticalGroup(
                injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(injectorPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.injector1Label)
                                        .addComponent(this.injector1FullButton)
                                        .addComponent(this.injector1OffButton)
                                        .addComponent(this.injector1HalfButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.injector2Label)
                                        .addComponent(this.injector2FullButton)
                                        .addComponent(this.injector2OffButton)
                                        .addComponent(this.injector2HalfButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.injector3Label)
                                        .addComponent(this.injector3FullButton)
                                        .addComponent(this.injector3OffButton)
                                        .addComponent(this.injector3HalfButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(injectorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.injector4Label)
                                        .addComponent(this.injector4FullButton)
                                        .addComponent(this.injector4OffButton)
                                        .addComponent(this.injector4HalfButton))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Unlike the injector group, the ignition group puts all four labels in one column, so all
        // four button trios start at the same x, 26 pixels past the widest label.
        this.ignitionPanel.setBorder(BorderFactory.createTitledBorder("Teste de saída de ignição"));

        this.ignition1Label.setText("Saída de ignição/Canal 1");
        this.ignition1Label.setEnabled(false);

        this.ignition1OffButton.setText("Desligar");
        this.ignition1OffButton.setEnabled(false);
        this.ignition1OffButton.addActionListener(new Ignition1OffTestListener(this));

        this.ignition1HalfButton.setText("50%");
        this.ignition1HalfButton.setEnabled(false);
        this.ignition1HalfButton.addActionListener(new Ignition1HalfTestListener(this));

        this.ignition1FullButton.setText("100%");
        this.ignition1FullButton.setEnabled(false);
        this.ignition1FullButton.addActionListener(new Ignition1FullTestListener(this));

        this.ignition2Label.setText("Saída de ignição/Canal 2");
        this.ignition2Label.setEnabled(false);

        this.ignition2OffButton.setText("Desligar");
        this.ignition2OffButton.setEnabled(false);
        this.ignition2OffButton.addActionListener(new Ignition2OffTestListener(this));

        this.ignition2HalfButton.setText("50%");
        this.ignition2HalfButton.setEnabled(false);
        this.ignition2HalfButton.addActionListener(new Ignition2HalfTestListener(this));

        this.ignition2FullButton.setText("100%");
        this.ignition2FullButton.setEnabled(false);
        this.ignition2FullButton.addActionListener(new Ignition2FullTestListener(this));

        this.ignition3Label.setText("Saída de ignição/Canal 3");
        this.ignition3Label.setEnabled(false);

        this.ignition3OffButton.setText("Desligar");
        this.ignition3OffButton.setEnabled(false);
        this.ignition3OffButton.addActionListener(new Ignition3OffTestListener(this));

        this.ignition3HalfButton.setText("50%");
        this.ignition3HalfButton.setEnabled(false);
        this.ignition3HalfButton.addActionListener(new Ignition3HalfTestListener(this));

        this.ignition3FullButton.setText("100%");
        this.ignition3FullButton.setEnabled(false);
        this.ignition3FullButton.addActionListener(new Ignition3FullTestListener(this));

        this.ignition4Label.setText("Saída de ignição/Canal 4");
        this.ignition4Label.setEnabled(false);

        this.ignition4OffButton.setText("Desligar");
        this.ignition4OffButton.setEnabled(false);
        this.ignition4OffButton.addActionListener(new Ignition4OffTestListener(this));

        this.ignition4HalfButton.setText("50%");
        this.ignition4HalfButton.setEnabled(false);
        this.ignition4HalfButton.addActionListener(new Ignition4HalfTestListener(this));

        this.ignition4FullButton.setText("100%");
        this.ignition4FullButton.setEnabled(false);
        this.ignition4FullButton.addActionListener(new Ignition4FullTestListener(this));

        GroupLayout ignitionPanelLayout = new GroupLayout(this.ignitionPanel);
        this.ignitionPanel.setLayout(ignitionPanelLayout);
        // The trailing container gap has a preferred size of 356 pixels and a maximum of
        // Short.MAX_VALUE. It therefore adds 356 pixels to this group's preferred width, and since
        // the content panel stretches all three groups to a common width, that widens the column
        // as a whole.
        ignitionPanelLayout.setHorizontalGroup(
                ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(ignitionPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.ignition1Label)
                                        .addComponent(this.ignition2Label)
                                        .addComponent(this.ignition3Label)
                                        .addComponent(this.ignition4Label))
                                .addGap(26, 26, 26)
                                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(ignitionPanelLayout.createSequentialGroup()
                                                .addComponent(this.ignition4OffButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition4HalfButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition4FullButton))
                                        .addGroup(ignitionPanelLayout.createSequentialGroup()
                                                .addComponent(this.ignition3OffButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition3HalfButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition3FullButton))
                                        .addGroup(ignitionPanelLayout.createSequentialGroup()
                                                .addComponent(this.ignition1OffButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition1HalfButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition1FullButton))
                                        .addGroup(ignitionPanelLayout.createSequentialGroup()
                                                .addComponent(this.ignition2OffButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition2HalfButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.ignition2FullButton)))
                                .addContainerGap(356, Short.MAX_VALUE))
        );
        // Vertically the ignition rows follow the same pattern as the injector rows: channels 1 to
        // 4 from top to bottom, each row baseline-aligned.
        ignitionPanelLayout.setVerticalGroup(
                ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(ignitionPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.ignition1Label)
                                        .addComponent(this.ignition1OffButton)
                                        .addComponent(this.ignition1HalfButton)
                                        .addComponent(this.ignition1FullButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.ignition2Label)
                                        .addComponent(this.ignition2OffButton)
                                        .addComponent(this.ignition2HalfButton)
                                        .addComponent(this.ignition2FullButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.ignition3Label)
                                        .addComponent(this.ignition3OffButton)
                                        .addComponent(this.ignition3HalfButton)
                                        .addComponent(this.ignition3FullButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(ignitionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.ignition4Label)
                                        .addComponent(this.ignition4OffButton)
                                        .addComponent(this.ignition4HalfButton)
                                        .addComponent(this.ignition4FullButton))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The three groups are stacked in a single column and each may grow from its default size
        // up to Short.MAX_VALUE, so they are all drawn at the same width, the widest one's or the
        // available width if larger.
        GroupLayout contentPanelLayout = new GroupLayout(this.contentPanel);
        this.contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.startStopPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.injectorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.ignitionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Each group keeps exactly its preferred height, separated by related gaps, and the final
        // container gap takes whatever extra height the content panel has.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.startStopPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.injectorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.ignitionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.startStopPanel.getAccessibleContext().setAccessibleDescription("");

        // The content panel becomes the scroll pane's view, so the three groups scroll together
        // beneath the fixed title bar.
        this.scrollPane.setViewportView(this.contentPanel);

        this.add(this.scrollPane, BorderLayout.CENTER);

        // When the connection is not ready, none of the enable flags change here and the defaults
        // set above stand: start enabled, stop and every channel row disabled.
        if (connection.isReady()) {
            // Prints the raw value of burnSizes[38] to standard output each time the panel is
            // constructed with a ready connection.
            System.out.println("realtime= " + ecuData.burnSizes[38]);
            // Only the exact value 2 opens the panel in the test state; any other value, including
            // 0, takes the else branch and shows the idle state.
            if (ecuData.burnSizes[38] == 2) {
                // Test state: start off, stop on, and all four injector rows and all four ignition
                // rows enabled, the same flags startTestActionPerformed sets.
                this.startTestButton.setEnabled(false);
                this.stopTestButton.setEnabled(true);

                this.injector1Label.setEnabled(true);
                this.injector1OffButton.setEnabled(true);
                this.injector1HalfButton.setEnabled(true);
                this.injector1FullButton.setEnabled(true);

                this.injector2Label.setEnabled(true);
                this.injector2OffButton.setEnabled(true);
                this.injector2HalfButton.setEnabled(true);
                this.injector2FullButton.setEnabled(true);

                this.injector3Label.setEnabled(true);
                this.injector3OffButton.setEnabled(true);
                this.injector3HalfButton.setEnabled(true);
                this.injector3FullButton.setEnabled(true);

                this.injector4Label.setEnabled(true);
                this.injector4OffButton.setEnabled(true);
                this.injector4HalfButton.setEnabled(true);
                this.injector4FullButton.setEnabled(true);

                this.ignition1Label.setEnabled(true);
                this.ignition1OffButton.setEnabled(true);
                this.ignition1HalfButton.setEnabled(true);
                this.ignition1FullButton.setEnabled(true);

                this.ignition2Label.setEnabled(true);
                this.ignition2OffButton.setEnabled(true);
                this.ignition2HalfButton.setEnabled(true);
                this.ignition2FullButton.setEnabled(true);

                this.ignition3Label.setEnabled(true);
                this.ignition3OffButton.setEnabled(true);
                this.ignition3HalfButton.setEnabled(true);
                this.ignition3FullButton.setEnabled(true);

                this.ignition4Label.setEnabled(true);
                this.ignition4OffButton.setEnabled(true);
                this.ignition4HalfButton.setEnabled(true);
                this.ignition4FullButton.setEnabled(true);
            } else {
                // Idle state: start on, stop off, and every row disabled, matching what
                // stopTestActionPerformed sets, so reopening the panel mirrors the last known
                // mode.
                this.startTestButton.setEnabled(true);
                this.stopTestButton.setEnabled(false);

                this.injector1Label.setEnabled(false);
                this.injector1OffButton.setEnabled(false);
                this.injector1HalfButton.setEnabled(false);
                this.injector1FullButton.setEnabled(false);

                this.injector2Label.setEnabled(false);
                this.injector2OffButton.setEnabled(false);
                this.injector2HalfButton.setEnabled(false);
                this.injector2FullButton.setEnabled(false);

                this.injector3Label.setEnabled(false);
                this.injector3OffButton.setEnabled(false);
                this.injector3HalfButton.setEnabled(false);
                this.injector3FullButton.setEnabled(false);

                this.injector4Label.setEnabled(false);
                this.injector4OffButton.setEnabled(false);
                this.injector4HalfButton.setEnabled(false);
                this.injector4FullButton.setEnabled(false);

                this.ignition1Label.setEnabled(false);
                this.ignition1OffButton.setEnabled(false);
                this.ignition1HalfButton.setEnabled(false);
                this.ignition1FullButton.setEnabled(false);

                this.ignition2Label.setEnabled(false);
                this.ignition2OffButton.setEnabled(false);
                this.ignition2HalfButton.setEnabled(false);
                this.ignition2FullButton.setEnabled(false);

                this.ignition3Label.setEnabled(false);
                this.ignition3OffButton.setEnabled(false);
                this.ignition3HalfButton.setEnabled(false);
                this.ignition3FullButton.setEnabled(false);

                this.ignition4Label.setEnabled(false);
                this.ignition4OffButton.setEnabled(false);
                this.ignition4HalfButton.setEnabled(false);
                this.ignition4FullButton.setEnabled(false);
            }
        }
        this.initializing = false; // Inicialização concluída
    }

    static void contentPanelComponentResized(OutputTestPanel panel, ComponentEvent event) {}

    // Só entra no modo de teste com o motor parado (rpm = 0)
    static void startTestActionPerformed(OutputTestPanel panel, ActionEvent event) {
        String[] rpmFields = PropertiesM.getRealtimeValues("rpm");
        // Enters test mode only when the connection is ready and the "rpm" value from
        // ecuData.burnSizes, formatted by ValueConverter.formatScalar, parses to 0. Any other
        // reading leaves every control as it is, with no message. Integer.valueOf throws
        // NumberFormatException when the formatted text is not a plain integer, for example "0.0",
        // and then nothing below runs.
        if (panel.connection.isReady() && Integer.valueOf(ValueConverter.formatScalar(panel.ecuData.burnSizes, "rpm")) == 0) {
            // The code is queued before the controls flip, and both happen in the same click; the
            // shown code does not wait for any reply before enabling the rows.
            panel.connection.queueErase("257");
            panel.startTestButton.setEnabled(false);
            panel.stopTestButton.setEnabled(true);

            // Enables all eight rows in channel order, injectors 1 to 4 then ignition 1 to 4, each
            // as label, off, 50% and 100%.
            panel.injector1Label.setEnabled(true);
            panel.injector1OffButton.setEnabled(true);
            panel.injector1HalfButton.setEnabled(true);
            panel.injector1FullButton.setEnabled(true);

            panel.injector2Label.setEnabled(true);
            panel.injector2OffButton.setEnabled(true);
            panel.injector2HalfButton.setEnabled(true);
            panel.injector2FullButton.setEnabled(true);

            panel.injector3Label.setEnabled(true);
            panel.injector3OffButton.setEnabled(true);
            panel.injector3HalfButton.setEnabled(true);
            panel.injector3FullButton.setEnabled(true);

            panel.injector4Label.setEnabled(true);
            panel.injector4OffButton.setEnabled(true);
            panel.injector4HalfButton.setEnabled(true);
            panel.injector4FullButton.setEnabled(true);

            panel.ignition1Label.setEnabled(true);
            panel.ignition1OffButton.setEnabled(true);
            panel.ignition1HalfButton.setEnabled(true);
            panel.ignition1FullButton.setEnabled(true);

            panel.ignition2Label.setEnabled(true);
            panel.ignition2OffButton.setEnabled(true);
            panel.ignition2HalfButton.setEnabled(true);
            panel.ignition2FullButton.setEnabled(true);

            panel.ignition3Label.setEnabled(true);
            panel.ignition3OffButton.setEnabled(true);
            panel.ignition3HalfButton.setEnabled(true);
            panel.ignition3FullButton.setEnabled(true);

            panel.ignition4Label.setEnabled(true);
            panel.ignition4OffButton.setEnabled(true);
            panel.ignition4HalfButton.setEnabled(true);
            panel.ignition4FullButton.setEnabled(true);
        }
    }

    /**
     * Returns the panel to the idle state only when the connection is ready. If it is not, the
     * click is ignored and the panel stays in the test state, with every channel button still
     * enabled.
     */
    static void stopTestActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            // Start queues "257" and stop queues "256", so the pair of mode codes differ by one.
            panel.connection.queueErase("256");
            panel.startTestButton.setEnabled(true);
            panel.stopTestButton.setEnabled(false);

            // Disables the same 32 components that the start handler enabled, in the same order.
            panel.injector1Label.setEnabled(false);
            panel.injector1OffButton.setEnabled(false);
            panel.injector1HalfButton.setEnabled(false);
            panel.injector1FullButton.setEnabled(false);

            panel.injector2Label.setEnabled(false);
            panel.injector2OffButton.setEnabled(false);
            panel.injector2HalfButton.setEnabled(false);
            panel.injector2FullButton.setEnabled(false);

            panel.injector3Label.setEnabled(false);
            panel.injector3OffButton.setEnabled(false);
            panel.injector3HalfButton.setEnabled(false);
            panel.injector3FullButton.setEnabled(false);

            panel.injector4Label.setEnabled(false);
            panel.injector4OffButton.setEnabled(false);
            panel.injector4HalfButton.setEnabled(false);
            panel.injector4FullButton.setEnabled(false);

            panel.ignition1Label.setEnabled(false);
            panel.ignition1OffButton.setEnabled(false);
            panel.ignition1HalfButton.setEnabled(false);
            panel.ignition1FullButton.setEnabled(false);

            panel.ignition2Label.setEnabled(false);
            panel.ignition2OffButton.setEnabled(false);
            panel.ignition2HalfButton.setEnabled(false);
            panel.ignition2FullButton.setEnabled(false);

            panel.ignition3Label.setEnabled(false);
            panel.ignition3OffButton.setEnabled(false);
            panel.ignition3HalfButton.setEnabled(false);
            panel.ignition3FullButton.setEnabled(false);

            panel.ignition4Label.setEnabled(false);
            panel.ignition4OffButton.setEnabled(false);
            panel.ignition4HalfButton.setEnabled(false);
            panel.ignition4FullButton.setEnabled(false);
        }
    }

    /**
     * Every injector handler follows this shape: a ready check, then one fixed code queued, with
     * no change to any control. Each injector channel owns three consecutive codes in the order
     * 100%, off, 50%: channel 1 uses 513, 514 and 515, and channel n starts at 513 + 3 × (n − 1),
     * so channel 4 uses 522 to 524.
     */
    static void injector1FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("513");
        }
    }

    /**
     * The off code for injector channel 1 is one more than its 100% code (513 + 1 = 514).
     */
    static void injector1OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("514");
        }
    }

    /**
     * Injector channel 2 starts its trio at 516, three past channel 1's 513.
     */
    static void injector2FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("516");
        }
    }

    static void injector2OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("517");
        }
    }

    /**
     * Injector channel 3's 100% code: 513 + 3 × 2 = 519.
     */
    static void injector3FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("519");
        }
    }

    static void injector3OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("520");
        }
    }

    /**
     * Injector channel 4's 100% code: 513 + 3 × 3 = 522, the last trio of the injector range,
     * which ends at 524.
     */
    static void injector4FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("522");
        }
    }

    static void injector4OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("523");
        }
    }

    /**
     * The 50% code for each injector channel is the last of its trio, two more than its 100% code:
     * 513 + 2 = 515 for channel 1.
     */
    static void injector1HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("515");
        }
    }

    static void injector2HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("518");
        }
    }

    static void injector3HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("521");
        }
    }

    /**
     * Injector channel 4's 50% code, 524, is the highest injector code; no handler uses a code
     * between 524 and the first ignition code, 769.
     */
    static void injector4HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("524");
        }
    }

    /**
     * Ignition handlers use the same layout as the injectors, starting from 769: each channel has
     * three consecutive codes in the order 100%, off, 50%. Channel 1 uses 769, 770 and 771, and
     * channel n starts at 769 + 3 × (n − 1). Off is therefore 770 here, even though these handlers
     * appear in the order off, 50%, 100%.
     */
    static void ignition1OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("770");
        }
    }

    static void ignition1HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("771");
        }
    }

    /**
     * Ignition channel 1's 100% code is the first of its trio, 769, one below its off code.
     */
    static void ignition1FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("769");
        }
    }

    /**
     * Ignition channel 2's trio starts at 772, so off is 773.
     */
    static void ignition2OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("773");
        }
    }

    static void ignition2HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("774");
        }
    }

    /**
     * Ignition channel 2's 100% code: 769 + 3 × 1 = 772.
     */
    static void ignition2FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("772");
        }
    }

    /**
     * Ignition channel 3's off code is 776, the middle of its 775 to 777 trio.
     */
    static void ignition3OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("776");
        }
    }

    static void ignition3HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("777");
        }
    }

    /**
     * Ignition channel 3's 100% code: 769 + 3 × 2 = 775.
     */
    static void ignition3FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("775");
        }
    }

    /**
     * Ignition channel 4's off code is 779, the middle of its 778 to 780 trio.
     */
    static void ignition4OffActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("779");
        }
    }

    static void ignition4HalfActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("780");
        }
    }

    /**
     * Ignition channel 4's 100% code: 769 + 3 × 3 = 778. Like every channel handler, it changes no
     * control state, so repeated clicks simply queue the same code again while the connection is
     * ready.
     */
    static void ignition4FullActionPerformed(OutputTestPanel panel, ActionEvent event) {
        if (panel.connection.isReady()) {
            panel.connection.queueErase("778");
        }
    }

}
