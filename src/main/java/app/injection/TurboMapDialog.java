/*
 * Prompts for maximum turbo pressure, maximum RPM and idle RPM in a modal option-pane dialog. Each
 * spinner's change listener sends it to validateInput, which picks a fixed range from the
 * spinner's name and clamps the value into it, warning the user first. Ok calls the registered
 * confirm listener and then hides the dialog, Cancel only hides it, and show returns after either.
 * GenerateMapListener reads the three public spinners inside its confirm listener.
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

public final class TurboMapDialog
{
	private JLabel turboPressureLabel;
	private JLabel unitLabel;
	public JSpinner turboPressureSpinner;
	private JLabel maxRpmLabel;
	public JSpinner maxRpmSpinner;
	private JLabel idleRpmLabel;
	public JSpinner idleRpmSpinner;
	private JOptionPane optionPane;
	private JButton okButton;
	private JButton cancelButton;
	private ActionListener confirmListener;
	private ActionListener cancelListener;
	private JDialog dialog;
	
	public TurboMapDialog()
	{	
		this.turboPressureLabel = new JLabel("Pressão de turbo máx.");
		this.unitLabel = new JLabel("kPa");
		// Unbounded Integer model starting at 0; limits are applied only after each change, by
		// validateInput.
		this.turboPressureSpinner = new JSpinner(new SpinnerNumberModel(0, null, null, 1));
		// This name selects the 0 to 400 case in validateInput.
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
		
		this.okButton = new JButton("Ok");
		// The confirm listener runs first and hide second, so any work it does, such as map
		// generation, finishes before show returns.
		this.okButton.addActionListener((e) -> {
			if(this.confirmListener != null)
			{
				this.confirmListener.actionPerformed(e);
			}
			hide();
		});
		
		this.cancelButton = new JButton("Cancelar");
		// Option-pane buttons supplied as components do not close the dialog themselves, hence the
		// explicit hide.
		this.cancelButton.addActionListener((e) -> {
			hide();
		});
		
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		
		JPanel middlePanel = new JPanel();
		GroupLayout middleLayout = new GroupLayout(middlePanel);
		middlePanel.setLayout(middleLayout);
		
		middleLayout.setAutoCreateGaps(true);
		middleLayout.setAutoCreateContainerGaps(true);
		
		// Three columns: names, spinners, and a unit column holding only kPa for the turbo row.
		SequentialGroup horizontalGroup =  middleLayout.createSequentialGroup();
		horizontalGroup.addGroup(middleLayout.createParallelGroup().addComponent(this.idleRpmLabel).addComponent(this.maxRpmLabel).addComponent(this.turboPressureLabel));
		horizontalGroup.addGroup(middleLayout.createParallelGroup().addComponent(this.idleRpmSpinner).addComponent(this.maxRpmSpinner).addComponent(this.turboPressureSpinner));
		horizontalGroup.addGroup(middleLayout.createParallelGroup().addComponent(this.unitLabel));
		middleLayout.setHorizontalGroup(horizontalGroup);
		
		SequentialGroup verticalGroup = middleLayout.createSequentialGroup();
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.idleRpmLabel).addComponent(this.idleRpmSpinner));
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.maxRpmLabel).addComponent(this.maxRpmSpinner));
		verticalGroup.addGroup(middleLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.turboPressureLabel).addComponent(this.turboPressureSpinner).addComponent(this.unitLabel));
		middleLayout.setVerticalGroup(verticalGroup);
		

		mainPanel.add(middlePanel, BorderLayout.CENTER);
		
		this.optionPane = new JOptionPane(mainPanel);
		this.optionPane.setOptions(new Object[] {this.okButton, this.cancelButton});
		
		// createDialog returns a modal dialog, which is why show blocks until Ok or Cancel.
		this.dialog = this.optionPane.createDialog("Gerar mapa base");
		
		Toolkit kit = Toolkit.getDefaultToolkit();
		List<Image> icons = new ArrayList<>();
		// Absolute resource paths resolve from the classpath root, and the four sizes let the
		// window system choose.
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
		icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
		this.dialog.setIconImages(icons);
	}
	
	/**
	 * A second call replaces the listener; with none set, Ok simply closes the dialog.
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
	 * Clamps src by name: idle and maximum RPM to 0 through 18000, and turbo pressure to 0 through
	 * 400; other names are ignored. Out-of-range input shows a message, and then the nearest bound
	 * is written back; for example, 450 kPa becomes 400. That write fires a new change event that
	 * reaches this method again, finds the value in range and leaves it.
	 */
	private static void validateInput(JSpinner src)
	{
		String text;
		
		switch(src.getName())
		{
		case "rpmLenta":
			// This works because the model was created with Integer values.
			int idleRpmInt = (int)src.getValue();
			text = "Insira um valor entre " + 0 + " e " + 18000 + "!";
			
			if(idleRpmInt < 0)
			{
				JOptionPane.showMessageDialog(null, text, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
				src.setValue(0);
				return;
			}
			
			// Both checks use the same bounds named in text, so a change to a limit must edit the
			// message too.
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
		}
	}
}
