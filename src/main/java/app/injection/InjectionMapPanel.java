/*
 * Builds the injection map screen: a title bar above a split pane. The left side holds the
 * editable table grid sized 16 by 16, its axis labels and a generate button; the right side holds
 * a SurfacePanel built on the same map and grid. The left side is positioned absolutely, and
 * ResizeRelay recomputes that layout on every resize. The load axis label follows the control
 * algorithm read from the engine configuration.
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class InjectionMapPanel extends JPanel
{
	public EcuMemory engineConfig;
	TableEditorPanel mapGrid;
	public CalibrationMap mapData;
	private SurfacePanel tablePanel;
	public SerialEcu controller;
	private MainFrame resourceOwner;
	JLabel loadLabel;
	JLabel ignTableResLabel;
	JButton planarWrap;
	private static JLabel debugLabel;
	JPanel leftPanel;
	private JPanel rightPanel;
	public static JSplitPane splitPane;
	
	public InjectionMapPanel(final EcuMemory config, final SerialEcu control, CalibrationMap map, MainFrame owner)
	{		
		this.engineConfig = config;
		this.controller = control;
		this.resourceOwner = owner;
		this.mapData = map;
		
		// debugLabel and splitPane are static, so each new panel replaces the instances held by
		// any earlier one.
		debugLabel = new JLabel();
		splitPane = new JSplitPane();
		this.leftPanel = new JPanel();
		this.rightPanel = new JPanel();
			
		this.setMinimumSize(new Dimension(100, 100));
		this.setName("");
		this.setPreferredSize(new Dimension(738, 453));
		// Removing this panel, or an ancestor, from its window stops the grid's worker.
		this.addAncestorListener(new AncestorRemovedRelay(this));
		this.setLayout(new BorderLayout());
		
		debugLabel.setBackground(new Color(66, 66, 66));
		debugLabel.setFont(new Font("Tahoma", 1, 18));
		debugLabel.setForeground(new Color(255, 255, 255));
		debugLabel.setText("    Mapa de injeção");
		debugLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		debugLabel.setMinimumSize(new Dimension(172, 40));
		debugLabel.setOpaque(true);
		debugLabel.setPreferredSize(new Dimension(738, 40));
		
		
		this.add(debugLabel, BorderLayout.PAGE_START);
		
		splitPane.setDividerLocation(515);
		splitPane.setToolTipText("");
		splitPane.setContinuousLayout(false);
		
		this.leftPanel.setBorder(BorderFactory.createEtchedBorder());
		this.leftPanel.addComponentListener(new ResizeRelay(this));
		// With a null layout, every child needs an explicit size, set below, and its position
		// comes only from ResizeRelay.
		this.leftPanel.setLayout(null);
		
		splitPane.setLeftComponent(this.leftPanel);
		
		this.rightPanel.setLayout(new BorderLayout());
		splitPane.setRightComponent(this.rightPanel);
		
		this.add(splitPane, BorderLayout.CENTER);
		
		
		// The display value of the control algorithm decides both the grid's mode and which load
		// unit the vertical axis label shows.
		String algoritmoControle = ValueConverter.getDisplayValue(engineConfig, "configsinjecao", "algoritmoControle");
				
		this.mapGrid = new TableEditorPanel(this.controller, this.mapData, this.resourceOwner, algoritmoControle, 16, 16);
		this.leftPanel.add(this.mapGrid);
		
		// Only the exact string "MAP" selects a kPa label; any other value, including null, gives
		// TPS. The HTML line breaks stack the letters vertically.
		if("MAP".equals(algoritmoControle))
		{
			this.loadLabel = new JLabel("<HTML>k<br>P<br>a</HTML>");
			Font loadLabelFont = new Font(this.loadLabel.getFont().getFontName(), Font.PLAIN, 14);
			this.loadLabel.setFont(loadLabelFont);
			this.loadLabel.setSize(10, 60);
		}
		else
		{
			this.loadLabel = new JLabel("<HTML>T<br>P<br>S</HTML>");
			Font loadLabelFont = new Font(this.loadLabel.getFont().getFontName(), Font.PLAIN, 14);
			this.loadLabel.setFont(loadLabelFont);
			this.loadLabel.setSize(10, 60);
		}
		
		
		this.leftPanel.add(this.loadLabel);
		
		this.ignTableResLabel = new JLabel("RPM");
		Font ignTableResLabelFont = new Font(this.ignTableResLabel.getFont().getFontName(), Font.PLAIN, 14);
		this.ignTableResLabel.setFont(ignTableResLabelFont);
		// The RPM label is sized to its measured text width so ResizeRelay can center it
		// horizontally.
		FontMetrics fm = this.ignTableResLabel.getFontMetrics(ignTableResLabelFont);
		int sw = fm.stringWidth("RPM");
		this.ignTableResLabel.setSize(sw, 15);
		this.leftPanel.add(this.ignTableResLabel);
		
		this.planarWrap = new JButton("Gerar Mapa");
		this.planarWrap.setSize(100, 20);
		this.planarWrap.addActionListener(new GenerateMapListener(this));
		this.leftPanel.add(this.planarWrap);
		
		this.tablePanel = new SurfacePanel(this.mapData, 16, 16, this.mapGrid);
		this.rightPanel.add(this.tablePanel, BorderLayout.CENTER);
		
		InjectionMapPanel.splitPane.setContinuousLayout(false);
	}
	
	
	
	
}
