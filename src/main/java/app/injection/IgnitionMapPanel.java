/*
 * Builds the ignition map screen: a title bar over a split pane whose left side holds a 16x16
 * table editor, and whose right side holds a surface plot of the same data. The load source read
 * from config picks the vertical axis label. Package-level fields are shared with helper
 * listeners: IgnitionMapResizeListener positions the grid, labels and button, because gridPanel
 * has no layout manager. IgnitionMapAncestorListener stops the grid's worker, and
 * GenerateIgnitionMapListener reads config, settings and data.
 */
package app.injection;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class IgnitionMapPanel extends javax.swing.JPanel {

	/**
	 * Public so GenerateIgnitionMapListener can pass it to the map generator.
	 */
	public EcuMemory config;

	public CalibrationMap data;

	public SerialEcu settings;

	/**
	 * Set in the constructor before any listener can fire; the resize and ancestor listeners
	 * dereference it directly.
	 */
	TableEditorPanel grid;

	private MainFrame context;

	JLabel mapTypeLabel;

	JLabel rpmLabel;

	JButton generateButton;

	/**
	 * Static, so each new panel replaces the reference held by earlier instances.
	 */
	private static javax.swing.JLabel titleLabel;

	JPanel gridPanel;
	private javax.swing.JPanel legendPanel;

	/**
	 * Also static and replaced on each construction; any outside code using it sees only the most
	 * recently built panel's split pane.
	 */
	public static javax.swing.JSplitPane splitPane;

	public IgnitionMapPanel(EcuMemory config, SerialEcu settings, CalibrationMap data, MainFrame context) {
		this.config = config;
		this.settings = settings;
		this.data = data;
		this.context = context;

		titleLabel = new javax.swing.JLabel();
		splitPane = new javax.swing.JSplitPane();
		gridPanel = new javax.swing.JPanel();
		legendPanel = new javax.swing.JPanel();

		setMinimumSize(new java.awt.Dimension(100, 100));
		setName("");
		setPreferredSize(new java.awt.Dimension(738, 453));
		addAncestorListener(new IgnitionMapAncestorListener(this));
		setLayout(new BorderLayout());

		titleLabel.setBackground(new java.awt.Color(66, 66, 66));
		titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setForeground(new java.awt.Color(255, 255, 255));
		titleLabel.setText("    Mapa de ignição");
		titleLabel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new java.awt.Dimension(172, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new java.awt.Dimension(738, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		splitPane.setDividerLocation(515);
		splitPane.setToolTipText("");
		splitPane.setContinuousLayout(false);

		gridPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		gridPanel.addComponentListener(new IgnitionMapResizeListener(this));
		// With no layout manager, children get positions only from IgnitionMapResizeListener;
		// until the first resize they sit at the origin.
		gridPanel.setLayout(null);
		splitPane.setLeftComponent(gridPanel);

		legendPanel.setLayout(new BorderLayout());
		splitPane.setRightComponent(legendPanel);
		add(splitPane, BorderLayout.CENTER);

		// The load source decides both the table editor's mode and the axis label below.
		String loadSource = ValueConverter.getDisplayValue(config, "configsignicao", "fonteCarga");
		this.grid = new TableEditorPanel(this.settings, data, context, loadSource, 16, 16);
		gridPanel.add(this.grid);

		// Literal-first equals means a null load source falls to the TPS branch instead of
		// throwing.
		if ("MAP".equals(loadSource)) {
			// The HTML breaks stack one letter per line, so a 10x60 label reads vertically beside
			// the grid.
			this.mapTypeLabel = new JLabel("<HTML>k<br>P<br>a</HTML>");
			final Font newFont = new Font(this.mapTypeLabel.getFont().getFontName(), Font.PLAIN, 14);
			this.mapTypeLabel.setFont(newFont);
			this.mapTypeLabel.setSize(10, 60);
		} else {
			this.mapTypeLabel = new JLabel("<HTML>T<br>P<br>S</HTML>");
			final Font newFont = new Font(this.mapTypeLabel.getFont().getFontName(), Font.PLAIN, 14);
			this.mapTypeLabel.setFont(newFont);
			this.mapTypeLabel.setSize(10, 60);
		}
		gridPanel.add(this.mapTypeLabel);

		this.rpmLabel = new JLabel("RPM");
		final Font xFont = new Font(this.rpmLabel.getFont().getFontName(), Font.PLAIN, 14);
		this.rpmLabel.setFont(xFont);
		// Sizing the label to the measured text width lets the resize listener center it by
		// subtracting half its width.
		final FontMetrics fontMetrics = this.rpmLabel.getFontMetrics(xFont);
		final int width = fontMetrics.stringWidth("RPM");
		this.rpmLabel.setSize(width, 15);
		gridPanel.add(this.rpmLabel);

		this.generateButton = new JButton("Gerar Mapa");
		// Fixed size; the resize listener places it 15 pixels below the grid.
		this.generateButton.setSize(100, 20);
		this.generateButton.addActionListener(new GenerateIgnitionMapListener(this));
		gridPanel.add(this.generateButton);

		// Receives the same data object, dimensions and grid as the table, so both views show one
		// map.
		legendPanel.add(new app.plot.SurfacePanel(data, 16, 16, this.grid), BorderLayout.CENTER);

		splitPane.setContinuousLayout(false);
	}

}
