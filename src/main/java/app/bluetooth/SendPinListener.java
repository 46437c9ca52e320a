/*
 * Handles the PIN button: when the connection reports ready it accepts only field text made of
 * exactly six digits and queues an AT+PIN command. If the connection is not ready, the click does
 * nothing.
 */
package app.bluetooth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SendPinListener implements ActionListener
{
    private BluetoothConfigPanel panel;

    SendPinListener(BluetoothConfigPanel configPanel)
    {
        panel = configPanel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if(panel.connection.isReady())
        {
            String text = panel.pinField.getText();
            int i = 0;
            
            // count the digits; the PIN must be exactly 6 digits
            for(int j = 0; j < text.length(); j++)
            {
                // Character.isDigit accepts Unicode digits from any script, not just 0 to 9.
                if(Character.isDigit(text.charAt(j)))
                {
                    i++;
                }
            }
            
            // Every character being a digit and the length being 6 must both hold. "12345a" counts
            // 5 digits against a length of 6 and is rejected, and "1234567" is rejected on length.
            // "123456" queues "AT+PIN123456\r\n".
            if(i != text.length() || text.length() != 6)
            {
                JOptionPane.showMessageDialog(panel.parent, "Senha inválida. A senha deve ser composta por 6 dígitos numéricos.", "Erro", JOptionPane.PLAIN_MESSAGE);
                return;
            }
            
            panel.connection.queueMessage("AT+PIN" + panel.pinField.getText() + "\r\n", "OK");
        }
    }
}
