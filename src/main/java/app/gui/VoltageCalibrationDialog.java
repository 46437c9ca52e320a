/*
 * Builds an option dialog for entering two volts/lambda pairs as decimal values, laid out in two
 * columns. Each spinner gets a name, and every change event passes the spinner to validateSpinner,
 * which uses that name to choose a range, then clamps and warns when the value falls outside it.
 * Calibrate runs the listener registered through setCalibrateListener, if one is set, and then
 * hides the dialog; Cancel only hides it. The spinners are public so their values can be read from
 * outside.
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

public final class VoltageCalibrationDialog
{
	private JLabel voltsLabel = new JLabel("Volts");
	
	public JSpinner voltsSpinner1 = new JSpinner();
	public JSpinner voltsSpinner2;
	
	private JLabel lambdaLabel;
	
	public JSpinner lambdaSpinner1;
	public JSpinner lambdaSpinner2;

	private JOptionPane op;
	private JButton calibrateButton;
	private JButton cancelButton;
	
	private ActionListener calibrateListener;
	private ActionListener cancelListener;
	
	private JDialog dialog;
	
	public VoltageCalibrationDialog()
	{
		// Double models starting at 0.0 with step 0.01 and no bounds. Range limits come only from
		// validateSpinner, and doBasicValidate's double cast depends on these models holding
		// Double values.
		SpinnerModel model = new SpinnerNumberModel(0.0, null, null, 0.01);
		SpinnerModel model2 = new SpinnerNumberModel(0.0, null, null, 0.01);
		SpinnerModel model3 = new SpinnerNumberModel(0.0, null, null, 0.01);
		SpinnerModel model4 = new SpinnerNumberModel(0.0, null, null, 0.01);
		
		voltsSpinner1.setModel(model);
		// The name must match a case in validateSpinner, otherwise changes to this spinner go
		// unchecked.
		voltsSpinner1.setName("voltsS1");
		voltsSpinner1.addChangeListener((evt) ->
		{
			validateSpinner(voltsSpinner1);
		});
		voltsSpinner2 = new JSpinner();
		voltsSpinner2.setModel(model2);
		voltsSpinner2.setName("voltsS2");
		voltsSpinner2.addChangeListener((evt) ->
		{
			validateSpinner(voltsSpinner2);
		});
		
		lambdaLabel = new JLabel("Lambda");
		
		lambdaSpinner1 = new JSpinner();
		lambdaSpinner1.setModel(model3);
		lambdaSpinner1.setName("lambdaS1");
		lambdaSpinner1.addChangeListener((evt) ->
		{
			validateSpinner(lambdaSpinner1);
		});
		lambdaSpinner2 = new JSpinner();
		lambdaSpinner2.setModel(model4);
		lambdaSpinner2.setName("lambdaS2");
		lambdaSpinner2.addChangeListener((evt) ->
		{
			validateSpinner(lambdaSpinner2);
		});
		
		calibrateButton = new JButton("Calibrar");
		// The listener runs before hide, so it sees the values while the dialog is still open.
		// With no listener set, the button only closes the dialog.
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

		JPanel centerPanel = new JPanel();
		GroupLayout gl_panel = new GroupLayout(centerPanel);
		centerPanel.setLayout(gl_panel);

		gl_panel.setAutoCreateGaps(true);
		gl_panel.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup hGroup = gl_panel.createSequentialGroup();
		// Two columns, volts and lambda. The vertical groups pair spinners row by row on their
		// baselines.
		hGroup.addGroup(gl_panel.createParallelGroup().addComponent(voltsLabel).addComponent(voltsSpinner1).addComponent(voltsSpinner2));
		hGroup.addGroup(gl_panel.createParallelGroup().addComponent(lambdaLabel).addComponent(lambdaSpinner1).addComponent(lambdaSpinner2));
		
		gl_panel.setHorizontalGroup(hGroup);

		GroupLayout.SequentialGroup vGroup = gl_panel.createSequentialGroup();
		vGroup.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(voltsLabel).addComponent(lambdaLabel));
		vGroup.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(voltsSpinner1).addComponent(lambdaSpinner1));
		vGroup.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(voltsSpinner2).addComponent(lambdaSpinner2));
		
		gl_panel.setVerticalGroup(vGroup);
	
		panel.add(centerPanel, BorderLayout.CENTER);

		// Custom option buttons replace the pane's default OK button. createDialog returns a modal
		// dialog, so show blocks until one of the buttons hides it.
		op = new JOptionPane(panel);
		op.setOptions(new Object[] { calibrateButton, cancelButton });
		dialog = op.createDialog("Gerar Calibração");

		Toolkit kit = Toolkit.getDefaultToolkit();
		List<Image> list = new ArrayList<Image>();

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
		// Volts are limited to 0 to 5 and lambda to 0 to 10. A name with no matching case is left
		// unchecked.
		switch(spinner.getName())
		{
		case "voltsS1":
			doBasicValidate(spinner, 0, 5);
			break;
		
		case "lambdaS1":
			doBasicValidate(spinner, 0, 10);
			break;
			
		case "voltsS2":
			doBasicValidate(spinner, 0, 5);
			break;
		
		case "lambdaS2":
			doBasicValidate(spinner, 0, 10);
			break;
		}
	}
	
	private static void doBasicValidate(JSpinner spin, int min, int max)
	{
		// The int bounds are widened to double for the comparisons. The message appends ".0" to
		// each bound, so voltsS1 shows "Insira um valor entre 0.0 e 5.0!".
		double value = (double)spin.getValue();
		String str = "Insira um valor entre " + min + ".0 e " + max + ".0!";
		
		if (value < min)
		{
			JOptionPane.showMessageDialog(null, str, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
			// Values below range are set to 0.0, which equals the lower bound in every case
			// validateSpinner passes.
			spin.setValue((double)0);
		}
		else if (value > max)
		{
			JOptionPane.showMessageDialog(null, str, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
			// Example: entering 5.2 in voltsS1 sets 5.0. That setValue fires another change event,
			// which re-runs validation, finds 5.0 in range, and stops.
			spin.setValue((double)max);
		}
	}
}
