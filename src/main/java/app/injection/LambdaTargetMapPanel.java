/*
 * Builds the lambda target map screen: a titled split pane with a 16x16 table editor on the left
 * and a surface plot of the same data on the right. The control algorithm read from config selects
 * the table mode and the vertical axis label. TargetMapResizeListener positions the grid, labels
 * and button in the null-layout grid panel, TargetMapAncestorListener stops the grid's worker, and
 * GenerateTargetMapListener reads config, settings and data to regenerate the map.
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
import javax.swing.JSplitPane;

public final class LambdaTargetMapPanel extends javax.swing.JPanel {

	/**
	 * Public for GenerateTargetMapListener, which passes it to MapGenerator.generateTargetMap.
	 */
	public EcuMemory config;

	/**
	 * Created in the constructor; the resize and ancestor listeners use it without null checks.
	 */
	TableEditorPanel grid; // Tabela

	/**
	 * Final, and handed to both the table editor and the surface plot, so both edit and show one
	 * object.
	 */
	final CalibrationMap data;

	public SerialEcu settings;

	private MainFrame context;

	JLabel mapTypeLabel;

	JLabel rpmLabel;

	JButton generateButton;

	/**
	 * Static, so building another panel overwrites this reference.
	 */
	private static javax.swing.JLabel titleLabel;

	JPanel gridPanel;
	private javax.swing.JPanel legendPanel;

	/**
	 * Static and reassigned on every construction; outside readers get the latest panel's split
	 * pane.
	 */
	public static JSplitPane splitPane;

	public LambdaTargetMapPanel(EcuMemory config, SerialEcu settings, CalibrationMap data, MainFrame context) {
		this.config = config;
		this.settings = settings;
		this.context = context;
		this.data = data;

		titleLabel = new javax.swing.JLabel();
		splitPane = new javax.swing.JSplitPane();
		gridPanel = new javax.swing.JPanel();
		legendPanel = new javax.swing.JPanel();

		setMinimumSize(new java.awt.Dimension(100, 100));
		setName("");
		setPreferredSize(new java.awt.Dimension(738, 453));
		addAncestorListener(new TargetMapAncestorListener(this));
		setLayout(new BorderLayout());

		titleLabel.setBackground(new java.awt.Color(66, 66, 66));
		titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setForeground(new java.awt.Color(255, 255, 255));
		titleLabel.setText("    Mapa alvo lambda");
		titleLabel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new java.awt.Dimension(172, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new java.awt.Dimension(738, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		splitPane.setDividerLocation(515);
		splitPane.setToolTipText("");
		splitPane.setContinuousLayout(false);

		gridPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		gridPanel.addComponentListener(new TargetMapResizeListener(this));
		// No layout manager: TargetMapResizeListener sets every child's position, so before the
		// first resize they stay at the origin.
		gridPanel.setLayout(null);
		splitPane.setLeftComponent(gridPanel);

		legendPanel.setLayout(new BorderLayout());
		splitPane.setRightComponent(legendPanel);
		add(splitPane, BorderLayout.CENTER);

		// Unlike the other panels, this reads "algoritmoControle" rather than "fonteCarga", and
		// the result drives both the editor and the label.
		String controlAlgorithm = ValueConverter.getDisplayValue(config, "configsinjecao", "algoritmoControle");
		this.grid = new TableEditorPanel(this.settings, data, context, controlAlgorithm, 16, 16);
		gridPanel.add(this.grid);

		// A null value takes the TPS branch because equals is called on the literal.
		if ("MAP".equals(controlAlgorithm)) {
			// Line breaks stack the letters so the narrow 10x60 label reads top to bottom.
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
		// Measuring the text gives the label its exact width, so the resize listener can center it
		// on the panel.
		final FontMetrics fontMetrics = this.rpmLabel.getFontMetrics(xFont);
		final int width = fontMetrics.stringWidth("RPM");
		this.rpmLabel.setSize(width, 15);
		gridPanel.add(this.rpmLabel);

		this.generateButton = new JButton("Gerar Mapa");
		this.generateButton.setSize(100, 20);
		// The generate listener gets this panel so it can reach config, settings and data and
		// repaint afterwards.
		this.generateButton.addActionListener(new GenerateTargetMapListener(this));
		gridPanel.add(this.generateButton);

		// Shares data, the 16x16 size and the grid with the table editor.
		legendPanel.add(new app.plot.SurfacePanel(data, 16, 16, grid), BorderLayout.CENTER);

		splitPane.setContinuousLayout(false);
	}

}
