package app.gui;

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

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;

/***********************************************************************
 *				classe para o painel de nível do tanque				  *
 ***********************************************************************/
 
/**
 * 
 * Painel com os valores de ADC do nível do tanque.
 *
 */
public final class TankLevelPanel extends JPanel
{
	/********************************************************************
	 * 						variáveis de instância						*	
	 ********************************************************************/
	
	/**
	 * 
	 * Conexão com o firmware.
	 *
	 */
	SerialEcu connection;
	
	/**
	 *
	 * Memória com as configurações.
	 * 
	 */
	EcuMemory settings;
	
	/**
	 * 
	 * Booleano indicando se o painel está sendo inicializado.
	 * É utilizado para que os listeners dos spinners não funcionem
	 * durante a inicialização do painel.
	 * 
	 */
	boolean initializing = true;
	
	/**
	 * 
	 * Label que dá um nome para o componente do spinner de valor ADC com tanque vazio.
	 * 
	 */
	private JLabel emptyAdcLabel;
	
	/**
	 * 
	 * Label que dá um nome para o componente do spinner de valor ADC com tanque cheio.
	 *
	 */
	private JLabel fullAdcLabel;
	
	/**
	 *
	 * Título.
	 *
	 */
	private JLabel titleLabel;
	
	/**
	 * 
	 * Painel que fica dentro de levelWrapper.
	 *
	 */
	private JPanel levelPanel;


	/**
	 * 
	 * Painel que fica dentro do scrollPane e que contém levelPanel.
	 *
	 */
	private JPanel levelWrapper;
	
	/**
	 * 
	 * ScrollPane da tela.
	 * 
	 */
	private JScrollPane scrollPane;
	
	/**
	 * 
	 * Spinner que indica o valor de saída do ADC com o tanque cheio.
	 * 
	 */
	JSpinner fullTankSpinner;
	
	/**
	 * 
	 * Label que dá um nome para o componente do spinner do nível do tanque cheio.
	 * 
	 */
	private JLabel fullTankLabel;
	
	/**
	 * 
	 * Spinner que indica o valor de saída do ADC com o tanque vazio.
	 * 
	 */
	JSpinner emptyTankSpinner;
	
	/**
	 * 
	 * Label que dá um nome para o componente do spinner do nível do tanque vazio.
	 * 
	 */
	private JLabel emptyTankLabel;

	/********************************************************************
	 * 							construtor								*	
	 ********************************************************************/
	
	/**
	 * 
	 * Construtor de um novo objeto TankLevelPanel.
	 * 
	 * @param settings Memória com as configurações do firmware.
	 * 
	 * @param connection Conexão com o firmware.
	 * 
	 */
	public TankLevelPanel(EcuMemory settings, SerialEcu connection)
	{
		// EmptyTankListener and FullTankListener read these package-private fields directly. The
		// fields are set before anything can fire.
		this.settings = settings;
		this.connection = connection;
		//cria componentes
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		levelWrapper = new JPanel();
		levelPanel = new JPanel();
		emptyTankLabel = new JLabel();
		emptyTankSpinner = new JSpinner();
		fullTankLabel = new JLabel();
		fullTankSpinner = new JSpinner();
		emptyAdcLabel = new JLabel();
		fullAdcLabel = new JLabel();
		
		//Monta GUI
		setPreferredSize(new Dimension(770, 450));
		// The title goes in PAGE_START and the scroll pane in CENTER, so the scroll pane takes all
		// the remaining space.
		setLayout(new BorderLayout());

		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setText("    Nível do Tanque");
		titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new Dimension(770, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		scrollPane.setToolTipText("");
		
		levelWrapper.setPreferredSize(new Dimension(760, 342));
		// Size changes of the wrapper go to TankLevelResizeListener, which keeps a reference to this
		// panel.
		levelWrapper.addComponentListener(new TankLevelResizeListener(this));

		levelPanel.setBorder(BorderFactory.createTitledBorder("Nível do Tanque"));
		levelPanel.setMinimumSize(new Dimension(100, 142));
		levelPanel.setName("");

		emptyTankLabel.setText("Valor com tanque vazio");

		emptyTankSpinner.setPreferredSize(new Dimension(130, 22));
		// The listeners are attached before the models are set. initializing stays true until both
		// models are in place, so change events raised during construction write nothing to
		// settings or the ECU.
		emptyTankSpinner.addChangeListener(new EmptyTankListener(this));
		
		fullTankLabel.setText("Valor com tanque cheio");

		fullTankSpinner.setPreferredSize(new Dimension(130, 22));
		fullTankSpinner.addChangeListener(new FullTankListener(this));
		
		emptyAdcLabel.setText("adc");
		
		fullAdcLabel.setText("adc");
		
		// Three columns: labels, spinners, and the "adc" units. Both spinners stretch to one
		// shared column width, and the trailing gap takes any extra width.
		GroupLayout levelPanelLayout = new GroupLayout(levelPanel);
		levelPanel.setLayout(levelPanelLayout);
		levelPanelLayout.setHorizontalGroup(
			levelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(levelPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(levelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(emptyTankLabel)
					.addComponent(fullTankLabel))
				.addGap(72, 72, 72)
				.addGroup(levelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(emptyTankSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(fullTankSpinner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(levelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(fullAdcLabel)
					.addComponent(emptyAdcLabel))
				.addContainerGap(387, Short.MAX_VALUE))
		);
		// Each row aligns its label, spinner and unit on a common baseline.
		levelPanelLayout.setVerticalGroup(
			levelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(levelPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(levelPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(emptyTankLabel)
					.addComponent(emptyTankSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(emptyAdcLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(levelPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(fullTankSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(fullTankLabel)
					.addComponent(fullAdcLabel))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		
		GroupLayout wrapperLayout = new GroupLayout(levelWrapper);
		levelWrapper.setLayout(wrapperLayout);
		wrapperLayout.setHorizontalGroup(
			wrapperLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(wrapperLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(levelPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		// The bottom gap grows with the height, so levelPanel keeps its preferred height at the
		// top.
		wrapperLayout.setVerticalGroup(
			wrapperLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(wrapperLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(levelPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(316, Short.MAX_VALUE))
		);

		levelPanel.getAccessibleContext().setAccessibleDescription("");

		// The wrapper is the viewport view, so its preferred size of 760x342 decides when scroll
		// bars appear.
		scrollPane.setViewportView(levelWrapper);

		add(scrollPane, BorderLayout.CENTER);
		
		//atribui valores ao spinner de tanque vazio
		SpinnerNumberModel spinModel1 = ValueConverter.createSpinnerModel(settings, "niveltanque", "valorTanqueVazio");
		// The model comes from settings under "niveltanque"/"valorTanqueVazio". EmptyTankListener
		// validates and writes with the same keys, so both must stay in step.
		emptyTankSpinner.setModel(spinModel1);
		
		//atribui valores ao spinner de tanque cheio
		SpinnerNumberModel spinModel2 = ValueConverter.createSpinnerModel(settings, "niveltanque", "valorTanqueCheio");
		// Same for "valorTanqueCheio", the keys FullTankListener uses.
		fullTankSpinner.setModel(spinModel2);
		
		//terminou a inicialização com sucesso
		initializing = false;
	}
}
