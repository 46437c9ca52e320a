/*
 * Builds an option dialog for entering a pullup resistor value and three temperature/resistance
 * pairs, with the resistor row above a two-column grid. Each spinner gets a name, and every change
 * event passes the spinner to validateSpinner, which uses that name to pick an allowed range, then
 * clamps and warns when the value falls outside it. The Calibrate button runs the listener
 * registered through setCalibrateListener, if one is set, and then hides the dialog; Cancel only
 * hides it. The spinners are public, so their values can be read from outside the dialog.
 */
package app.gui;

import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public final class ResistorCalibrationDialog
{
	private JLabel pullupLabel = new JLabel("Resistor de pullup");
	private JLabel ohmsLabel = new JLabel("Ohms");
	
	/**
	 * Pullup resistor value in ohms; validation keeps it within 0 to 10000.
	 */
	public JSpinner biasResistorSpinner = new JSpinner();
	
	private JLabel temperatureLabel;
	
	public JSpinner tempSpinner1;
	public JSpinner tempSpinner2;
	public JSpinner tempSpinner3;
	
	private JLabel resistanceLabel;
	
	public JSpinner resistSpinner1;
	public JSpinner resistSpinner2;
	public JSpinner resistSpinner3;
	
	private JOptionPane op;
	private JButton calibrateButton;
	private JButton cancelButton;
	
	private ActionListener calibrateListener;
	private ActionListener cancelListener;
	
	private JDialog dialog;
	
	public ResistorCalibrationDialog()
	{
		// Integer model starting at 0 with step 1 and no minimum or maximum, so the only range
		// limits are the ones validateSpinner applies after each change.
		SpinnerModel model = new SpinnerNumberModel(0, null, null, 1);
		
		biasResistorSpinner.setModel(model);
		biasResistorSpinner.addChangeListener((evt) ->
		{
			validateSpinner(biasResistorSpinner);
		});
		// The name must match a case in validateSpinner, otherwise changes to this spinner go
		// unchecked.
		biasResistorSpinner.setName("biasResistor");
		biasResistorSpinner.addChangeListener((evt) ->
		{
			validateSpinner(biasResistorSpinner);
		});
		
		// Each spinner needs its own model, because spinners that share a model always show the
		// same value.
		SpinnerModel model2 = new SpinnerNumberModel(0, null, null, 1);
		SpinnerModel model3 = new SpinnerNumberModel(0, null, null, 1);
		SpinnerModel model4 = new SpinnerNumberModel(0, null, null, 1);
		SpinnerModel model5 = new SpinnerNumberModel(0, null, null, 1);
		SpinnerModel model6 = new SpinnerNumberModel(0, null, null, 1);
		SpinnerModel model7 = new SpinnerNumberModel(0, null, null, 1);

		// Temperature column; validation keeps each value within -100 to 1000.
		temperatureLabel = new JLabel("Temperatura(ºC)");
		
		tempSpinner1 = new JSpinner();
		tempSpinner1.setModel(model2);
		tempSpinner1.setName("tempS1");
		tempSpinner1.addChangeListener((evt) ->
		{
			validateSpinner(tempSpinner1);
		});
		
		tempSpinner2 = new JSpinner();
		tempSpinner2.setModel(model3);
		tempSpinner2.setName("tempS2");
		tempSpinner2.addChangeListener((evt) ->
		{
			validateSpinner(tempSpinner2);
		});
		tempSpinner3 = new JSpinner();
		tempSpinner3.setModel(model4);
		tempSpinner3.setName("tempS3");
		tempSpinner3.addChangeListener((evt) ->
		{
			validateSpinner(tempSpinner3);
		});

		// Resistance column; validation keeps each value within 0 to 1000000.
		resistanceLabel = new JLabel("Resistência(Ohms)");
		
		resistSpinner1 = new JSpinner();
		resistSpinner1.setModel(model5);
		resistSpinner1.setName("resistS1");
		resistSpinner1.addChangeListener((evt) ->
		{
			validateSpinner(resistSpinner1);
		});
		resistSpinner2 = new JSpinner();
		resistSpinner2.setModel(model6);
		resistSpinner2.setName("resistS2");
		resistSpinner2.addChangeListener((evt) ->
		{
			validateSpinner(resistSpinner2);
		});
		resistSpinner3 = new JSpinner();
		resistSpinner3.setModel(model7);
		resistSpinner3.setName("resistS3");
		resistSpinner3.addChangeListener((evt) ->
		{
			validateSpinner(resistSpinner3);
		});
		
		calibrateButton = new JButton("Calibrar");
		// The registered listener runs before hide, so it reads the spinner values while the
		// dialog is still open. With no listener set, the button just closes the dialog.
		calibrateButton.addActionListener((evt) -> 
		{
			if (calibrateListener != null)
				calibrateListener.actionPerformed(evt);
			hide();
		});

		cancelButton = new JButton("Cancelar");
		cancelButton.addActionListener((evt) ->
		{
			hide();
		});

		JPanel panel = new JPanel(new BorderLayout(5, 5));

		JPanel northPanel = new JPanel();
		// The top row is a single horizontal sequence: label, spinner, units label, aligned on
		// their baselines.
		GroupLayout gl_panel = new GroupLayout(northPanel);
		northPanel.setLayout(gl_panel);

		gl_panel.setAutoCreateGaps(true);
		gl_panel.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup hGroup = gl_panel.createSequentialGroup();
		hGroup.addGroup(gl_panel.createParallelGroup().addComponent(pullupLabel));
		hGroup.addGroup(gl_panel.createParallelGroup().addComponent(biasResistorSpinner));
		hGroup.addGroup(gl_panel.createParallelGroup().addComponent(ohmsLabel));
		gl_panel.setHorizontalGroup(hGroup);

		GroupLayout.SequentialGroup vGroup = gl_panel.createSequentialGroup();
		vGroup.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(pullupLabel).addComponent(biasResistorSpinner).addComponent(ohmsLabel));
		gl_panel.setVerticalGroup(vGroup);

		panel.add(northPanel, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel();
		GroupLayout gl_panel_1 = new GroupLayout(centerPanel);
		centerPanel.setLayout(gl_panel_1);

		gl_panel_1.setAutoCreateGaps(true);
		gl_panel_1.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup hGroup_1 = gl_panel_1.createSequentialGroup();
		// Two parallel columns, temperature and resistance. The vertical groups below pair each
		// temperature spinner with the resistance spinner in the same row.
		hGroup_1.addGroup(gl_panel_1.createParallelGroup().addComponent(temperatureLabel).addComponent(tempSpinner1).addComponent(tempSpinner2).addComponent(tempSpinner3));
		hGroup_1.addGroup(gl_panel_1.createParallelGroup().addComponent(resistanceLabel).addComponent(resistSpinner1).addComponent(resistSpinner2).addComponent(resistSpinner3));
		
		gl_panel_1.setHorizontalGroup(hGroup_1);

		GroupLayout.SequentialGroup vGroup_1 = gl_panel_1.createSequentialGroup();
		vGroup_1.addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(temperatureLabel).addComponent(resistanceLabel));
		vGroup_1.addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tempSpinner1).addComponent(resistSpinner1));
		vGroup_1.addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tempSpinner2).addComponent(resistSpinner2));
		vGroup_1.addGroup(gl_panel_1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tempSpinner3).addComponent(resistSpinner3));
		gl_panel_1.setVerticalGroup(vGroup_1);

		panel.add(centerPanel, BorderLayout.CENTER);

		// Supplying the two buttons as options replaces the option pane's default OK button.
		// createDialog wraps the pane in a modal dialog with the given title.
		op = new JOptionPane(panel);
		op.setOptions(new Object[] { calibrateButton, cancelButton });
		dialog = op.createDialog("Gerar Calibração");

		Toolkit kit = Toolkit.getDefaultToolkit();
		List<Image> list = new ArrayList<Image>();

		// Icons are resolved through MainFrame's class resources. Supplying four sizes lets the
		// window system pick the best match for each place it shows an icon.
		list.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
		list.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
		list.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
		list.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));

		dialog.setIconImages(list);
	}
	
	public final void setCalibrateListener(ActionListener listener)
	{
		calibrateListener = listener;
	}
	
	/**
	 * The dialog is modal, so this call blocks until Calibrate or Cancel hides it.
	 */
	public final void show()
	{
		dialog.setVisible(true);
	}
	
	private void hide()
	{
		dialog.setVisible(false);
	}
	
	//valida o valor do spinner conforme o seu nome
	private static void validateSpinner(JSpinner spinner)
	{
		// Every spinner built in the constructor carries one of these names. A name with no
		// matching case is left unchecked.
		switch(spinner.getName())
		{
		case "tempS1":
			doBasicValidate(spinner, -100, 1000);
			break;
			
		case "resistS1":
			doBasicValidate(spinner, 0, 1000000);
			break;
			
		case "tempS2":
			doBasicValidate(spinner, -100, 1000);
			break;
			
		case "resistS2":
			doBasicValidate(spinner, 0, 1000000);
			break;
			
		case "tempS3":
			doBasicValidate(spinner, -100, 1000);
			break;
			
		case "resistS3":
			doBasicValidate(spinner, 0, 1000000);
			break;
			
		case "biasResistor":
			doBasicValidate(spinner, 0, 10000);
			break;
		}
	}
	
	private static void doBasicValidate(JSpinner spin, int min, int max)
	{
		// The cast works because every model here holds Integer values. Example: entering -150 in
		// tempS1 shows "Insira um valor entre -100 e 1000!" and sets -100. That setValue fires
		// another change event, which re-runs validation, finds -100 in range, and stops.
		int value = (int)spin.getValue();
		String str = "Insira um valor entre " + min + " e " + max + "!";
		
		if (value < min)
		{
			JOptionPane.showMessageDialog(null, str, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
			spin.setValue((int)min);
		}
		else if (value > max)
		{
			JOptionPane.showMessageDialog(null, str, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
			spin.setValue((int)max);
		}
	}
}
