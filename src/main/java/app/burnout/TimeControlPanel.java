/*
 * Builds the time-control screen: a title bar above a scrollable area holding an enable combo and
 * a table panel with a TableGridPanel and two labels. Settings, dataStore and session sit in
 * package fields so TimeControlActionListener can write the combo choice and toggle the table, and
 * TimeControlAncestorListener can stop its animation. Constructor order matters: the table and
 * labels must exist before the combo gets its model and selection, because selecting fires the
 * action listener, which reads them.
 */
package app.burnout;

import app.ui.MainFrame;
import app.io.SerialEcu;
import app.ecu.EcuMemory;
import widgets.TableGridPanel;
import app.table.ValueConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

import resources.PropertiesM;

/**
 * Displays the time-based traction-control settings on a timed basis.
 */
public final class TimeControlPanel extends JPanel {

	MainFrame session;

	SerialEcu dataStore;

	EcuMemory settings;

	private JLabel titleLabel;

	TableGridPanel tempoTable;

	JLabel rpmLabel = new JLabel("RPM");

	JLabel tempoLabel = new JLabel("Tempo ap\u00f3s Launch(s)");

	private JLabel enableLabel;

	private JScrollPane scrollPane;

	private JPanel controlsPanel;

	private JPanel contentPanel;

	JPanel tablePanel;

	JComboBox enableCombo;

	/**
	 * Stays true until the constructor ends, so the action event fired by the initial selection
	 * sets only the enabled state and writes nothing to settings or dataStore.
	 */
	boolean initializing = true;

	public TimeControlPanel(EcuMemory settings, SerialEcu dataStore, MainFrame session) {
		
		this.settings = settings;

		this.dataStore = dataStore;

		this.session = session;

		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		controlsPanel = new JPanel();
		contentPanel = new JPanel();
		tablePanel = new JPanel();
		enableLabel = new JLabel();
		enableCombo = new JComboBox();

		setPreferredSize(new Dimension(770, 450));
		addAncestorListener(new TimeControlAncestorListener(this));
		setLayout(new BorderLayout());

		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new Font("Tahoma", 1, 18));
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setText("    Controles por Tempo");
		titleLabel.setMaximumSize(new Dimension(2147483647, 2147483647));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new Dimension(770, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		scrollPane.setToolTipText("");

		contentPanel.setPreferredSize(new Dimension(760, 342));
		contentPanel.addComponentListener(new TimeControlResizeListener(this));

		controlsPanel.setBorder(BorderFactory.createTitledBorder("Controles por tempo"));
		controlsPanel.setMinimumSize(new Dimension(100, 142));
		controlsPanel.setName("");

		tablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de RPM para controle por tempo"));
		// Starts disabled; the listener run by the combo selection at the end of the constructor
		// sets the real state.
		tablePanel.setEnabled(false);

		GroupLayout tablePanelLayout = new GroupLayout(tablePanel);
		tablePanel.setLayout(tablePanelLayout);
		tablePanelLayout.setHorizontalGroup(tablePanelLayout.createParallelGroup(
				Alignment.LEADING).addGap(0, 730, 32767));
		tablePanelLayout.setVerticalGroup(tablePanelLayout.createParallelGroup(
				Alignment.LEADING).addGap(0, 97, 32767));

		enableLabel.setText("Habilitar controles por tempo");

		enableCombo.setPreferredSize(new Dimension(130, 22));
		enableCombo.addActionListener(new TimeControlActionListener(this));
		
		GroupLayout controlsPanelLayout = new GroupLayout(controlsPanel);
		controlsPanel.setLayout(controlsPanelLayout);
		controlsPanelLayout.setHorizontalGroup(controlsPanelLayout.createParallelGroup(
				Alignment.LEADING).addGroup(controlsPanelLayout.createSequentialGroup().addContainerGap().addGroup(controlsPanelLayout.createParallelGroup(
						Alignment.LEADING).addComponent(tablePanel, -1, -1, 32767).addGroup(controlsPanelLayout.createSequentialGroup().addComponent(enableLabel).addGap(98, 98,98).addComponent(enableCombo, -2, -1, -2))).addContainerGap()));
		controlsPanelLayout.setVerticalGroup(controlsPanelLayout.createParallelGroup(
				Alignment.LEADING).addGroup(Alignment.TRAILING, controlsPanelLayout.createSequentialGroup().addContainerGap().addGroup(controlsPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(enableLabel).addComponent(
						enableCombo, -2, -1, -2)).addPreferredGap(ComponentPlacement.RELATED).addComponent(
						tablePanel, -2, -1, -2).addContainerGap(-1, 32767)));

		tablePanel.getAccessibleContext().setAccessibleName("Tabela de RPM alvo para controle de tra\u00e7\u00e3o");

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(
				Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(controlsPanel, -1, -1, 32767).addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(
							Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(controlsPanel, -2, -1, -2).addContainerGap(219, 32767)));

		controlsPanel.getAccessibleContext().setAccessibleDescription("");

		scrollPane.setViewportView(contentPanel);

		add(scrollPane, BorderLayout.CENTER);

		tempoTable = new TableGridPanel(settings, dataStore, "controletracao", "tempoControlTrac", "rpmControlTrac", "tempoAposLaunch", session);

		tablePanel.add(tempoTable);

		// Width is cellWidth*columnCount + 2 and height is cellHeight*(rowCount + 1) + 2, one row
		// more than rowCount; with cellWidth 50, 10 columns, cellHeight 20 and 2 rows that gives
		// 502 by 62.
		tempoTable.setBounds(30, 36, tempoTable.cellWidth * tempoTable.columnCount + 2, tempoTable.cellHeight	* (tempoTable.rowCount + 1) + 2);

		tablePanel.add(rpmLabel);

		// Sits 5 pixels right of the table at a quarter of its height; for a 502 by 62 table, x =
		// 537 and y = 36 + 15 = 51.
		rpmLabel.setBounds(30 + tempoTable.getWidth() + 5, 36 + tempoTable.getHeight() / 4, 180, 16);

		tablePanel.add(tempoLabel);
		
		// Integer division runs before the multiply, so a 62-high table gives 62/4*3 = 45 rather
		// than 46, putting this label at y = 81.
		tempoLabel.setBounds(30 + tempoTable.getWidth() + 5, 36 + tempoTable.getHeight() / 4 * 3, 180, 16);

		// Options come from PropertiesM for the same section and key the listener writes, so their
		// order fixes which choice is index 0.
		enableCombo.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("controletracao", "habilitarControlTrac")));
		// setSelectedItem fires an action event, so TimeControlActionListener runs here with
		// initializing still true and matches the table's enabled state to the stored value.
		enableCombo.setSelectedItem(ValueConverter.getDisplayValue(settings, "controletracao", "habilitarControlTrac"));

		// From here on, each combo change is written to settings and, when dataStore is ready,
		// sent on with a restart notice.
		initializing = false;
	}

}
