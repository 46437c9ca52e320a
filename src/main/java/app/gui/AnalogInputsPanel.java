/*
 * Shows which configured entity is wired to each of three analog input pins and lets the user
 * reassign them. The constructor reads the entity list from PropertiesM. For each entry it asks
 * ValueConverter which pin the entry's position combo holds in EcuMemory and fills the matching
 * read-only text field; a slot no entry claims shows "Desativada". The three Selecionar buttons
 * reach selectEntrada through their listeners. On OK, selectEntrada rewrites the old and new
 * entities' combo values in EcuMemory and pushes them to the SerialEcu when it is ready. Component
 * names set in the constructor tie each button's position string to its text field.
 */
package app.gui;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;
import app.ui.OptionPickerDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

public final class AnalogInputsPanel extends JPanel {

	/**
	 * Link used to push changed combo blocks. Each push checks isReady() first, so while the link
	 * is not ready, changes stay only in configData.
	 */
	private SerialEcu connection;
	/**
	 * Configuration memory that the constructor reads from and selectEntrada writes to, always
	 * through ValueConverter.
	 */
	private EcuMemory configData;
	
	/**
	 * Package-visible so the select listeners can hand it to TuningMenus. It also shows the
	 * restart notice after writes to the compensac or limitburnout groups.
	 */
	MainFrame refresher;
	/**
	 * Raw entries, each a String[] read by index: [1] the display name, [2] a "group.field" enable
	 * combo or a single space, [3] a "group.field" position combo or a single space.
	 */
	private List	entities;
	/**
	 * Display names in entry order. They are the picker's choices and are matched back to entries
	 * by string equality.
	 */
	private String entitiesValues[];

	/**
	 * initComponents must run before the loop below, because the loop writes into the text fields
	 * it creates.
	 */
	public AnalogInputsPanel(EcuMemory ecu, SerialEcu connection, MainFrame refresh) {
		configData = ecu;
		this.connection = connection;
		refresher = refresh;

		initComponents();
		
		// Get data from properties
		
		entities = PropertiesM.getAnalogInputEntries();
		entitiesValues = new String[entities.size()];
		
		// Later entries win: if two active entries resolve to the same pin, the last one's name is
		// left in the field.
		for (int i = 0; i < entities.size(); i++) {
			entitiesValues[i] = ((String[]) entities.get(i))[1];
			// An entry with an enable combo counts only when that combo's index means enabled: 2
			// for group entradasusuario and 1 for any other group. Any other index hides the entry
			// even if its pin is set.
			if(!" ".equals(((String[]) entities.get(i))[2])){ //$NON-NLS-1$
				// Each reference is split on the dot into group and field; a reference without a
				// dot makes field[1] throw.
				String field[] = ((String[]) entities.get(i))[3].split("\\."); //$NON-NLS-1$
				System.out.println(((String[]) entities.get(i))[3]);
				// Only the position values A14, A15 and A12 map to fields 1, 2 and 3; any other
				// value, such as Board Default, is shown in no field.
				String pos = ValueConverter.getDisplayValue(ecu, field[0], field[1]);
				String field2[] = ((String[]) entities.get(i))[2].split("\\."); //$NON-NLS-1$
				String valueFirm = ValueConverter.getDisplayValue(ecu, field2[0], field2[1]);
				// Example: an entradasusuario entry whose enable combo gives index 2 and whose
				// position reads A15 puts its name in field 2. With index 1, the same entry is not
				// shown.
				int index = ValueConverter.getComboIndex(valueFirm, field2[0], field2[1]);
				if("entradasusuario".equals(field2[0])){ //$NON-NLS-1$
					if(index==2){
						if("A14".equals(pos)){ //$NON-NLS-1$
							entrada1Field.setText(entitiesValues[i]);
						} else if("A15".equals(pos)){ //$NON-NLS-1$
							entrada2Field.setText(entitiesValues[i]);
						} else if("A12".equals(pos)){ //$NON-NLS-1$
							entrada3Field.setText(entitiesValues[i]);
						}
					}
				} else {
					if(index==1){
						if("A14".equals(pos)){ //$NON-NLS-1$
							entrada1Field.setText(entitiesValues[i]);
						} else if("A15".equals(pos)){ //$NON-NLS-1$
							entrada2Field.setText(entitiesValues[i]);
						} else if("A12".equals(pos)){ //$NON-NLS-1$
							entrada3Field.setText(entitiesValues[i]);
						}
					}
				}
			} else if(!" ".equals(((String[]) entities.get(i))[3])){ //$NON-NLS-1$
				String field[] = ((String[]) entities.get(i))[3].split("\\."); //$NON-NLS-1$
				System.out.println(((String[]) entities.get(i))[3]);
				String pos = ValueConverter.getDisplayValue(ecu, field[0], field[1]);
					if("A14".equals(pos)){ //$NON-NLS-1$
						entrada1Field.setText(entitiesValues[i]);
					} else if("A15".equals(pos)){ //$NON-NLS-1$
						entrada2Field.setText(entitiesValues[i]);
					} else if("A12".equals(pos)){ //$NON-NLS-1$
						entrada3Field.setText(entitiesValues[i]);
					}
			} 
		}
		
		// Unclaimed slots show Desativada, which selectEntrada treats as unassigned.
		if("".equals(entrada1Field.getText())) { //$NON-NLS-1$
			entrada1Field.setText("Desativada"); //$NON-NLS-1$
		}
		if("".equals(entrada2Field.getText())) { //$NON-NLS-1$
			entrada2Field.setText("Desativada"); //$NON-NLS-1$
		}
		if("".equals(entrada3Field.getText())) { //$NON-NLS-1$
			entrada3Field.setText("Desativada"); //$NON-NLS-1$
		}
		// Every child of entradasPanel gets a name, so the lookup in selectEntrada can call
		// getName().equals without a null. The field names must equal the strings the select
		// listeners pass.
		selectButton1.setName("selecionar1"); //$NON-NLS-1$
		selectButton2.setName("selecionar2"); //$NON-NLS-1$
		selectButton3.setName("selecionar3"); //$NON-NLS-1$
		entrada1Field.setName("entradaAnalog1"); //$NON-NLS-1$
		entrada2Field.setName("entradaAnalog2");//$NON-NLS-1$
		entrada3Field.setName("entradaAnalog3");//$NON-NLS-1$
		entrada1Label.setName("entradaAnalog1Label"); //$NON-NLS-1$
		entrada2Label.setName("entradaAnalog2Label");//$NON-NLS-1$
		entrada3Label.setName("entradaAnalog3Label");//$NON-NLS-1$

	}
	
	/**
	 * Called by the three select listeners with a text field name. Nothing is written until the
	 * user confirms in the dialog.
	 */
	final void selectEntrada(String pos) {

		// The picker offers every entity name, including names already in use; the OK handler
		// filters those out.
		OptionPickerDialog dialog = new OptionPickerDialog("Selecione um item da lista: ", entitiesValues); //$NON-NLS-1$
		final String positionName = pos;
		
		// The OK handler is registered before the dialog is shown at the end of this method.
		dialog.setOkListener(event -> {
			final String optionsName = (String) dialog.getSelectedValue();
			
			// A choice is accepted only if it is not already shown in any of the three fields.
			// Desativada is exempt, so several slots can be unassigned at once. A null selection
			// does nothing.
			if (optionsName != null && ((!optionsName.equals(this.entrada1Field.getText()) || optionsName.equals("Desativada"))) && ((!optionsName.equals(this.entrada2Field.getText())) || optionsName.equals("Desativada"))
					&& ((!optionsName.equals(this.entrada3Field.getText())) || optionsName.equals("Desativada"))) {
				// Finds this slot's text field by component name. If no name matched, fieldItem
				// stays a detached field with empty text.
				Component[] components = entradasPanel.getComponents();
				JTextField fieldItem = new JTextField();
				for (int i = 0; i < components.length; i++) {
					System.out.println(components[i].getName());
					System.out.println(positionName);
					if (components[i].getName().equals(positionName)) {
						fieldItem = (JTextField) components[i];
						break;
					}
				}
				
				// The entity currently in the slot, read before its text is replaced at the end.
				String entityName = fieldItem.getText();
				// Both arms require entityName to differ from Desativada. So whenever the slot
				// held a real entity, that entity is unassigned first, whatever the new choice is.
				if((!"Desativada".equals(entityName) && !"Desativada".equals(optionsName)) || (!"Desativada".equals(entityName) && "Desativada".equals(optionsName))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					// Every entry with that name is reset, not only the first.
					for(int a = 0; a<entities.size();a++){
						if(((String[]) entities.get(a))[1].equals(entityName)){
							if(!" ".equals(((String[]) entities.get(a))[2])){ //$NON-NLS-1$
								String field[] = ((String[]) entities.get(a))[2].split("\\."); //$NON-NLS-1$
								// Index 0 of the option values is written when unassigning and
								// index 1 (index 2 for group "entradasusuario") when assigning.
								String fieldCor[] = PropertiesM.getOptionValues(field[0], field[1]);
								ValueConverter.writeComboValue(configData, fieldCor[0], field[0], field[1]);
								// The block is pushed to the ECU only when the link is ready;
								// otherwise the write stays in configData.
								if(connection.isReady()){
									ValueConverter.writeComboValueBlock(connection, configData, field[0], field[1]);
									// The notice can appear more than once per choice, because up
									// to four writes in this handler can trigger it.
									if("compensac".equals(field[0]) || "limitburnout".equals(field[0])){ //$NON-NLS-1$ //$NON-NLS-2$
										refresher.showRestartNotice();
									}
								}
							} 
							String field[] = ((String[]) entities.get(a))[3].split("\\."); //$NON-NLS-1$
							// Board Default is not one of A14, A15 or A12, so the constructor will
							// not place this entity in any field.
							ValueConverter.writeComboValue(configData, "Board Default", field[0], field[1]); //$NON-NLS-1$
							if(connection.isReady()){
								ValueConverter.writeComboValueBlock(connection, configData, field[0], field[1]);
								if("compensac".equals(field[0]) || "limitburnout".equals(field[0])){ //$NON-NLS-1$ //$NON-NLS-2$
									refresher.showRestartNotice();
								}
							}
						}
					}
				}
				
				// Both arms require optionsName to differ from Desativada, so this block runs
				// whenever a real entity is chosen. Because it runs after the reset, a combo
				// shared by the old and new entry ends with the assigning value. Example: slot 1
				// holds X and the user picks Y: X is reset, then Y's enable combo is set and its
				// position gets A14. If the user picks Desativada instead, only the reset runs.
				if(("Desativada".equals(entityName) && !"Desativada".equals(optionsName)) || (!"Desativada".equals(entityName) && !"Desativada".equals(optionsName))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					for(int a = 0; a<entities.size();a++){
						System.out.println(optionsName);
						if(((String[]) entities.get(a))[1].equals(optionsName)){
							if(!" ".equals(((String[]) entities.get(a))[2])){ //$NON-NLS-1$
								String field[] = ((String[]) entities.get(a))[2].split("\\."); //$NON-NLS-1$
								String fieldCor[] = PropertiesM.getOptionValues(field[0], field[1]);
								// Index 2 for entradasusuario and 1 otherwise matches what the
								// constructor treats as enabled, so rebuilding the panel from
								// configData shows the same assignment.
								ValueConverter.writeComboValue(configData, fieldCor["entradasusuario".equals(field[0]) ? 2 : 1], field[0], field[1]); //$NON-NLS-1$
								if(connection.isReady()){
									ValueConverter.writeComboValueBlock(connection, configData, field[0], field[1]);
									if("compensac".equals(field[0]) || "limitburnout".equals(field[0])){ //$NON-NLS-1$ //$NON-NLS-2$
										refresher.showRestartNotice();
									}
								}
							} 
							String field[] = ((String[]) entities.get(a))[3].split("\\."); //$NON-NLS-1$
							// Slot name to pin: entradaAnalog1 gets A14, entradaAnalog2 gets A15
							// and entradaAnalog3 gets A12, the inverse of the constructor's
							// mapping.
							if("entradaAnalog1".equals(positionName)){ //$NON-NLS-1$
								ValueConverter.writeComboValue(configData, "A14", field[0], field[1]); //$NON-NLS-1$
							} else if("entradaAnalog2".equals(positionName)){ //$NON-NLS-1$
								ValueConverter.writeComboValue(configData, "A15", field[0], field[1]); //$NON-NLS-1$
							} else if("entradaAnalog3".equals(positionName)){ //$NON-NLS-1$
								ValueConverter.writeComboValue(configData, "A12", field[0], field[1]); //$NON-NLS-1$
							}
							if(connection.isReady()){
								ValueConverter.writeComboValueBlock(connection, configData, field[0], field[1]);
								if("compensac".equals(field[0]) || "limitburnout".equals(field[0])){ //$NON-NLS-1$ //$NON-NLS-2$
									refresher.showRestartNotice();
								}
							}
						}
					}
				} 
				// The field is updated last, after the memory and ECU writes, and can also show
				// Desativada.
				fieldItem.setText(optionsName);
			}
		});

		dialog.show();
	}

	/**
	 * Builds the title bar and a scrolled content panel holding one titled group of three rows,
	 * each with a label, a read-only field and a button. It creates every component field, so it
	 * must run before anything reads them.
	 */
	private void initComponents() {
		GroupLayout entradasPanelLayout;
		GroupLayout contentPanelLayout;

		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		contentPanel = new JPanel();
		entradasPanel = new JPanel();
		entrada1Label = new JLabel();
		entrada1Field = new JTextField();
		entrada2Label = new JLabel();
		entrada2Field = new JTextField();
		selectButton1 = new JButton();
		selectButton2 = new JButton();
		entrada3Label = new JLabel();
		entrada3Field = new JTextField();
		selectButton3 = new JButton();

		setPreferredSize(new Dimension(770, 450));
		setLayout(new BorderLayout());

		titleLabel.setBackground(new Color(66, 66, 66));
		titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setText("    Entradas anal\u00f3gicas"); //$NON-NLS-1$
		titleLabel.setMaximumSize(new Dimension(
				Integer.MAX_VALUE, Integer.MAX_VALUE));
		titleLabel.setMinimumSize(new Dimension(34, 40));
		titleLabel.setOpaque(true);
		titleLabel.setPreferredSize(new Dimension(770, 40));
		add(titleLabel, BorderLayout.PAGE_START);

		scrollPane.setToolTipText(""); //$NON-NLS-1$

		contentPanel.setPreferredSize(new Dimension(760, 342));
		// The listener's handler has an empty body, so a resize changes nothing here.
		contentPanel.addComponentListener(new AnalogInputsResizeListener(this));

		entradasPanel.setBorder(BorderFactory
				.createTitledBorder("Entradas anal\u00f3gicas")); //$NON-NLS-1$
		entradasPanel.setMinimumSize(new Dimension(100, 142));
		entradasPanel.setName(""); //$NON-NLS-1$

		entrada1Label.setText("Entrada anal\u00f3gica 1 (0-5V)"); //$NON-NLS-1$

		// The fields are read-only; their text changes only through the constructor and
		// selectEntrada.
		entrada1Field.setEditable(false);

		entrada2Label.setText("Entrada anal\u00f3gica 2 (0-5V)"); //$NON-NLS-1$

		entrada2Field.setEditable(false);

		selectButton1.setText("Selecionar"); //$NON-NLS-1$
		// Each button's listener passes its own text field name to selectEntrada.
		selectButton1.addActionListener(new SelectEntrada1Listener(this));

		selectButton2.setText("Selecionar"); //$NON-NLS-1$
		selectButton2.addActionListener(new SelectEntrada2Listener(this));

		entrada3Label.setText("Entrada anal\u00f3gica 3 (Negativo)"); //$NON-NLS-1$

		entrada3Field.setEditable(false);

		selectButton3.setText("Selecionar"); //$NON-NLS-1$
		selectButton3.addActionListener(new SelectEntrada3Listener(this));

		entradasPanelLayout = new GroupLayout(entradasPanel);
		entradasPanel.setLayout(entradasPanelLayout);
		// Horizontal layout in three columns: labels, fields, buttons. Field 3 is fixed at 150.
		// Fields 1 and 2 sit in a non-resizable group, so they share one width with a preferred
		// size of 150.
		entradasPanelLayout
				.setHorizontalGroup(entradasPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								entradasPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												entradasPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																entradasPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				entradasPanelLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								entrada1Label)
																						.addComponent(
																								entrada2Label))
																		.addGap(
																				103,
																				103,
																				103))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																entradasPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				entrada3Label)
																		.addGap(
																				79,
																				79,
																				79)))
										.addGroup(
												entradasPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																entrada3Field,
																GroupLayout.PREFERRED_SIZE,
																150,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																entradasPanelLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING,
																				false)
																		.addComponent(
																				entrada1Field,
																				GroupLayout.DEFAULT_SIZE,
																				150,
																				Short.MAX_VALUE)
																		.addComponent(
																				entrada2Field)))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												entradasPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																selectButton2)
														.addComponent(
																selectButton3)
														.addComponent(
																selectButton1))
										.addGap(259, 259, 259)));
		// Vertical layout: three rows aligned on the text baseline, with a trailing gap that
		// absorbs extra height.
		entradasPanelLayout
				.setVerticalGroup(entradasPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								entradasPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												entradasPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																entrada1Label)
														.addComponent(
																entrada1Field,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																selectButton1))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												entradasPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																entrada2Label)
														.addComponent(
																entrada2Field,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																selectButton2))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												entradasPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																entrada3Label)
														.addComponent(
																entrada3Field,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																selectButton3))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		entradasPanel.getAccessibleContext().setAccessibleName("Configurar sa\u00edda"); //$NON-NLS-1$
		entradasPanel.getAccessibleContext().setAccessibleDescription(""); //$NON-NLS-1$

		contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// entradasPanel stretches horizontally between the container gaps.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(
												entradasPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
		// Vertically, entradasPanel keeps its preferred height and a trailing gap of at least 289
		// takes the rest.
		contentPanelLayout.setVerticalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout.createSequentialGroup().addContainerGap()
										.addComponent(entradasPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(289, Short.MAX_VALUE)));

		// contentPanel's preferred size of 760 by 342 decides when the scroll bars appear.
		scrollPane.setViewportView(contentPanel);

		add(scrollPane, BorderLayout.CENTER);
	}
	private JLabel titleLabel;
	private JPanel contentPanel;
	private JPanel entradasPanel;
	private JScrollPane scrollPane;

	private JButton selectButton1;
	private JButton selectButton2;
	private JButton selectButton3;
	/**
	 * The slot displays for pins A14, A15 and A12. selectEntrada reads their text back as the
	 * current assignment.
	 */
	private JTextField entrada1Field;
	private JLabel entrada1Label;
	private JTextField entrada2Field;
	private JLabel entrada2Label;
	private JTextField entrada3Field;
	private JLabel entrada3Label;
}
