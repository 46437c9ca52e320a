/*
 * Builds the injection map screen: a titled split pane with a 16x16 table editor on the left and a
 * surface plot, kept in legendView, on the right. The "fonteCarga" entry under "configsinjecao"
 * decides the editor mode and the vertical axis label. InjectionMapResizeListener positions the
 * grid and labels in the null-layout grid panel, and InjectionMapAncestorListener stops the grid's
 * worker. There is no generate button.
 */
package app.injection;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.plot.SurfacePanel;
import app.table.ValueConverter;
import app.ui.MainFrame;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class SecondaryInjectionMapPanel extends JPanel {

	private EcuMemory config;

	/**
	 * Used without null checks by both helper listeners.
	 */
	TableEditorPanel grid;

	private CalibrationMap data;

	/**
	 * Holds the plot that is added to legendPanel; it is assigned only in the constructor.
	 */
	private SurfacePanel legendView;

	private SerialEcu settings;

	private MainFrame context;

	JLabel mapTypeLabel;

	JLabel rpmLabel;

	/**
	 * Static, so constructing another instance overwrites it.
	 */
	private static JLabel titleLabel;

	JPanel gridPanel;
	private JPanel legendPanel;

	/**
	 * Static and reassigned each construction; outside readers see only the latest instance's
	 * split pane.
	 */
	public static JSplitPane splitPane;

	public SecondaryInjectionMapPanel(EcuMemory config, SerialEcu settings, CalibrationMap data, MainFrame context) {
		this.config = config;
		this.settings = settings;
		this.context = context;
		this.data = data;

		titleLabel = new javax.swing.JLabel();
		splitPane = new JSplitPane();
		gridPanel = new javax.swing.JPanel();
		legendPanel = new javax.swing.JPanel();

		setMinimumSize(new java.awt.Dimension(100, 100));
		setName("");
		setPreferredSize(new java.awt.Dimension(738, 453));
		addAncestorListener(new InjectionMapAncestorListener(this));
		setLayout(new BorderLayout());

		titleLabel.setBackground(new java.awt.Color(66, 66, 66));
		titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setForeground(new java.awt.Color(255, 255, 255));
		titleLabel.setText("    Mapa de injeção");
		titleLabel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new java.awt.Dimension(172, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new java.awt.Dimension(738, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		splitPane.setDividerLocation(515);
		splitPane.setToolTipText("");
		splitPane.setContinuousLayout(false);

		gridPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		gridPanel.addComponentListener(new InjectionMapResizeListener(this));
		// No layout manager, so InjectionMapResizeListener is the only thing that places the
		// children.
		gridPanel.setLayout(null);
		splitPane.setLeftComponent(gridPanel);

		legendPanel.setLayout(new BorderLayout());
		splitPane.setRightComponent(legendPanel);
		add(splitPane, BorderLayout.CENTER);

		// Unlike the lambda and second-bank panels, this reads "fonteCarga", as the ignition panel
		// does, but under "configsinjecao".
		String loadSource = ValueConverter.getDisplayValue(config, "configsinjecao", "fonteCarga");
		this.grid = new TableEditorPanel(this.settings, data, context, loadSource, 16, 16);
		gridPanel.add(this.grid);

		// A null load source takes the TPS branch because equals is called on the literal.
		if ("MAP".equals(loadSource)) {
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
		// Measuring the text lets the label be exactly as wide as "RPM", which the resize listener
		// uses to center it.
		final FontMetrics fontMetrics = this.rpmLabel.getFontMetrics(xFont);
		final int width = fontMetrics.stringWidth("RPM");
		this.rpmLabel.setSize(width, 15);

		gridPanel.add(this.rpmLabel);

		// The plot shares data, the 16x16 size and the grid with the table editor.
		this.legendView = new app.plot.SurfacePanel(data, 16, 16, this.grid);
		legendPanel.add(this.legendView, BorderLayout.CENTER);

		splitPane.setContinuousLayout(false);
	}
}
