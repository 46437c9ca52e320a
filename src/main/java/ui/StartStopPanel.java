/*
 * Builds the Swing tab for the engine start/stop setting: one spinner, labelled "Parar motor de
 * partida acima", inside a titled box in a scroll pane. The spinner's model comes from config, key
 * "startstopengine.pararMotorPartidaAcima", and a StartStopChangeListener handles its edits. That
 * listener reads the package-private config, mainWindow, initializing and stopRpmSpinner fields
 * directly, so the constructor must set initializing before adding the listener and clear it only
 * after the model is installed.
 */
package ui;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

public final class StartStopPanel extends JPanel
{
    /**
     * Connection whose isReady() decides whether StartStopChangeListener sends an edited value.
     */
    SerialEcu mainWindow;
    /**
     * Source of the spinner model and the target of each validated edit.
     */
    EcuMemory config;
    /**
     * True for the whole constructor; the listener ignores changes until it is cleared.
     */
    boolean initializing;
    
    public StartStopPanel(final EcuMemory config, final SerialEcu mainWindow) {
        // Set first, before the listener is attached below, so no setup event writes to config.
        this.initializing = true;
        this.config = config;
        this.mainWindow = mainWindow;
        final StartStopPanel panel = this;
        this.titleLabel = new JLabel();
        panel.scrollPane = new JScrollPane();
        panel.contentPanel = new JPanel();
        panel.outputPanel = new JPanel();
        panel.engineStopLabel = new JLabel();
        panel.stopRpmSpinner = new JSpinner();
        panel.rpmLabel = new JLabel();
        // Same 770x450 size, BorderLayout and dark title bar as the air-conditioner tab.
        this.setPreferredSize(new Dimension(770, 450));
        this.setLayout(new BorderLayout());
        panel.titleLabel.setBackground(new Color(66, 66, 66));
        panel.titleLabel.setFont(new Font("Tahoma", 1, 18));
        panel.titleLabel.setForeground(new Color(255, 255, 255));
        panel.titleLabel.setText("    Start/Stop motor");
        panel.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        panel.titleLabel.setMinimumSize(new Dimension(34, 40));
        panel.titleLabel.setOpaque(true);
        panel.titleLabel.setPreferredSize(new Dimension(770, 40));
        // "First" is BorderLayout.PAGE_START, so the title sits across the top.
        this.add(panel.titleLabel, "First");
        panel.scrollPane.setToolTipText("");
        panel.contentPanel.setPreferredSize(new Dimension(760, 342));
        // Registers a StartStopResizeAdapter, whose componentResized method is empty.
        panel.contentPanel.addComponentListener(new StartStopResizeAdapter(panel));
        panel.outputPanel.setBorder(BorderFactory.createTitledBorder("Configurações da saída para Start/Stop motor"));
        panel.outputPanel.setMinimumSize(new Dimension(100, 142));
        panel.outputPanel.setName("");
        panel.engineStopLabel.setText("Parar motor de partida acima");
        panel.stopRpmSpinner.setPreferredSize(new Dimension(130, 22));
        // The listener is attached before the model is set, which the initializing guard covers.
        panel.stopRpmSpinner.addChangeListener(new StartStopChangeListener(panel));
        panel.rpmLabel.setText("rpm");
        final GroupLayout outputLayout = new GroupLayout(panel.outputPanel);
        panel.outputPanel.setLayout(outputLayout);
        // Label, a fixed 63-pixel gap, the spinner at its preferred size, then the "rpm" unit; the
        // trailing gap of 365 up to Short.MAX_VALUE takes extra width.
        outputLayout.setHorizontalGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(outputLayout.createSequentialGroup().addContainerGap().addComponent(panel.engineStopLabel).addGap(63, 63, 63).addComponent(panel.stopRpmSpinner, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel.rpmLabel).addContainerGap(365, 32767)));
        outputLayout.setVerticalGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(outputLayout.createSequentialGroup().addContainerGap().addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(panel.engineStopLabel).addComponent(panel.stopRpmSpinner, -2, -1, -2).addComponent(panel.rpmLabel)).addContainerGap(-1, 32767)));
        final GroupLayout altLayout = new GroupLayout(panel.contentPanel);
        panel.contentPanel.setLayout(altLayout);
        altLayout.setHorizontalGroup(altLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(altLayout.createSequentialGroup().addContainerGap().addComponent(panel.outputPanel, -1, -1, 32767).addContainerGap()));
        // The output box stays at its preferred height at the top, and a bottom gap of at least
        // 345 absorbs the remaining height.
        altLayout.setVerticalGroup(altLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(altLayout.createSequentialGroup().addContainerGap().addComponent(panel.outputPanel, -2, -1, -2).addContainerGap(345, 32767)));
        panel.outputPanel.getAccessibleContext().setAccessibleDescription("");
        panel.scrollPane.setViewportView(panel.contentPanel);
        this.add(panel.scrollPane, "Center");
        // The model's value and limits come from config for
        // "startstopengine.pararMotorPartidaAcima", the same key the listener validates and
        // writes.
        final SpinnerNumberModel stopRpmModel = ValueConverter.createSpinnerModel(config, "startstopengine", "pararMotorPartidaAcima");
        this.stopRpmSpinner.setModel(stopRpmModel);
        // Cleared last, so only edits after construction reach config and the ECU.
        this.initializing = false;
    }
    
    /**
     * Package-private so that StartStopChangeListener can read and correct its value.
     */
    JSpinner stopRpmSpinner;
    private JLabel rpmLabel;
    private JLabel engineStopLabel;
    private JLabel titleLabel;
    private JPanel contentPanel;
    private JPanel outputPanel;
    private JScrollPane scrollPane;
}
