/*
 * Collects five engine parameters for a base map in a modal option-pane dialog: idle and maximum
 * RPM, maximum turbo pressure, cylinder diameter and compression ratio. Every spinner's change
 * listener calls validateInput. That method uses the spinner's name to pick a fixed range and
 * clamps the value into it. Ok runs the registered confirm listener, which can read the public
 * spinners, and then hides the dialog. Cancel only hides it. show returns once either button is
 * pressed.
 */
package app.injection;

import app.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public final class BaseMapDialog
{
	private JLabel turboPressureLabel;
	private JLabel unitLabel;
	public JSpinner turboPressureSpinner;
	private JLabel maxRpmLabel;
	public JSpinner maxRpmSpinner;
	private JLabel idleRpmLabel;
	public JSpinner idleRpmSpinner;
	private JLabel cylinderDiameterLabel;
	private JLabel cylinderUnitLabel; 
	public JSpinner cylinderDiameterSpinner;
	private JLabel compressionRatioLabel;
	private JLabel ratioUnitLabel;
	public JSpinner compressionRatioSpinner;
	private JOptionPane optionPane;
	private JButton okButton;
	private JButton cancelButton;
	private ActionListener confirmListener;
	private ActionListener cancelListener;
	private JDialog dialog;
	
	public BaseMapDialog()
	{	
		this.turboPressureLabel = new JLabel("Pressão de turbo máx.");
		this.unitLabel = new JLabel("kPa");
		// The model has no minimum or maximum and accepts any integer, so range limits exist only
		// in validateInput.
		this.turboPressureSpinner = new JSpinner(new SpinnerNumberModel(0, null, null, 1));
		this.turboPressureSpinner.addChangeListener((e) -> validateInput(this.turboPressureSpinner));
		// validateInput switches on this name, and a spinner whose name matches no case is never
		// clamped.
		this.turboPressureSpinner.setName("pressaoTurboMax");
		this.turboPressureSpinner.addChangeListener((e) -> validateInput(this.turboPressureSpinner));
		this.maxRpmLabel = new JLabel("RPM máx.");
		this.maxRpmSpinner = new JSpinner(new SpinnerNumberModel(0, null, null, 1));
		this.maxRpmSpinner.setName("rpmMax");
		this.maxRpmSpinner.addChangeListener((e) -> validateInput(this.maxRpmSpinner));
		this.idleRpmLabel = new JLabel("RPM na lenta");
		this.idleRpmSpinner = new JSpinner(new SpinnerNumberModel(0, null, null, 1));
		this.idleRpmSpinner.setName("rpmLenta");
		this.idleRpmSpinner.addChangeListener((e) -> validateInput(this.idleRpmSpinner));
		this.cylinderDiameterLabel  = new JLabel("Diâmetro do cilindro");
		this.cylinderUnitLabel = new JLabel("mm");
		this.cylinderDiameterSpinner = new JSpinner(new SpinnerNumberModel(0, null, null, 1));
		this.cylinderDiameterSpinner.setName("diametroCil");
		this.cylinderDiameterSpinner.addChangeListener((e) -> validateInput(this.cylinderDiameterSpinner));
		this.compressionRatioLabel = new JLabel("Taxa de compressão");
		this.ratioUnitLabel = new JLabel(":1");
		// The ratio model holds Double values stepping by 0.1, unlike the Integer models of the
		// other spinners.
		this.compressionRatioSpinner = new JSpinner(new SpinnerNumberModel(0D, null, null, .1));
		this.compressionRatioSpinner.setName("taxaCompres");
		this.compressionRatioSpinner.addChangeListener((e) -> validateInput(this.compressionRatioSpinner));
		
		this.okButton = new JButton("Ok");
		// The confirm listener runs while the dialog is still visible, before hide, so it reads
		// the values as the user left them.
		this.okButton.addActionListener((e) -> {
			if(this.confirmListener != null)
			{
				this.confirmListener.actionPerformed(e);
			}
			// Buttons given as option objects do not close the option pane on their own, so each
			// handler hides the dialog itself.
			hide();
		});
		
		this.cancelButton = new JButton("Cancelar");
		this.cancelButton.addActionListener((e) -> {
			hide();
		});
		
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		
		JPanel middlePanel = new JPanel();
		GroupLayout middleLayout = new GroupLayout(middlePanel);
		middlePanel.setLayout(middleLayout);
		
		middleLayout.setAutoCreateGaps(true);
		middleLayout.setAutoCreateContainerGaps(true);
		
		// Columns, left to right: parameter names, spinners, unit labels; the two RPM rows have no
		// unit.
		SequentialGroup horizontalGroup =  middleLayout.createSequentialGroup();
		horizontalGroup.addGroup(middleLayout.createParallelGroup().addComponent(this.idleRpmLabel).addComponent(this.maxRpmLabel).addComponent(this.turboPressureLabel).addComponent(this.cylinderDiameterLabel).addComponent(this.compressionRatioLabel));
		horizontalGroup.addGroup(middleLayout.createParallelGroup().addComponent(this.idleRpmSpinner).addComponent(this.maxRpmSpinner).addComponent(this.turboPressureSpinner).addComponent(this.cylinderDiameterSpinner).addComponent(this.compressionRatioSpinner));
		horizontalGroup.addGroup(middleLayout.createParallelGroup().addComponent(this.unitLabel).addComponent(this.cylinderUnitLabel).addComponent(this.ratioUnitLabel));
		middleLayout.setHorizontalGroup(horizontalGroup);
		
		// One baseline-aligned row per parameter, in the order of the label column, with units
		// beside the last three spinners.
		SequentialGroup verticalGroup = middleLayout.createSequentialGroup();
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.idleRpmLabel).addComponent(this.idleRpmSpinner));
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.maxRpmLabel).addComponent(this.maxRpmSpinner));
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.turboPressureLabel).addComponent(this.turboPressureSpinner).addComponent(this.unitLabel));
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.cylinderDiameterLabel).addComponent(this.cylinderDiameterSpinner).addComponent(this.cylinderUnitLabel));
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.compressionRatioLabel).addComponent(this.compressionRatioSpinner).addComponent(this.ratioUnitLabel));
		middleLayout.setVerticalGroup(verticalGroup);
		

		mainPanel.add(middlePanel, BorderLayout.CENTER);
		
		this.optionPane = new JOptionPane(mainPanel);
		this.optionPane.setOptions(new Object[] {this.okButton, this.cancelButton});
		
		// createDialog builds a modal dialog, so show blocks its caller until a button hides it.
		this.dialog = this.optionPane.createDialog("Gerar mapa base");
		
		// Icons at four sizes let the platform choose one, and the absolute paths resolve from the
		// classpath root through MainFrame's class.
		Toolkit kit = Toolkit.getDefaultToolkit();
		List<Image> icons = new ArrayList<>();
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
		this.dialog.setIconImages(icons);
	}
	
	/**
	 * Only one confirm listener is kept. A later call replaces the earlier one, and with null, Ok
	 * just closes the dialog.
	 */
	public final void setConfirmListener(ActionListener listener)
	{
		this.confirmListener = listener;
	}
	
	public final void show()
	{
		this.dialog.setVisible(true);
	}
	
	private void hide()
	{
		this.dialog.setVisible(false);
	}
	
	/**
	 * Clamps src into its range: both RPM fields to 0 through 18000, turbo pressure to 0 through
	 * 400, diameter to 0 through 1000, and ratio to 0.0 through 30.0. An out-of-range value first
	 * triggers an information message and is then replaced by the nearest bound; for example, an
	 * idle RPM of 20000 becomes 18000. That setValue fires another change event, which re-enters
	 * this method with the in-range value and does nothing.
	 */
	private static void validateInput(JSpinner src)
	{
		String text;
		
		switch(src.getName())
		{
		case "rpmLenta":
			// The cast relies on the model holding Integer values, as built in the constructor.
			int idleRpmInt = (int)src.getValue();
			text = "Insira um valor entre " + 0 + " e " + 18000 + "!";
			
			if(idleRpmInt < 0)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				// Returning right after the reset skips the upper check, and the reset's own
				// change event revalidates the new 0.
				src.setValue(0);
				return;
			}
			
			if(idleRpmInt > 18000)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(18000);
				return;
			}
			break;
			
		case "rpmMax":
			int maxRpmInt = (int)src.getValue();
			text = "Insira um valor entre " + 0 + " e " + 18000 + "!";
			
			if(maxRpmInt < 0)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(0);
				return;
			}
			
			if(maxRpmInt > 18000)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(18000);
				return;
			}
			break;
			
		case "pressaoTurboMax":
			int pressureInt = (int)src.getValue();
			text = "Insira um valor entre " + 0 + " e " + 400 + "!";
			
			if(pressureInt < 0)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(0);
				return;
			}
			
			if(pressureInt > 400)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(400);
				return;
			}
			break;
			
		case "diametroCil":
			int diameterInt = (int)src.getValue();
			text = "Insira um valor entre " + 0 + " e " + 1000 + "!";
			
			if(diameterInt < 0)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(0);
				return;
			}
			
			if(diameterInt > 1000)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(1000);
				return;
			}
			break;
			
		case "taxaCompres":
			// This model holds Double values, so the value is cast to double rather than int and
			// the bounds are compared as doubles.
			double ratioDouble = (double)src.getValue();
			text = "Insira um valor entre " + 0.0D + " e " + 30.0D + "!";
			
			if(ratioDouble < 0.0D)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(0.0D);
				return;
			}
			
			if(ratioDouble > 30.0D)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(30.0D);
			}
			break;
			
		}
		
	}
}
