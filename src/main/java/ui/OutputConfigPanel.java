/*
 * Shows six general output slots, each as a read-only text field with a Selecionar button, and
 * keeps the in-memory ECU settings in step with the choices. The constructor builds the layout,
 * reads the output catalogue from PropertiesM and fills each field with the catalogue name whose
 * stored slot value matches that field. chooseOutput opens a picker for one slot. On OK it
 * releases the entry the slot held, assigns the picked entry to the slot, and pushes each changed
 * value block through the serial session when it is ready. The select handlers call chooseOutput
 * with a slot name and then refresh the menus.
 */
package ui;

import app.ui.OptionPickerDialog;
import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import app.ui.TuningMenus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import resources.PropertiesM;

public final class OutputConfigPanel extends JPanel {

    /**
     * Serial link to the ECU; writes go through it only when isReady() returns true, otherwise a
     * change stays in settings alone.
     */
    private SerialEcu configSession;
	/**
	 * In-memory ECU settings that every read and write in this panel goes through via
	 * ValueConverter.
	 */
	private EcuMemory settings;
	/**
	 * Catalogue names, taken from column 1 of each outputData row and index-aligned with it; this
	 * is also the list the picker offers.
	 */
	private String[] outputOptions;
	/**
	 * Package-visible so the select handlers can pass it to TuningMenus.refreshMenuStates.
	 */
	MainFrame appContext;
	/**
	 * Rows from PropertiesM.getOutputEntries(), each cast to String[]. Column 1 is the shown name,
	 * column 2 is an optional dotted key or a single space for none, and column 3 is the dotted
	 * key whose value places the row in a slot.
	 */
	private List outputData;

	/**
	 * Order matters here: the widgets must exist before the layouts reference them, and outputData
	 * must be loaded before the fields are filled and before any button can reach chooseOutput.
	 */
	public OutputConfigPanel(EcuMemory settings, SerialEcu configSession, MainFrame appContext) {
		this.settings = settings;
		this.configSession = configSession;
		this.appContext = appContext;

		this.titleLabel = new JLabel();
		this.scrollPane = new JScrollPane();
		this.contentPanel = new JPanel();
		this.outputsPanel = new JPanel();
		this.output2Label = new JLabel();
		this.output2Field = new JTextField();
		this.output3Label = new JLabel();
		this.output3Field = new JTextField();
		this.output4Label = new JLabel();
		this.output4Field = new JTextField();
		this.select2Button = new JButton();
		this.select3Button = new JButton();
		this.select4Button = new JButton();
		this.output5Label = new JLabel();
		this.output5Field = new JTextField();
		this.select5Button = new JButton();
		this.output6Field = new JTextField();
		this.output6Label = new JLabel();
		this.select6Button = new JButton();
		this.output7Field = new JTextField();
		this.output7Label = new JLabel();
        this.select7Button = new JButton();

		this.setPreferredSize(new Dimension(770, 450));
		this.setLayout(new BorderLayout());

		this.titleLabel.setBackground(new Color(66, 66, 66));
		// Style 1 is Font.BOLD.
		this.titleLabel.setFont(new Font("Tahoma", 1, 18));
		this.titleLabel.setForeground(new Color(255, 255, 255));
		this.titleLabel.setText("    Configurações de saída");
		// Unbounded maximum size lets the title bar stretch across the top edge while it keeps a
		// 40-pixel height.
		this.titleLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		this.titleLabel.setMinimumSize(new Dimension(34, 40));
		this.titleLabel.setOpaque(true);
		this.titleLabel.setPreferredSize(new Dimension(770, 40));
		// "First" and "Center" are the string values of BorderLayout.PAGE_START and
		// BorderLayout.CENTER.
		this.add(this.titleLabel, "First");

		this.scrollPane.setToolTipText("");
		this.contentPanel.setPreferredSize(new Dimension(760, 342));
		this.contentPanel.addComponentListener(new ConfigPanelResizeHandler(this));
		this.outputsPanel.setBorder(BorderFactory.createTitledBorder("Configurações de saída"));
		this.outputsPanel.setMinimumSize(new Dimension(100, 142));
		this.outputsPanel.setName("");
		// Each field is read-only, so the Selecionar button beside it, through chooseOutput, is
		// the only way it changes.
		this.output2Label.setText("Saída geral 1 (Negativa)");
		this.output2Field.setEditable(false);
		this.output3Label.setText("Saída geral 2 (Negativa)");
		this.output3Field.setEditable(false);
		this.output4Label.setText("Saída geral 3 (Negativa)");
		this.output4Field.setEditable(false);
		this.select2Button.setText("Selecionar");
		// Buttons for rows 2 to 4 use the SelectNButtonHandler classes, which pass saidaGeral2 to
		// saidaGeral4 to chooseOutput.
		this.select2Button.addActionListener(new Select2ButtonHandler(this));
		this.select3Button.setText("Selecionar");
		this.select3Button.addActionListener(new Select3ButtonHandler(this));
		this.select4Button.setText("Selecionar");
		this.select4Button.addActionListener(new Select4ButtonHandler(this));
		this.output5Label.setText("Saída geral 4 / PWM (Negativa)");
		this.output5Field.setEditable(false);
		this.select5Button.setText("Selecionar");
        this.select5Button.addActionListener(new PanelActionRelay(this));
		this.output6Field.setEditable(false);
		this.output6Label.setText("Saída geral 5 (Negativa)");
		this.select6Button.setText("Selecionar");
		this.select6Button.addActionListener(new PanelActionRelayB(this));
		this.output7Field.setEditable(false);
		this.output7Label.setText("Saída geral 6 (Negativa)");
		this.select7Button.setText("Selecionar");
		this.select7Button.addActionListener(new PanelActionRelayC(this));

		// In the size arguments, -2 is GroupLayout.PREFERRED_SIZE, -1 is GroupLayout.DEFAULT_SIZE
		// and 32767 is Short.MAX_VALUE. So (c, -2, 150, -2) pins a field at 150 pixels wide, while
		// a gap of (-1, 32767) or (273, 32767) can stretch.
		GroupLayout layout = new GroupLayout(this.outputsPanel);
		this.outputsPanel.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.output2Label)
				.addComponent(this.output3Label).addComponent(this.output4Label).addComponent(this.output5Label)).addGap(63, 63, 63)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.output2Field)
				.addComponent(this.output3Field).addComponent(this.output4Field, -2, 150, -2))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.select2Button)
				.addComponent(this.select3Button).addComponent(this.select4Button)))
				.addGroup(layout.createSequentialGroup().addComponent(this.output5Field, -2, 150, -2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.select5Button))))
				.addGroup(layout.createSequentialGroup().addComponent(this.output6Label)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(this.output6Field, -2, 150, -2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.select6Button))
				.addGroup(layout.createSequentialGroup().addComponent(this.output7Label)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(this.output7Field, -2, 150, -2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.select7Button)))
				.addContainerGap(273, 32767)));
		// Vertically each row aligns its label, field and button on their text baseline, with
		// related gaps between rows.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.output2Label)
				.addComponent(this.output2Field, -2, -1, -2).addComponent(this.select2Button))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.output3Label)
				.addComponent(this.output3Field, -2, -1, -2).addComponent(this.select3Button))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.output4Label)
				.addComponent(this.output4Field, -2, -1, -2).addComponent(this.select4Button))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.output5Label)
				.addComponent(this.output5Field, -2, -1, -2).addComponent(this.select5Button))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.output6Label)
				.addComponent(this.output6Field, -2, -1, -2).addComponent(this.select6Button))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.output7Label)
				.addComponent(this.output7Field, -2, -1, -2).addComponent(this.select7Button)).addContainerGap(-1, 32767)));

		// outputsPanel stretches to the content width but keeps its preferred height, with a
		// growable gap of at least 205 pixels below it.
		GroupLayout layout1 = new GroupLayout(this.contentPanel);
		this.contentPanel.setLayout(layout1);
		layout1.setHorizontalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout1.createSequentialGroup().addContainerGap().addComponent(this.outputsPanel, -1, -1, 32767)
				.addContainerGap()));
		layout1.setVerticalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout1.createSequentialGroup().addContainerGap().addComponent(this.outputsPanel, -2, -1, -2)
				.addContainerGap(205, 32767)));

		this.outputsPanel.getAccessibleContext().setAccessibleName("Configurar saída");
		this.outputsPanel.getAccessibleContext().setAccessibleDescription("");
		// The content panel sits in a scroll pane, so its 760x342 preferred size can scroll when
		// the window is smaller.
		this.scrollPane.setViewportView(this.contentPanel);
		this.add(this.scrollPane, "Center");

        // Loaded after the widgets exist because the loop below writes into the fields.
        this.outputData = PropertiesM.getOutputEntries();
        this.outputOptions = new String[this.outputData.size()];
		
		// Fills each slot field from the stored settings. A row whose column 3 key currently reads
		// "7" lands in output3Field. The values "5", "7", "4", "6", "40" and "41" map to fields 2
		// to 7, the same values chooseOutput writes. When several rows carry the same value, the
		// later row wins.
		for (int i = 0; i < this.outputData.size(); i++) {
			this.outputOptions[i] = ((String[]) this.outputData.get(i))[1];

			// A row with a column 2 key is shown only if getComboIndex reports 1 for that key's
			// current value. A row whose column 2 is a single space is judged on column 3 alone.
			if(!" ".equals(((String[]) this.outputData.get(i))[2])){
				// Dotted keys split into exactly two parts: "a.b" gives getDisplayValue(settings,
				// "a", "b"). A key without a dot throws ArrayIndexOutOfBoundsException at
				// firstSplit[1].
				String[] firstSplit = ((String[]) this.outputData.get(i))[3].split("\\.");
				System.out.println(((String[]) this.outputData.get(i))[3]);
				String m = ValueConverter.getDisplayValue(settings, firstSplit[0], firstSplit[1]);
				String[] secondSplit = ((String[]) this.outputData.get(i))[2].split("\\.");
				String m2 = ValueConverter.getDisplayValue(settings, secondSplit[0], secondSplit[1]);
				int a = ValueConverter.getComboIndex(m2, secondSplit[0], secondSplit[1]);
				if (a == 1) {
					if ("5".equals(m)) {
						this.output2Field.setText(this.outputOptions[i]);
					} else if ("7".equals(m)) {
						this.output3Field.setText(this.outputOptions[i]);
					} else if ("4".equals(m)) {
						this.output4Field.setText(this.outputOptions[i]);
					} else if ("6".equals(m)) {
						this.output5Field.setText(this.outputOptions[i]);
					} else if ("40".equals(m)) {
						this.output6Field.setText(this.outputOptions[i]);
					} else if ("41".equals(m)) {
						this.output7Field.setText(this.outputOptions[i]);
					}
				}
			} else {
				// A single space in column 3 means the row has no slot key, so it is never shown
				// in a field.
				if(!" ".equals(((String[]) this.outputData.get(i))[3])){
					String[] firstSplit = ((String[]) this.outputData.get(i))[3].split("\\.");
					System.out.println(((String[]) this.outputData.get(i))[3]);
					String m = ValueConverter.getDisplayValue(settings, firstSplit[0], firstSplit[1]);
					if ("5".equals(m)) {
						this.output2Field.setText(this.outputOptions[i]);
					} else if ("7".equals(m)) {
						this.output3Field.setText(this.outputOptions[i]);
					} else if ("4".equals(m)) {
						this.output4Field.setText(this.outputOptions[i]);
					} else if ("6".equals(m)) {
						this.output5Field.setText(this.outputOptions[i]);
					} else if ("40".equals(m)) {
						this.output6Field.setText(this.outputOptions[i]);
					} else if ("41".equals(m)) {
						this.output7Field.setText(this.outputOptions[i]);
					}
				}
			}
		}
		
		/*Caso nao exista opcao selecionada, padroniza "Desativada" como escolhido*/
		if("".equals(this.output2Field.getText())){
			// "Desativada" is the marker chooseOutput treats as an empty slot: it is never refused
			// as a duplicate, and picking it only releases the slot.
			this.output2Field.setText("Desativada");
		}
		if("".equals(this.output3Field.getText())){
			this.output3Field.setText("Desativada");
		}
		if("".equals(this.output4Field.getText())){
			this.output4Field.setText("Desativada");
		}
		if("".equals(this.output5Field.getText())){
			this.output5Field.setText("Desativada");
		}
		if("".equals(this.output6Field.getText())){
			this.output6Field.setText("Desativada");
		}
		if("".equals(this.output7Field.getText())){
			this.output7Field.setText("Desativada");
		}

		// Every child of outputsPanel needs a name, because chooseOutput calls getName().equals on
		// each child and a child without a name would throw NullPointerException. The field names
		// are the slot strings passed to chooseOutput.
		this.select2Button.setName("selecionar2");
		this.select3Button.setName("selecionar3");
		this.select4Button.setName("selecionar4");
		this.select5Button.setName("selecionar5");
		this.select6Button.setName("selecionar6");
		this.select7Button.setName("selecionar7");

		this.output2Field.setName("saidaGeral2");
		this.output3Field.setName("saidaGeral3");
		this.output4Field.setName("saidaGeral4");
		this.output5Field.setName("saidaGeral5");
		this.output6Field.setName("saidaGeral6");
		this.output7Field.setName("saidaGeral7");

		this.output2Label.setName("saidaGeral2Label");
		this.output3Label.setName("saidaGeral3Label");
		this.output4Label.setName("saidaGeral4Label");
		this.output5Label.setName("saidaGeral5Label");
		this.output6Label.setName("saidaGeral6Label");
		this.output7Label.setName("saidaGeral7Label");

		// For these three control types the fourth (PWM) row is disabled, so its slot cannot be
		// reassigned here; any value loaded above still shows.
		String controlType = ValueConverter.getDisplayValue(settings, "configslenta", "tipoControle");
		if ("Ligado/Desligado".equals(controlType) || "PWM - Fixo".equals(controlType) || "PWM - Automático".equals(controlType)) {
			this.output5Label.setEnabled(false);
			this.output5Field.setEnabled(false);
			this.select5Button.setEnabled(false);
		}
    }

	/**
	 * Opens a picker over outputOptions for the slot whose field is named saidaGeral. All state
	 * changes happen inside the OK listener.
	 */
	final void chooseOutput (String saidaGeral) {
		OptionPickerDialog dialog = new OptionPickerDialog("Selecione um item da lista: ", this.outputOptions);
		// Example: slot saidaGeral3 shows X, and the user picks Y, which no slot holds. Phase one
		// finds X's row, writes option value [0] to its column 2 key and "Board Default" to its
		// column 3 key. Phase two finds Y's row, writes option value [1] to its column 2 key and
		// "7" to its column 3 key. The field then reads Y. Picking Desativada runs only phase one.
		dialog.setOkListener(e -> {
			String newValue = (String) dialog.getSelectedValue();
			String selectedSlot = saidaGeral;
			String selectedOutput = newValue;
			JTextField currentField;
			//Apenas troca se escolher alguma linha
			if (selectedOutput != null) {
				// Refuses a name already shown in any slot, including this one, so one entry is
				// not assigned twice. Desativada is exempt so that several slots can be empty.
				if ((selectedOutput.equals(this.output2Field.getText()) && !selectedOutput.equals("Desativada")) ||
					(selectedOutput.equals(this.output3Field.getText()) && !selectedOutput.equals("Desativada")) ||
					(selectedOutput.equals(this.output4Field.getText()) && !selectedOutput.equals("Desativada")) ||
					(selectedOutput.equals(this.output5Field.getText()) && !selectedOutput.equals("Desativada")) ||
					(selectedOutput.equals(this.output6Field.getText()) && !selectedOutput.equals("Desativada")) ||
					(selectedOutput.equals(this.output7Field.getText()) && !selectedOutput.equals("Desativada"))) {
					
					return;
				}
				// Finds the field by component name. If no child matches, jTextFieldX stays a
				// detached empty field, so the writes below still run but no visible field
				// changes.
				Component[] components = this.outputsPanel.getComponents();
				JTextField jTextFieldX = new JTextField();
				
				for (int i = 0; i < components.length; i++) {
					if (components[i].getName().equals(selectedSlot)) {
						jTextFieldX = (JTextField) components[i];
					}
				}
				
				// Se estiver selecionado algum dispositivo, primeiro o desativa
				currentField = jTextFieldX;
				String desativado; 
				String targetField; 

				// primeiro desativa a selecao atual
				desativado = currentField.getText();
				// Both clauses reduce to one test: the slot currently holds a real entry. That
				// entry's row is released before the new one is assigned.
				if ((!"Desativada".equals(desativado) && !"Desativada".equals(selectedOutput))
								|| (!"Desativada".equals(desativado) && "Desativada".equals(selectedOutput))) {
					for (int i = 0; i < this.outputData.size(); i++) {
						if (((String[]) this.outputData.get(i))[1].equals(desativado)) {
							// getOptionValues gives the values for the column 2 key; index 0 is
							// written when a row is released and index 1 when it is assigned.
							if (!" ".equals(((String[]) this.outputData.get(i))[2])) {
								String[] splitDesativado = ((String[]) this.outputData.get(i))[2].split("\\.");
								String[] desativadoIdFields = PropertiesM.getOptionValues(splitDesativado[0],
										splitDesativado[1]);
								ValueConverter.writeComboValue(this.settings, desativadoIdFields[0], splitDesativado[0],
										splitDesativado[1]);
								// A block is written to the ECU only when the session is ready,
								// and each such write shows the restart notice.
								if (this.configSession.isReady()) {
									ValueConverter.writeComboValueBlock(this.configSession, this.settings, splitDesativado[0],
											splitDesativado[1]);

									this.appContext.showRestartNotice();
								}

								
							}

							// All six slot names write the same "Board Default", so for any button
							// slot the released row's column 3 key is reset.
							String[] splitDesativado = ((String[]) this.outputData.get(i))[3].split("\\.");
							targetField = "saidaGeral2";
							if (targetField.equals(selectedSlot)) {
								ValueConverter.writeComboValue(this.settings, "Board Default", splitDesativado[0],
										splitDesativado[1]);
							} 
							targetField = "saidaGeral3";
							if (targetField.equals(selectedSlot)) {
								ValueConverter.writeComboValue(this.settings, "Board Default", splitDesativado[0],
										splitDesativado[1]);
							}
							targetField = "saidaGeral4";
							if (targetField.equals(selectedSlot)) {
								ValueConverter.writeComboValue(this.settings, "Board Default", splitDesativado[0],
										splitDesativado[1]);
							}
							targetField = "saidaGeral5";
							if (targetField.equals(selectedSlot)) {
								ValueConverter.writeComboValue(this.settings, "Board Default", splitDesativado[0],
										splitDesativado[1]);
							}
							targetField = "saidaGeral6";
							if (targetField.equals(selectedSlot)) {
								ValueConverter.writeComboValue(this.settings, "Board Default", splitDesativado[0],
										splitDesativado[1]);
							}
							targetField = "saidaGeral7";
							if (targetField.equals(selectedSlot)) {
								ValueConverter.writeComboValue(this.settings, "Board Default", splitDesativado[0],
										splitDesativado[1]);
							}
							// This write pushes the column 3 block, separate from the column 2
							// block pushed above, so one release can show the restart notice
							// twice.
							if (this.configSession.isReady()) {
								ValueConverter.writeComboValueBlock(this.configSession, this.settings, splitDesativado[0],
										splitDesativado[1]);

								this.appContext.showRestartNotice();
							}
						}
					}
				}

				// caso o lugar da opcao tenha sido escolhida
				desativado = currentField.getText();
				if (("Desativada".equals(desativado) && !"Desativada".equals(selectedOutput))
								|| (!"Desativada".equals(desativado) && !"Desativada".equals(selectedOutput))) {
					for (int i = 0; i < this.outputData.size(); i++) {
						System.out.println(selectedOutput);
						if (((String[]) this.outputData.get(i))[1].equals(selectedOutput)) {
							if (!" ".equals(((String[]) this.outputData.get(i))[2])) {
								String[] splitDesativado = ((String[]) this.outputData.get(i))[2].split("\\.");
								String[] desativadoIdFields = PropertiesM.getOptionValues(splitDesativado[0],
										splitDesativado[1]);
								ValueConverter.writeComboValue(this.settings, desativadoIdFields[1], splitDesativado[0],
										splitDesativado[1]);
								if (this.configSession.isReady()) {
									ValueConverter.writeComboValueBlock(this.configSession, this.settings, splitDesativado[0],
											splitDesativado[1]);

									this.appContext.showRestartNotice();
								}
							}
								// The value written to column 3 is the one the constructor maps
								// back to this slot: saidaGeral2 gets "5", 3 gets "7", 4 gets "4",
								// 5 gets "6", 6 gets "40" and 7 gets "41".
								String[] splitDesativado = ((String[]) this.outputData.get(i))[3].split("\\.");
								targetField = "saidaGeral2";
								if (targetField.equals(selectedSlot)) {
									ValueConverter.writeComboValue(this.settings, "5", splitDesativado[0],
											splitDesativado[1]);
								} 
								targetField = "saidaGeral3";
								if (targetField.equals(selectedSlot)) {
									ValueConverter.writeComboValue(this.settings, "7", splitDesativado[0],
											splitDesativado[1]);
								}
								targetField = "saidaGeral4";
								if (targetField.equals(selectedSlot)) {
									ValueConverter.writeComboValue(this.settings, "4", splitDesativado[0],
											splitDesativado[1]);
								}
								targetField = "saidaGeral5";
								if (targetField.equals(selectedSlot)) {
									ValueConverter.writeComboValue(this.settings, "6", splitDesativado[0],
											splitDesativado[1]);
								}
								targetField = "saidaGeral6";
								if (targetField.equals(selectedSlot)) {
									ValueConverter.writeComboValue(this.settings, "40", splitDesativado[0],
											splitDesativado[1]);
								}
								targetField = "saidaGeral7";
								if (targetField.equals(selectedSlot)) {
									ValueConverter.writeComboValue(this.settings, "41", splitDesativado[0],
											splitDesativado[1]);
								}
								if (this.configSession.isReady()) {
									ValueConverter.writeComboValueBlock(this.configSession, this.settings, splitDesativado[0],
											splitDesativado[1]);
	
									this.appContext.showRestartNotice();
								}
						}
					}
				}

				// atualiza o campo com o nome novo
				currentField.setText(newValue);
			}
		});
		// The OK listener is registered before show() so that an OK press reaches it.
		dialog.show();
	}

	/**
	 * Opens the picker for slot saidaGeral5 (fourth / PWM row), then refreshes the menu states.
	 */
	static void handleAction4(OutputConfigPanel panel, ActionEvent event) {
		panel.chooseOutput("saidaGeral5");
		TuningMenus.refreshMenuStates(panel.appContext);
	}

	/**
	 * Opens the picker for slot saidaGeral6, then refreshes the menu states.
	 */
	static void handleAction5(OutputConfigPanel panel, ActionEvent event) {
		panel.chooseOutput("saidaGeral6");
		TuningMenus.refreshMenuStates(panel.appContext);
	}

	/**
	 * Opens the picker for slot saidaGeral7, then refreshes the menu states.
	 */
	static void handleAction6(OutputConfigPanel panel, ActionEvent event) {
		panel.chooseOutput("saidaGeral7");
		TuningMenus.refreshMenuStates(panel.appContext);
	}

    /**
     * Widgets are created in the constructor; the field and button names set there tie each row to
     * its slot string.
     */
    private JLabel titleLabel;
    private JPanel contentPanel;
    private JPanel outputsPanel;
    private JScrollPane scrollPane;
    private JTextField output2Field;
    private JLabel output2Label;
    private JTextField output3Field;
    private JLabel output3Label;
    private JTextField output4Field;
    private JLabel output4Label;
    private JTextField output5Field;
    private JLabel output5Label;
    private JTextField output6Field;
    private JLabel output6Label;
    private JTextField output7Field;
    private JLabel output7Label;
    private JButton select2Button;
    private JButton select3Button;
    private JButton select4Button;
    private JButton select5Button;
    private JButton select6Button;
    private JButton select7Button;
}
