/*
 * A white panel with a titled border, preferred size 200 by 65, that shows one value as bold,
 * centred text filling its BorderLayout centre. The label starts as the placeholder "---". The
 * title passed to the constructor is both the border caption and what getTitle returns.
 */
package footer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DataPanel extends JPanel {

	private final String title;
	private JLabel valueLabel = new JLabel();

	public DataPanel(String title) {
		this.title = title;

		DataPanel thisPanel = this;

		thisPanel.setBackground(new Color(255, 255, 255));
		thisPanel.setBorder(BorderFactory.createTitledBorder(title));
		thisPanel.setPreferredSize(new Dimension(200, 65));
		thisPanel.setLayout(new BorderLayout());

		thisPanel.valueLabel.setFont(new Font("Segoe UI", Font.BOLD, 18));
		thisPanel.valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		thisPanel.valueLabel.setText("---");
		thisPanel.add(thisPanel.valueLabel, BorderLayout.CENTER);
	}

	public final String getTitle() {
		return this.title;
	}

}
