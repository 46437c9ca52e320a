/*
 * Handles the name button: when the connection reports ready it checks that the name field holds 1
 * to 12 characters and queues an AT+NAME command. If the connection is not ready, the click does
 * nothing and shows no message.
 */
package app.bluetooth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SendNameListener implements ActionListener
{
    private BluetoothConfigPanel panel;

    SendNameListener(BluetoothConfigPanel configPanel)
    {
        panel = configPanel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if(panel.connection.isReady())
        {
            // For example, "CarECU" passes and queues "AT+NAMECarECU\r\n". A 13-character name or
            // an empty field opens the error dialog and sends nothing.
            if("".equals(panel.nameField.getText()) || panel.nameField.getText().length() > 12)
            {
                JOptionPane.showMessageDialog(panel.parent, "Digite um nome com menos de 12 caracteres.", "Erro", JOptionPane.PLAIN_MESSAGE);
                return;
            }
            
            panel.connection.queueMessage("AT+NAME" + panel.nameField.getText() + "\r\n", "OK");
        }
    }
}
