/*
 * Builds the ignition-compensation screen: a dark title bar above a scrollable area with two
 * titled sections, each wrapping an inner titled panel that holds a TableGridPanel grid and two
 * axis-caption labels. The air-temperature and engine-temperature grids get the same EcuMemory,
 * SerialEcu and MainFrame passed to the constructor and differ only in the string keys each is
 * given. Nested GroupLayouts are set up first. The grids and captions are added last, at absolute
 * bounds computed from each grid's cell size and counts. A PanelAncestorListener stops both grids'
 * animation when the panel leaves its ancestor hierarchy, and a ResizeAdapter watches the content
 * panel.
 */
package ignition;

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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public final class IgnitionPanel extends JPanel {
	
	/**
	 * Kept from the constructor; the grids receive the memory and link arguments directly rather
	 * than through these fields.
	 */
	private SerialEcu dataLink;
	private EcuMemory tuningData;
	private MainFrame ecuConnection;

	/**
	 * Package-private so PanelAncestorListener can reach them to stop their animation; both stay
	 * null until the last steps of the constructor.
	 */
	TableGridPanel airTable;
	TableGridPanel coolantTable;
	private JPanel airTablePanel;
	private JPanel coolantTablePanel;
	private JLabel titleLabel;
	private JPanel contentPanel;
	private JPanel airPanel;
	private JPanel coolantPanel;
	private JScrollPane scrollPane;

	public IgnitionPanel(EcuMemory memory, SerialEcu link, MainFrame connectionView) {
		this.tuningData = memory;
		this.dataLink = link;
		this.ecuConnection = connectionView;

		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		airPanel = new JPanel();
		airTablePanel = new JPanel();
		coolantPanel = new JPanel();
		coolantTablePanel = new JPanel();

		IgnitionPanel thisPanel = this;
		
		thisPanel.setPreferredSize(new Dimension(770, 450));
		// Registered before the grids exist; the listener dereferences airTable and coolantTable
		// on removal, so both must be assigned before any removal event arrives.
		thisPanel.addAncestorListener(new PanelAncestorListener(thisPanel));
		thisPanel.setLayout(new BorderLayout());

		thisPanel.titleLabel.setBackground(new Color(66, 66, 66));
		thisPanel.titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
		thisPanel.titleLabel.setForeground(new Color(255, 255, 255));
		thisPanel.titleLabel.setText("    Compensa\u00E7\u00F5es de igni\u00E7\u00E3o"); // NOI18N
		// The unbounded maximum size lets the title stretch across the whole top edge, and
		// setOpaque is needed because a JLabel does not paint its background otherwise.
		thisPanel.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		thisPanel.titleLabel.setMinimumSize(new Dimension(34, 40));
		thisPanel.titleLabel.setOpaque(true);
		thisPanel.titleLabel.setPreferredSize(new Dimension(770, 40));
		thisPanel.add(thisPanel.titleLabel, BorderLayout.PAGE_START);

		thisPanel.scrollPane.setToolTipText("");

		// An explicit preferred size overrides the one GroupLayout would compute, so the scroll
		// pane offers scroll bars once the visible area is smaller than 760 by 342.
		thisPanel.contentPanel.setPreferredSize(new Dimension(760, 342));
		thisPanel.contentPanel.addComponentListener(new ResizeAdapter(thisPanel));

		thisPanel.airPanel.setBorder(BorderFactory.createTitledBorder("Retardo de igni\u00E7\u00E3o por temperatura do ar"));
		thisPanel.airPanel.setMinimumSize(new Dimension(100, 142));
		thisPanel.airPanel.setName(""); // NOI18N
		thisPanel.airPanel.setPreferredSize(new Dimension(756, 155));

		thisPanel.airTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de retardo de igni\u00E7\u00E3o por temperatura do ar"));

		GroupLayout airTablePanelLayout = new GroupLayout(thisPanel.airTablePanel);
		thisPanel.airTablePanel.setLayout(airTablePanelLayout);
		// This GroupLayout holds only a stretchable gap, preferred 716 by 97, which gives the
		// inner panel its preferred size; the grid and captions added later are not placed in
		// these groups.
		airTablePanelLayout.setHorizontalGroup(airTablePanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 716, Short.MAX_VALUE));
		airTablePanelLayout.setVerticalGroup(airTablePanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 97, Short.MAX_VALUE));

		GroupLayout airPanelLayout = new GroupLayout(thisPanel.airPanel);
		thisPanel.airPanel.setLayout(airPanelLayout);
		// Horizontally the inner panel fills the section between container gaps; vertically it
		// keeps its preferred height and the trailing gap absorbs any extra space.
		airPanelLayout.setHorizontalGroup(airPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(airPanelLayout.createSequentialGroup().addContainerGap().addComponent(thisPanel.airTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		airPanelLayout.setVerticalGroup(airPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(airPanelLayout.createSequentialGroup().addContainerGap()
				.addComponent(thisPanel.airTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		thisPanel.coolantPanel.setBorder(BorderFactory.createTitledBorder("Compensa\u00E7\u00E3o por temperatura do motor"));

		thisPanel.coolantTablePanel.setBorder(BorderFactory.createTitledBorder("Tabela de compensa\u00E7\u00E3o por temperatura do motor"));

		GroupLayout coolantTablePanelLayout = new GroupLayout(thisPanel.coolantTablePanel);
		thisPanel.coolantTablePanel.setLayout(coolantTablePanelLayout);
		// Same scheme as the air table panel but with zero preferred width, so this panel's width
		// comes from the section around it.
		coolantTablePanelLayout.setHorizontalGroup(coolantTablePanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));
		coolantTablePanelLayout.setVerticalGroup(coolantTablePanelLayout.createParallelGroup(Alignment.LEADING).addGap(0, 97, Short.MAX_VALUE));

		GroupLayout coolantPanelLayout = new GroupLayout(thisPanel.coolantPanel);
		thisPanel.coolantPanel.setLayout(coolantPanelLayout);
		coolantPanelLayout.setHorizontalGroup(coolantPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(coolantPanelLayout.createSequentialGroup().addContainerGap().addComponent(thisPanel.coolantTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
		coolantPanelLayout.setVerticalGroup(coolantPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(coolantPanelLayout.createSequentialGroup().addContainerGap()
				.addComponent(thisPanel.coolantTablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		GroupLayout contentPanelLayout = new GroupLayout(thisPanel.contentPanel);
		thisPanel.contentPanel.setLayout(contentPanelLayout);
		// Both sections share one column that stretches to the content width. Vertically they
		// stack at their preferred heights with a related gap between them, and the final gap of
		// at least 20 takes any remaining height.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(thisPanel.airPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(thisPanel.coolantPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(thisPanel.airPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(thisPanel.coolantPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(20, Short.MAX_VALUE)));

		thisPanel.airPanel.getAccessibleContext().setAccessibleDescription(""); // NOI18N

		thisPanel.scrollPane.setViewportView(thisPanel.contentPanel);

		thisPanel.add(thisPanel.scrollPane, BorderLayout.CENTER);

		// Besides the shared memory, link and frame, the grid gets four keys; the first is the
		// same as the coolant grid's, and the other three differ.
		airTable = new TableGridPanel(memory, link, "compensignicao", "tempAr", "compensacaoPontoTempAr", "iat", this.ecuConnection);
		airTablePanel.add(airTable);
		// Absolute bounds at (30, 36): the width is cellWidth*columnCount+2 and the height covers
		// rowCount+1 rows plus 2. For example, cellWidth 50 with 8 columns, and cellHeight 25 with
		// rowCount 1, gives 402 by 52. These bounds must be set before the captions below read
		// getWidth and getHeight, which would otherwise be 0.
		airTable.setBounds(30, 36, (airTable.cellWidth*airTable.columnCount+2), (airTable.cellHeight*(airTable.rowCount+1))+2);
		
		JLabel airTableZAxisDesc = new JLabel("Retardo de ponto(graus)");
		airTablePanel.add(airTableZAxisDesc);
		// The caption sits 5 pixels right of the grid, a quarter of the way down it; for a grid
		// 102 high, integer division gives y = 36+25 = 61.
		airTableZAxisDesc.setBounds(30+airTable.getWidth()+5, 36+airTable.getHeight()/4, 180, 16);
		
		JLabel airTableYAxisDesc = new JLabel("Temperatura do ar(\u00BAC)");
		airTablePanel.add(airTableYAxisDesc);
		// Integer division runs before the multiplication, so a grid 102 high gives 102/4 = 25,
		// then 25*3 = 75, and y = 111 rather than 112.5.
		airTableYAxisDesc.setBounds(30+airTable.getWidth()+5, 36+airTable.getHeight()/4*3, 180, 16);
		
		coolantTable = new TableGridPanel(memory, link, "compensignicao", "tempMotor", "compensacaoPontoTempMotor", "coolant", this.ecuConnection);
		coolantTablePanel.add(coolantTable);
		// Same sizing formula as the air grid, so both grids and their captions sit at the same
		// offsets inside their panels.
		coolantTable.setBounds(30, 36, (coolantTable.cellWidth*coolantTable.columnCount+2), (coolantTable.cellHeight*(coolantTable.rowCount+1))+2);

		JLabel coolantTableZAxisDesc = new JLabel("Compensação de ponto(graus)");
		coolantTablePanel.add(coolantTableZAxisDesc);
		coolantTableZAxisDesc.setBounds(30+coolantTable.getWidth()+5, 36+coolantTable.getHeight()/4, 180, 16);

		JLabel coolantTableYAxisDesc = new JLabel("Temperatura do motor(\u00BAC)");
		coolantTablePanel.add(coolantTableYAxisDesc);
		coolantTableYAxisDesc.setBounds(30+coolantTable.getWidth()+5, 36+coolantTable.getHeight()/4*3, 180, 16);

	}

}
