/*
 * Builds a Swing panel with a dark title bar over a scrollable form where the user enters a
 * Bluetooth name and a PIN, each row having its own send button and a note to restart the ECU
 * afterwards. The constructor stores the serial connection and main frame in package-private
 * fields, and each button gets a listener holding a reference back to this panel. The listeners
 * read those fields and the two text fields when a button is clicked, check the input and queue an
 * AT command on the connection, so the panel itself sends nothing.
 */
package app.bluetooth;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.ui.MainFrame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class BluetoothConfigPanel extends JPanel
{
    private boolean initializing = true;
    
    /**
     * Package-private because both listeners reach it as panel.connection; they call isReady() on
     * it with no null check, so it must be non-null before any button is clicked.
     */
    SerialEcu connection;
    private EcuMemory config;
    /**
     * Used by the listeners as the owner of their error dialogs, so the dialogs are placed
     * relative to the main window.
     */
    MainFrame parent;
    
    public BluetoothConfigPanel(EcuMemory ecuMemory, SerialEcu serialEcu, MainFrame mainFrame)
    {
        config = ecuMemory;
        connection = serialEcu;
        parent = mainFrame;
        
        // Every component is created before any layout code, because the GroupLayout groups below
        // add these references directly.
        titleLabel = new JLabel();
        scrollPane = new JScrollPane();
        contentPanel = new JPanel();
        bluetoothPanel = new JPanel();
        nameLabel = new JLabel();
        pinLabel = new JLabel();
        nameField = new JTextField();
        pinField = new JTextField();
        sendNameButton = new JButton();
        sendPinButton = new JButton();
        nameNoteLabel = new JLabel();
        pinNoteLabel = new JLabel();
        
        // The 40-pixel title leaves 450 - 40 = 410 pixels for the scroll pane, which matches the
        // 410-pixel preferred height of contentPanel.
        setPreferredSize(new java.awt.Dimension(770, 450));
        setLayout(new java.awt.BorderLayout());

        titleLabel.setBackground(new java.awt.Color(66, 66, 66));
        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 18));
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setText("    Configurações do bluetooth");
        // An Integer.MAX_VALUE maximum lets BorderLayout stretch the label across the full width
        // at the top.
        titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        titleLabel.setMinimumSize(new java.awt.Dimension(34, 40));
        // JLabel is not opaque by default, so without this the dark background color would not be
        // painted behind the white text.
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new java.awt.Dimension(770, 40));
        add(titleLabel, java.awt.BorderLayout.PAGE_START);

        scrollPane.setToolTipText("");

        contentPanel.setPreferredSize(new java.awt.Dimension(760, 410));

        bluetoothPanel.setBorder(BorderFactory.createTitledBorder("Configurações do bluetooth"));
        bluetoothPanel.setMinimumSize(new java.awt.Dimension(100, 142));
        bluetoothPanel.setName("");

        nameLabel.setText("Nome");

        pinLabel.setText("Senha");

        // Together with the PREFERRED_SIZE bounds in the layout, this holds each field at 130 by
        // 22 pixels whatever the panel width.
        nameField.setPreferredSize(new java.awt.Dimension(130, 22));

        pinField.setPreferredSize(new java.awt.Dimension(130, 22));

        sendNameButton.setText("Enviar");
        // The listener keeps this panel, not the text, so it reads whatever the field holds at the
        // moment of the click.
        sendNameButton.addActionListener(new SendNameListener(this));

        sendPinButton.setText("Enviar");
        sendPinButton.addActionListener(new SendPinListener(this));

        nameNoteLabel.setText("(Reinicie a ECU após trocar o nome)");

        pinNoteLabel.setText("(Reinicie a ECU após trocar a senha)");

        javax.swing.GroupLayout bluetoothPanelLayout = new javax.swing.GroupLayout(bluetoothPanel);
        bluetoothPanel.setLayout(bluetoothPanelLayout);
        // Two columns: the labels, then after an 82-pixel gap the rows of field, button and note.
        // The trailing gap of at least 214 pixels can grow without limit and takes up any extra
        // width.
        bluetoothPanelLayout.setHorizontalGroup(
            bluetoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bluetoothPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bluetoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameLabel)
                    .addComponent(pinLabel))
                .addGap(82, 82, 82)
                .addGroup(bluetoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(bluetoothPanelLayout.createSequentialGroup()
                        .addComponent(pinField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sendPinButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pinNoteLabel))
                    .addGroup(bluetoothPanelLayout.createSequentialGroup()
                        .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sendNameButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameNoteLabel)))
                .addContainerGap(214, Short.MAX_VALUE))
        );
        // Baseline alignment lines up the text of label, field, button and note in each row; the
        // gap at the bottom has the default minimum and can grow.
        bluetoothPanelLayout.setVerticalGroup(
            bluetoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bluetoothPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bluetoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sendNameButton)
                    .addComponent(nameNoteLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(bluetoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pinLabel)
                    .addComponent(pinField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sendPinButton)
                    .addComponent(pinNoteLabel))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bluetoothPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bluetoothPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(319, Short.MAX_VALUE))
        );

        // Scroll bars appear once the visible area is smaller than the content panel's preferred
        // 760 by 410.
        scrollPane.setViewportView(contentPanel);

        add(scrollPane, java.awt.BorderLayout.CENTER);
        
        initializing = false;
    }
    
    private JButton sendNameButton;
    private JButton sendPinButton;
    private JLabel titleLabel;
    private JLabel nameLabel;
    private JLabel pinLabel;
    private JLabel nameNoteLabel;
    private JLabel pinNoteLabel;
    private JPanel contentPanel;
    private JPanel bluetoothPanel;
    private JScrollPane scrollPane;
    /**
     * Package-private so the two listeners can read the typed text.
     */
    JTextField nameField;
    JTextField pinField;
}
