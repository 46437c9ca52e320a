/*
 * Builds a Swing panel for two user outputs, each with an output choice, an activation delay in
 * seconds, an output condition and two comparison rows (condition A and condition B). The
 * constructor first scans PropertiesM.getOutputEntries to decide whether each output is enabled,
 * using values ValueConverter reads from EcuMemory. It then fills every combo and spinner from
 * that memory and greys out the fields of an output that is off, all while initializing is true so
 * the handlers write nothing back. After construction, each handler writes the edited value into
 * EcuMemory and, only when SerialEcu reports ready, sends the matching block. The two
 * output-condition handlers also switch their condition B row on or off.
 */
package ui;

import app.ui.MainFrame;
import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import resources.PropertiesM;

public final class OutputPanel extends JPanel {
	/**
	 * Link the handlers send blocks through, but only when isReady() is true. Edits made while it
	 * is not ready change ecu alone and are not sent later by this class.
	 */
	SerialEcu serial;
	/**
	 * Local memory image. Every control is read from it during construction, and every handler
	 * writes to it before any serial send.
	 */
	EcuMemory ecu;
    /**
     * Used only by outputCondBox1ActionPerformed, to show the restart notice after condition 1 has
     * been sent.
     */
    MainFrame mainFrame;
    
	/**
	 * True for the whole constructor body, and every handler checks it. Filling the controls with
	 * setSelectedItem fires their action listeners, and without this guard those listeners would
	 * write the values just read back into ecu and over serial. It is cleared only as the
	 * constructor's last step.
	 */
	boolean initializing = true;
	
	/**
	 * Decided once, in the constructor, from the output entries, and left false (the default)
	 * unless an entry turns it on. It is read again by outputCondBox1ActionPerformed each time
	 * that handler runs, to gate the condition B row.
	 */
	boolean enableSaidaUsuario1 = false;
	/**
	 * Same as the output 1 flag, but for output 2. It gates the output 2 fields at construction
	 * and the condition B row in outputCondBox2ActionPerformed.
	 */
	boolean enableSaidaUsuario2 = false;

	
	/**
	 * Order matters here. initComponents must create the controls before any model is set on them.
	 * The enable flags must be known before outputCondBox1 and outputCondBox2 receive their
	 * selection, because setSelectedItem fires their handlers, and those read the flags to enable
	 * or disable condition B.
	 */
	public OutputPanel(EcuMemory ecu, SerialEcu serial, MainFrame mainFrame) {
		this.ecu = ecu;
		this.serial = serial;
        this.mainFrame = mainFrame;
		initComponents();

    		// Verifica quais saídas do usuário estão habilitadas
    		List<String[]> confsEcu = PropertiesM.getOutputEntries();
    		// Each entry is a String array: [1] names the output, and [2] and [3] hold a
    		// "table.field" reference, or a single space when blank. Entries whose [1] is neither
    		// user output are skipped. Each matching entry assigns its flag, so when an output has
    		// several entries, the last one processed decides.
    		for (int i = 0; i < confsEcu.size(); i++) { // Todas as config da central
    			System.out.println(confsEcu.get(i)[1]);

    			// Cases: [2] set means [2]'s combo index must be above 0 and [3]'s value must be
    			// in the accepted list; [2] blank and [3] set means the list alone decides; both
    			// blank leaves the flag as it was.
    			if("Saída do usuário 1".equals(confsEcu.get(i)[1]) || "Saída do usuário 2".equals(confsEcu.get(i)[1])) {   			
	    			if (!" ".equals(confsEcu.get(i)[2])) {
	    				
						// Stays null when [3] is blank. Null matches none of the accepted strings,
						// so an entry with [2] set and [3] blank ends with its output disabled.
						String displayValor = null;
						if (!" ".equals(confsEcu.get(i)[3])) {
							// Split on a literal dot; for example "tabA.campoB" gives table "tabA"
							// and field "campoB". A reference without a dot yields a one-element
							// array, and reading [1] then throws ArrayIndexOutOfBoundsException.
							String[] dIdentValor = confsEcu.get(i)[3].split("\\.");
							displayValor = ValueConverter.getDisplayValue(ecu, dIdentValor[0], dIdentValor[1]);
						}
						
						String[] varB = confsEcu.get(i)[2].split("\\.");
			    		String displayVarB = ValueConverter.getDisplayValue(ecu, varB[0], varB[1]);
			    		// getComboIndex maps [2]'s display text back to its position among that
			    		// field's options. The output can only be enabled when this index is above
			    		// 0, so the first option turns it off.
			    		int displayVarBIndex = ValueConverter.getComboIndex(displayVarB, varB[0], varB[1]);
			    		
			    		// Só habilita se o índice do valor de [2] for maior que 0
						if (displayVarBIndex > 0) {
							// Habilita a saída apenas para os valores de [3] listados
							if ("5".equals(displayValor) || "7".equals(displayValor) || "4".equals(displayValor) || "6".equals(displayValor) || "40".equals(displayValor) || "41".equals(displayValor)) {
								
		    					// Example: [1] is output 1, [2] resolves to index 2 and [3] reads
		    					// "7", so enableSaidaUsuario1 becomes true. The same entry with
		    					// [3] reading "3" reaches the else branch and sets it false.
		    					if("Saída do usuário 1".equals(confsEcu.get(i)[1])) {
		    							enableSaidaUsuario1 = true;
		    					} else if("Saída do usuário 2".equals(confsEcu.get(i)[1])) {
		    							enableSaidaUsuario2 = true;
		    					}
							} else {
			    				if("Saída do usuário 1".equals(confsEcu.get(i)[1])) {
    								enableSaidaUsuario1 = false;
			    				} else if("Saída do usuário 2".equals(confsEcu.get(i)[1])) {
    								enableSaidaUsuario2 = false;
			    				}
							}
						} else {
		    				// [2]'s index is not above 0, so the output is disabled whatever [3]
		    				// holds.
		    				if("Saída do usuário 1".equals(confsEcu.get(i)[1])) {
		    					enableSaidaUsuario1 = false;
		    				} else if("Saída do usuário 2".equals(confsEcu.get(i)[1])) {
		    					enableSaidaUsuario2 = false;
		    				}
						}
	    				
    				} else if(!" ".equals(confsEcu.get(i)[3])) {
			    		// Sem valor em [2], considera apenas o valor de [3].
			    		
						String[] dIdentValor = confsEcu.get(i)[3].split("\\.");
						// With [2] blank only [3] counts, checked against the same six accepted
						// strings as the branch above.
						String displayValor = ValueConverter.getDisplayValue(ecu, dIdentValor[0], dIdentValor[1]);
			    		
						if ("5".equals(displayValor) || "7".equals(displayValor) || "4".equals(displayValor) || "6".equals(displayValor) || "40".equals(displayValor) || "41".equals(displayValor)) {
							
	    					if("Saída do usuário 1".equals(confsEcu.get(i)[1])) {
	    							enableSaidaUsuario1 = true;
	    					} else if("Saída do usuário 2".equals(confsEcu.get(i)[1])) {
	    							enableSaidaUsuario2 = true;
	    					}
						} else {
		    				if("Saída do usuário 1".equals(confsEcu.get(i)[1])) {
    								enableSaidaUsuario1 = false;
		    				} else if("Saída do usuário 2".equals(confsEcu.get(i)[1])) {
    								enableSaidaUsuario2 = false;
		    				}
						}
    				} 
    			}
    		}
		
				// Each combo receives its field's option list and then has the current ECU value
				// selected by display text. A new DefaultComboBoxModel starts on its first option.
				// A non-editable combo rejects text that is not among its options, so in that case
				// the first option stays selected.
				outputBox1.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "saida1")));
				String displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "saida1");
				outputBox1.setSelectedItem(displayValueQua);
				
				// Spinner models are built by createSpinnerModel from ecu and the field, so unlike
				// the combos there is no separate selection step.
				delaySpinner1.setModel(ValueConverter.createSpinnerModel(ecu, "saidasusuario", "delayAtivacao1"));
				
				outputCondBox1.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "condSaida1")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "condSaida1");
				outputCondBox1.setSelectedItem(displayValueQua);
				
				varAcondA1Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "varAcondA1")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "varAcondA1");
				varAcondA1Box.setSelectedItem(displayValueQua);
				
				compareA1Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "compCondA1")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "compCondA1");
				compareA1Box.setSelectedItem(displayValueQua);
				
				varBcondA1Spinner.setModel(ValueConverter.createSpinnerModel(ecu, "saidasusuario", "varBcondA1"));
				
				
				// The condition B row of output 1 is filled here, but its enabled state is not set
				// in this constructor. It is left to outputCondBox1ActionPerformed.
				varAcondB1Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "varAcondB1")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "varAcondB1");
				varAcondB1Box.setSelectedItem(displayValueQua);
				
				compareB1Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "compCondB1")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "compCondB1");
				compareB1Box.setSelectedItem(displayValueQua);
				
				varBcondB1Spinner.setModel(ValueConverter.createSpinnerModel(ecu, "saidasusuario", "varBcondB1"));
		
				
				// Condition B widgets are not in this list. Their state comes from
				// outputCondBox1ActionPerformed, which the earlier setSelectedItem on
				// outputCondBox1 triggers when the value is found among its options. Nothing shown
				// here re-enables these fields later.
				if (!enableSaidaUsuario1) {//saída 1 não habilitada: desabilita seus campos
					labelOutput1.setEnabled(false);
					outputBox1.setEnabled(false);
					labelDelay1.setEnabled(false);
					delaySpinner1.setEnabled(false);
					labelSeconds1.setEnabled(false);
					labelOutputCond1.setEnabled(false);
					outputCondBox1.setEnabled(false);
					labelCondA1.setEnabled(false);
					varAcondA1Box.setEnabled(false);
					compareA1Box.setEnabled(false);
					varBcondA1Spinner.setEnabled(false);
					
				}
				System.out.println("enableSaidaUsuario1"+enableSaidaUsuario1);
				
				// Output 2 is filled the same way as output 1, from the *2 fields of the same
				// table.
				outputBox2.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "saida2")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "saida2");
				outputBox2.setSelectedItem(displayValueQua);
				
				delaySpinner2.setModel(ValueConverter.createSpinnerModel(ecu, "saidasusuario", "delayAtivacao2"));
				
				outputCondBox2.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "condSaida2")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "condSaida2");
				outputCondBox2.setSelectedItem(displayValueQua);
				
				varAcondA2Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "varAcondA2")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "varAcondA2");
				varAcondA2Box.setSelectedItem(displayValueQua);
				
				compareA2Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "compCondA2")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "compCondA2");
				compareA2Box.setSelectedItem(displayValueQua);
				
				varBcondA2Spinner.setModel(ValueConverter.createSpinnerModel(ecu, "saidasusuario", "varBcondA2"));
				
				
				varAcondB2Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "varAcondB2")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "varAcondB2");
				varAcondB2Box.setSelectedItem(displayValueQua);
				
				compareB2Box.setModel(new DefaultComboBoxModel(PropertiesM.getOptionValues("saidasusuario", "compCondB2")));
				displayValueQua = ValueConverter.getDisplayValue(ecu, "saidasusuario", "compCondB2");
				compareB2Box.setSelectedItem(displayValueQua);
				
				varBcondB2Spinner.setModel(ValueConverter.createSpinnerModel(ecu, "saidasusuario", "varBcondB2"));
				
				// As for output 1, the condition B row is handled by outputCondBox2ActionPerformed
				// rather than here.
				if (!enableSaidaUsuario2) {//saída 2 não habilitada: desabilita seus campos
					labelOutput2.setEnabled(false);
					outputBox2.setEnabled(false);
					labelDelay2.setEnabled(false);
					delaySpinner2.setEnabled(false);
					labelSeconds2.setEnabled(false);
					
					labelOutputCond2.setEnabled(false);
					outputCondBox2.setEnabled(false);
					labelCondA2.setEnabled(false);
					varAcondA2Box.setEnabled(false);
					compareA2Box.setEnabled(false);
					varBcondA2Spinner.setEnabled(false);
					
				}
		// Cleared last, so every handler that fired during construction skipped its writes. From
		// here on, each user edit goes to ecu and, when the link is ready, over serial.
		initializing = false;
	}

	/***********************************************************************************************
	 * Inicialização dos componentes da interface
	 ***********************************************************************************************/
	private void initComponents() {

		// Creates every control, sets sizes and texts, and connects each control to its handler.
		// The result is a title bar at the top of a BorderLayout, with a scroll pane in the center
		// holding containerPanel, which stacks the output 1 group over the output 2 group.
		titleLabel = new JLabel();
		scrollPane = new javax.swing.JScrollPane();
		containerPanel = new javax.swing.JPanel();
		output1Panel = new JPanel();
		labelCondA1 = new JLabel();
		varAcondA1Box = new javax.swing.JComboBox<>();
		labelCondB1 = new JLabel();
		varAcondB1Box = new javax.swing.JComboBox<>();
		labelOutputCond1 = new JLabel();
		outputCondBox1 = new javax.swing.JComboBox<>();
		labelDelay1 = new JLabel();
		delaySpinner1 = new javax.swing.JSpinner();
		labelSeconds1 = new JLabel();
		compareA1Box = new javax.swing.JComboBox<>();
		varBcondA1Spinner = new javax.swing.JSpinner();
		compareB1Box = new javax.swing.JComboBox<>();
		varBcondB1Spinner = new javax.swing.JSpinner();
		outputBox1 = new javax.swing.JComboBox<>();
		labelOutput1 = new JLabel();
		output2Panel = new JPanel();
		labelCondA2 = new JLabel();
		varAcondA2Box = new javax.swing.JComboBox<>();
		labelCondB2 = new JLabel();
		varAcondB2Box = new javax.swing.JComboBox<>();
		labelOutputCond2 = new JLabel();
		outputCondBox2 = new javax.swing.JComboBox<>();
		labelDelay2 = new JLabel();
		delaySpinner2 = new javax.swing.JSpinner();
		labelSeconds2 = new JLabel();
		compareA2Box = new javax.swing.JComboBox<>();
		varBcondA2Spinner = new javax.swing.JSpinner();
		compareB2Box = new javax.swing.JComboBox<>();
		varBcondB2Spinner = new javax.swing.JSpinner();
		outputBox2 = new javax.swing.JComboBox<>();
		labelOutput2 = new JLabel();
		
		// Preferred size is 770x450. The 40-pixel title sits at PAGE_START and the scroll pane in
		// CENTER takes the remaining height.
		setPreferredSize(new Dimension(770, 450));
		setLayout(new java.awt.BorderLayout());

		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
		titleLabel.setForeground(new java.awt.Color(255, 255, 255));
		titleLabel.setText("    Saídas do usuário");
		// The unbounded maximum size lets the bar stretch across the full panel width.
		titleLabel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new java.awt.Dimension(34, 40));
		// Needed for the dark background to paint, since a JLabel is not opaque by default.
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new java.awt.Dimension(770, 40));
		add(titleLabel, java.awt.BorderLayout.PAGE_START);

		scrollPane.setToolTipText("");

		// This preferred size is what the scroll pane compares against its viewport to decide when
		// scroll bars appear.
		containerPanel.setPreferredSize(new java.awt.Dimension(760, 342));
		containerPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				containerPanelComponentResized(evt);
			}
		});

		output1Panel.setBorder(BorderFactory.createTitledBorder("Saída do usuário 1"));
		output1Panel.setMinimumSize(new java.awt.Dimension(100, 142));
		output1Panel.setName(""); // NOI18N

		labelCondA1.setText("Condição A");

		varAcondA1Box.setPreferredSize(new java.awt.Dimension(130, 22));
		// Every combo uses an ActionListener and every spinner a ChangeListener, each forwarding
		// to the handler of the same name defined below.
		varAcondA1Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				varAcondA1BoxActionPerformed(evt);
			}
		});

		labelCondB1.setText("Condição B");

		varAcondB1Box.setPreferredSize(new java.awt.Dimension(130, 22));
		varAcondB1Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				varAcondB1BoxActionPerformed(evt);
			}
		});

		labelOutputCond1.setText("Condição da saída");

		outputCondBox1.setPreferredSize(new java.awt.Dimension(130, 22));
		outputCondBox1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				outputCondBox1ActionPerformed(evt);
			}
		});

		labelDelay1.setText("Delay na ativação");

		delaySpinner1.setPreferredSize(new java.awt.Dimension(130, 22));
		delaySpinner1.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				delaySpinner1StateChanged(evt);
			}
		});

		labelSeconds1.setText("segundos");

		compareA1Box.setPreferredSize(new java.awt.Dimension(130, 22));
		compareA1Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				compareA1BoxActionPerformed(evt);
			}
		});

		varBcondA1Spinner.setPreferredSize(new java.awt.Dimension(130, 22));
		varBcondA1Spinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				varBcondA1SpinnerStateChanged(evt);
			}
		});

		compareB1Box.setPreferredSize(new java.awt.Dimension(130, 22));
		compareB1Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				compareB1BoxActionPerformed(evt);
			}
		});

		varBcondB1Spinner.setPreferredSize(new java.awt.Dimension(130, 22));
		varBcondB1Spinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				varBcondB1SpinnerStateChanged(evt);
			}
		});

		outputBox1.setPreferredSize(new java.awt.Dimension(130, 22));
		outputBox1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				outputBox1ActionPerformed(evt);
			}
		});

		labelOutput1.setText("Saída");

		// Horizontal layout: one leading column of labels, a fixed 68-pixel gap, then the
		// controls. Each condition row puts the variable combo, the comparison combo and the value
		// spinner side by side at their preferred sizes.
		javax.swing.GroupLayout output1PanelLayout = new javax.swing.GroupLayout(output1Panel);
		output1Panel.setLayout(output1PanelLayout);
		output1PanelLayout.setHorizontalGroup(
			output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(output1PanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(labelDelay1)
					.addComponent(labelOutputCond1)
					.addComponent(labelCondA1)
					.addComponent(labelCondB1)
					.addComponent(labelOutput1))
				.addGap(68, 68, 68)
				.addGroup(output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(outputBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(output1PanelLayout.createSequentialGroup()
						.addComponent(varAcondB1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(compareB1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(varBcondB1Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(output1PanelLayout.createSequentialGroup()
						.addComponent(varAcondA1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(compareA1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(varBcondA1Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(outputCondBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(output1PanelLayout.createSequentialGroup()
						.addComponent(delaySpinner1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(labelSeconds1)))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertical order, top to bottom: output, delay with its seconds label, output condition,
		// condition A, condition B. The parts of each row share a text baseline.
		output1PanelLayout.setVerticalGroup(
			output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, output1PanelLayout.createSequentialGroup()
				.addGroup(output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(outputBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(labelOutput1))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelDelay1)
					.addComponent(delaySpinner1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(labelSeconds1))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelOutputCond1)
					.addComponent(outputCondBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelCondA1)
					.addComponent(varAcondA1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(compareA1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(varBcondA1Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output1PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelCondB1)
					.addComponent(varAcondB1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(compareB1Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(varBcondB1Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		output2Panel.setBorder(BorderFactory.createTitledBorder("Saída do usuário 2"));
		output2Panel.setMinimumSize(new java.awt.Dimension(100, 142));
		output2Panel.setName(""); // NOI18N

		labelCondA2.setText("Condição A");

		varAcondA2Box.setPreferredSize(new java.awt.Dimension(130, 22));
		varAcondA2Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				varAcondA2BoxActionPerformed(evt);
			}
		});

		labelCondB2.setText("Condição B");

		varAcondB2Box.setPreferredSize(new java.awt.Dimension(130, 22));
		varAcondB2Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				varAcondB2BoxActionPerformed(evt);
			}
		});

		labelOutputCond2.setText("Condição da saída");

		outputCondBox2.setPreferredSize(new java.awt.Dimension(130, 22));
		outputCondBox2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				outputCondBox2ActionPerformed(evt);
			}
		});

		labelDelay2.setText("Delay na ativação");

		delaySpinner2.setPreferredSize(new java.awt.Dimension(130, 22));
		delaySpinner2.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				delaySpinner2StateChanged(evt);
			}
		});

		labelSeconds2.setText("segundos");

		compareA2Box.setPreferredSize(new java.awt.Dimension(130, 22));
		compareA2Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				compareA2BoxActionPerformed(evt);
			}
		});

		varBcondA2Spinner.setPreferredSize(new java.awt.Dimension(130, 22));
		varBcondA2Spinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				varBcondA2SpinnerStateChanged(evt);
			}
		});

		compareB2Box.setPreferredSize(new java.awt.Dimension(130, 22));
		compareB2Box.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				compareB2BoxActionPerformed(evt);
			}
		});

		varBcondB2Spinner.setPreferredSize(new java.awt.Dimension(130, 22));
		varBcondB2Spinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				varBcondB2SpinnerStateChanged(evt);
			}
		});

		outputBox2.setPreferredSize(new java.awt.Dimension(130, 22));
		outputBox2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				outputBox2ActionPerformed(evt);
			}
		});

		labelOutput2.setText("Saída");

		javax.swing.GroupLayout output2PanelLayout = new javax.swing.GroupLayout(output2Panel);
		output2Panel.setLayout(output2PanelLayout);
		// Same layout as output 1, except that the trailing horizontal gap is at least 173 pixels
		// instead of the default.
		output2PanelLayout.setHorizontalGroup(
			output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(output2PanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(labelDelay2)
					.addComponent(labelOutputCond2)
					.addComponent(labelCondA2)
					.addComponent(labelCondB2)
					.addComponent(labelOutput2))
				.addGap(68, 68, 68)
				.addGroup(output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(outputBox2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(output2PanelLayout.createSequentialGroup()
						.addComponent(varAcondB2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(compareB2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(varBcondB2Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(output2PanelLayout.createSequentialGroup()
						.addComponent(varAcondA2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(compareA2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(varBcondA2Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(outputCondBox2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(output2PanelLayout.createSequentialGroup()
						.addComponent(delaySpinner2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(labelSeconds2)))
				.addContainerGap(173, Short.MAX_VALUE))
		);
		output2PanelLayout.setVerticalGroup(
			output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, output2PanelLayout.createSequentialGroup()
				.addGroup(output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(outputBox2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(labelOutput2))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelDelay2)
					.addComponent(delaySpinner2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(labelSeconds2))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelOutputCond2)
					.addComponent(outputCondBox2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelCondA2)
					.addComponent(varAcondA2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(compareA2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(varBcondA2Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(output2PanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(labelCondB2)
					.addComponent(varAcondB2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(compareB2Box, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(varBcondB2Spinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);


		// Both output groups stretch to the container width (up to Short.MAX_VALUE) but keep their
		// preferred height. They are stacked with a related gap and end with a trailing gap of at
		// least 70 pixels.
		javax.swing.GroupLayout containerPanelLayout = new javax.swing.GroupLayout(containerPanel);
		containerPanel.setLayout(containerPanelLayout);
		containerPanelLayout.setHorizontalGroup(
			containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(containerPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(output1Panel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(output2Panel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		containerPanelLayout.setVerticalGroup(
			containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(containerPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(output1Panel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(output2Panel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(70, Short.MAX_VALUE))
		);

		output1Panel.getAccessibleContext().setAccessibleDescription("");

		// containerPanel becomes the scrolled view, so everything except the title scrolls.
		scrollPane.setViewportView(containerPanel);

		add(scrollPane, java.awt.BorderLayout.CENTER);
		
	}

private void containerPanelComponentResized(java.awt.event.ComponentEvent evt) {

}

/**
 * Stores the selected option text into ecu through writeComboValue first. writeComboValueBlock
 * receives ecu and no value, so what it sends depends on that write having happened already.
 */
private void varAcondA1BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, varAcondA1Box.getSelectedItem(), "saidasusuario", "varAcondA1");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "varAcondA1");
		}
	}
}

/**
 * Same write-then-send steps for condition B's variable of output 1.
 */
private void varAcondB1BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, varAcondB1Box.getSelectedItem(), "saidasusuario", "varAcondB1");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "varAcondB1");
		}
	}
}

/**
 * Writes and, if ready, sends condition 1, then shows the restart notice. Because the notice sits
 * inside the ready check, an edit made while the link is not ready shows none.
 */
private void outputCondBox1ActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, outputCondBox1.getSelectedItem(), "saidasusuario", "condSaida1");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "condSaida1");
			mainFrame.showRestartNotice();
		}
	}
	// A condição B só fica ativa com a saída habilitada e uma condição escolhida
	if (enableSaidaUsuario1 && outputCondBox1.getSelectedIndex() > 0) {
		// Example: output 1 enabled and the option at index 2 chosen, so the four condition B
		// controls are enabled and the method returns before the disabling block.
		labelCondB1.setEnabled(true);
		varAcondB1Box.setEnabled(true);
		compareB1Box.setEnabled(true);
		varBcondB1Spinner.setEnabled(true);
		return;
	}
	// Reached when the output is off or the first option (index 0) is selected. It also runs
	// during construction, because this part lies outside the initializing guard.
	labelCondB1.setEnabled(false);
	varAcondB1Box.setEnabled(false);
	compareB1Box.setEnabled(false);
	varBcondB1Spinner.setEnabled(false);
}

/**
 * Validates first and puts the result back into the spinner, so the ecu write and the serial block
 * use the same checked value. Calling setValue with a different value fires this listener again,
 * and that nested call runs the same steps on the already checked value. writeValueBlock receives
 * the spinner value as well as ecu.
 */
private void delaySpinner1StateChanged(javax.swing.event.ChangeEvent evt) {
	if (!initializing) {
		delaySpinner1.setValue(ValueConverter.validateValue(delaySpinner1.getValue(), "saidasusuario", "delayAtivacao1"));
		ValueConverter.writeValue(ecu, delaySpinner1.getValue(), "saidasusuario", "delayAtivacao1");
		if (serial.isReady()) {
			ValueConverter.writeValueBlock(serial, ecu, delaySpinner1.getValue(), "saidasusuario", "delayAtivacao1");
		}
	}
}

/**
 * Same write-then-send steps as the other combo handlers, for the comparison in condition A of
 * output 1.
 */
private void compareA1BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, compareA1Box.getSelectedItem(), "saidasusuario", "compCondA1");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "compCondA1");
		}
	}
}

/**
 * Same validate, write and send steps as the delay spinner, for condition A's comparison value of
 * output 1.
 */
private void varBcondA1SpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
	if (!initializing) {
		varBcondA1Spinner.setValue(ValueConverter.validateValue(varBcondA1Spinner.getValue(), "saidasusuario", "varBcondA1"));
		ValueConverter.writeValue(ecu, varBcondA1Spinner.getValue(), "saidasusuario", "varBcondA1");
		if (serial.isReady()) {
			ValueConverter.writeValueBlock(serial, ecu, varBcondA1Spinner.getValue(), "saidasusuario", "varBcondA1");
		}
	}
}

/**
 * Write-then-send for the comparison in condition B of output 1.
 */
private void compareB1BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, compareB1Box.getSelectedItem(), "saidasusuario", "compCondB1");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "compCondB1");
		}
	}
}

/**
 * Validate, write and send for condition B's comparison value of output 1.
 */
private void varBcondB1SpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
	if (!initializing) {
		varBcondB1Spinner.setValue(ValueConverter.validateValue(varBcondB1Spinner.getValue(), "saidasusuario", "varBcondB1"));
		ValueConverter.writeValue(ecu, varBcondB1Spinner.getValue(), "saidasusuario", "varBcondB1");
		if (serial.isReady()) {
			ValueConverter.writeValueBlock(serial, ecu, varBcondB1Spinner.getValue(), "saidasusuario", "varBcondB1");
		}
	}
}

/**
 * Write-then-send for the output choice of output 1. It does not change any enabled states.
 */
private void outputBox1ActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, outputBox1.getSelectedItem(), "saidasusuario", "saida1");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "saida1");
		}
	}
}

/**
 * Write-then-send for condition A's variable of output 2.
 */
private void varAcondA2BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, varAcondA2Box.getSelectedItem(), "saidasusuario", "varAcondA2");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "varAcondA2");
		}
	}
}

/**
 * Write-then-send for condition B's variable of output 2.
 */
private void varAcondB2BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, varAcondB2Box.getSelectedItem(), "saidasusuario", "varAcondB2");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "varAcondB2");
		}
	}
}

/**
 * Unlike output 1, this handler does not call mainFrame.showRestartNotice after sending.
 */
private void outputCondBox2ActionPerformed(java.awt.event.ActionEvent evt) {
	// Only the ecu write and the send are guarded by initializing; the enabling below always runs.
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, outputCondBox2.getSelectedItem(), "saidasusuario", "condSaida2");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "condSaida2");
		}
	}
	// A condição B só fica ativa com a saída habilitada e uma condição escolhida
	if (enableSaidaUsuario2 && outputCondBox2.getSelectedIndex() > 0) {
		labelCondB2.setEnabled(true);
		varAcondB2Box.setEnabled(true);
		compareB2Box.setEnabled(true);
		varBcondB2Spinner.setEnabled(true);
		return;
	}
	labelCondB2.setEnabled(false);
	varAcondB2Box.setEnabled(false);
	compareB2Box.setEnabled(false);
	varBcondB2Spinner.setEnabled(false);
}

/**
 * Validate, write and send for the activation delay of output 2, in the same order as output 1's
 * delay.
 */
private void delaySpinner2StateChanged(javax.swing.event.ChangeEvent evt) {
	if (!initializing) {
		delaySpinner2.setValue(ValueConverter.validateValue(delaySpinner2.getValue(), "saidasusuario", "delayAtivacao2"));
		ValueConverter.writeValue(ecu, delaySpinner2.getValue(), "saidasusuario", "delayAtivacao2");
		if (serial.isReady()) {
			ValueConverter.writeValueBlock(serial, ecu, delaySpinner2.getValue(), "saidasusuario", "delayAtivacao2");
		}
	}
}

/**
 * Write-then-send for the comparison in condition A of output 2.
 */
private void compareA2BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, compareA2Box.getSelectedItem(), "saidasusuario", "compCondA2");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "compCondA2");
		}
	}
}

/**
 * Validate, write and send for condition A's comparison value of output 2.
 */
private void varBcondA2SpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
	if (!initializing) {
		varBcondA2Spinner.setValue(ValueConverter.validateValue(varBcondA2Spinner.getValue(), "saidasusuario", "varBcondA2"));
		ValueConverter.writeValue(ecu, varBcondA2Spinner.getValue(), "saidasusuario", "varBcondA2");
		if (serial.isReady()) {
			ValueConverter.writeValueBlock(serial, ecu, varBcondA2Spinner.getValue(), "saidasusuario", "varBcondA2");
		}
	}
}

/**
 * Write-then-send for the comparison in condition B of output 2.
 */
private void compareB2BoxActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, compareB2Box.getSelectedItem(), "saidasusuario", "compCondB2");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "compCondB2");
		}
	}
}

/**
 * Validate, write and send for condition B's comparison value of output 2.
 */
private void varBcondB2SpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
	if (!initializing) {
		varBcondB2Spinner.setValue(ValueConverter.validateValue(varBcondB2Spinner.getValue(), "saidasusuario", "varBcondB2"));
		ValueConverter.writeValue(ecu, varBcondB2Spinner.getValue(), "saidasusuario", "varBcondB2");
		if (serial.isReady()) {
			ValueConverter.writeValueBlock(serial, ecu, varBcondB2Spinner.getValue(), "saidasusuario", "varBcondB2");
		}
	}
}

/**
 * Write-then-send for the output choice of output 2.
 */
private void outputBox2ActionPerformed(java.awt.event.ActionEvent evt) {
	if (!initializing) {
		ValueConverter.writeComboValue(ecu, outputBox2.getSelectedItem(), "saidasusuario", "saida2");
		if (serial.isReady()) {
			ValueConverter.writeComboValueBlock(serial, ecu, "saidasusuario", "saida2");
		}
	}
}
	
	
    // Variables declaration - do not modify
    javax.swing.JComboBox compareA1Box;
    javax.swing.JComboBox compareA2Box;
    javax.swing.JComboBox compareB1Box;
    javax.swing.JComboBox compareB2Box;
    private javax.swing.JLabel labelCondA1;
    private javax.swing.JLabel labelCondA2;
    /**
     * The condition B labels are package-private, unlike the other labels, because the
     * output-condition handlers toggle them along with the condition B controls.
     */
    javax.swing.JLabel labelCondB1;
    javax.swing.JLabel labelCondB2;
    private javax.swing.JLabel labelDelay1;
    private javax.swing.JLabel labelDelay2;
    private javax.swing.JLabel labelOutput1;
    private javax.swing.JLabel labelOutput2;
    private javax.swing.JLabel labelOutputCond1;
    private javax.swing.JLabel labelOutputCond2;
    private javax.swing.JLabel labelSeconds1;
    private javax.swing.JLabel labelSeconds2;
    /**
     * Raw JComboBox types, so the models set in the constructor carry whatever
     * PropertiesM.getOptionValues returns, and getSelectedItem yields an Object that is passed
     * straight to writeComboValue.
     */
    javax.swing.JComboBox outputBox1;
    javax.swing.JComboBox outputBox2;
    javax.swing.JComboBox outputCondBox1;
    javax.swing.JComboBox outputCondBox2;
    javax.swing.JComboBox varAcondA1Box;
    javax.swing.JComboBox varAcondA2Box;
    javax.swing.JComboBox varAcondB1Box;
    javax.swing.JComboBox varAcondB2Box;
  
    private javax.swing.JLabel titleLabel;
    private javax.swing.JPanel containerPanel;
    private javax.swing.JPanel output1Panel;
    private javax.swing.JPanel output2Panel;
    private javax.swing.JScrollPane scrollPane;
    
    /**
     * Each spinner's model is replaced in the constructor by createSpinnerModel. Its handler then
     * validates every new value before writing it.
     */
    javax.swing.JSpinner delaySpinner1;
    javax.swing.JSpinner delaySpinner2;
    javax.swing.JSpinner varBcondA1Spinner;
    javax.swing.JSpinner varBcondA2Spinner;
    javax.swing.JSpinner varBcondB1Spinner;
    javax.swing.JSpinner varBcondB2Spinner;
    // End of variables declaration
}
