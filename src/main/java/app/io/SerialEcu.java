/*
 * Drives a serial link to an engine control unit. detectFirmware probes ports for a version
 * banner, the queue methods append StringList commands to pending, processQueue sends the head
 * command as a byte packet, and readReply polls for that command's reply. At most one reply is
 * outstanding: processQueue sends nothing while awaitingReply is set, and readReply clears it when
 * the expected byte count arrives or after a one-second timeout. WRITE commands sent during a
 * sending status also record which page positions went out, in burnedPages and pageData. Timeouts
 * and reset wake threads waiting on the window's three lock objects.
 */
package app.io;

import app.ui.MainFrame;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.swing.JOptionPane;

import resources.PropertiesM;

public class SerialEcu {
    
    private SerialConnection link;
    
    /**
     * Set by processQueue for the command types that expect a reply, and cleared by readReply or
     * reset. While it is true, processQueue sends nothing.
     */
    private boolean awaitingReply = false;
    
    /**
     * Set only by detectFirmware on an exact version match, and cleared by reset.
     */
    private boolean ready = false;
        
    /**
     * FIFO of StringList commands: the queue methods append, and processQueue removes index 0
     * after handling it.
     */
    private List pending = new ArrayList();
    
    /**
     * Last command sent; null until the first send. readReply uses its type and arguments to work
     * out the reply size, and readChecksum reads its last four arguments.
     */
    private StringList current;
    
    /**
     * nanoTime of the last send, used by readReply for the one-second timeout. RESET, TRANSFER and
     * ERASE sends leave it unchanged.
     */
    private long sentAt;

    /**
     * Package-visible so ConnectionErrorWorker can parent its dialog to it. Its status string
     * controls page tracking and timeout handling.
     */
    MainFrame window;
    
    /**
     * Page keys in the order each first appeared in a tracked WRITE. A key's index here is the
     * index of its list in pageData.
     */
    private List burnedPages = new ArrayList();

    /**
     * Kept parallel to burnedPages: one list per page, filled with -1000, with each position
     * covered by a sent WRITE set to 0.
     */
    private List pageData = new ArrayList();

    private int pageIndex = 0;
    
    public SerialEcu(MainFrame window){
        
        this.window = window;
                
    }
    
    /**
     * Probes each port in turn: opens it at 115200 baud, waits 2 s, drains stale input, sends byte
     * 83, waits another 2 s and reads what arrived. The reply must match the header up to and
     * including its 'v', and the bytes after it form the version, compared as floats with
     * firmware.version from the programmer properties. An equal version sets ready; an older one
     * flags the window for a firmware update; a newer one shows an error. Each of these three
     * outcomes ends the search, while a header mismatch closes the port and tries the next.
     */
    public final void detectFirmware(){
                
        SerialPort[] ports = SerialPort.getCommPorts();

        int portIndex = 0;

        for (SerialPort port:ports){
            
            // The connection is opened by portIndex, not by the port object from the loop, and
            // portIndex advances only after a failed probe.
            link = new SerialConnection(portIndex, 115200);
                            
            try {               
                Thread.sleep(2000);
            } catch(InterruptedException ex){
                
            }
                
            // descarta o que ja estava no buffer
            int stale = link.available();

            // Drops bytes already waiting, so that earlier traffic is not read as the banner.
            link.readBytes(stale);

            try {
                
                link.write(83);
                
            } catch(IOException ex){
                
            }
                
            try {   
                Thread.sleep(2000);
            } catch(InterruptedException ex){
                
            }

            String version = "";
            
            String header = "Acme Engines X1 v";
            
            int count = link.available();

            int[] r = link.readBytes(count);
            
            byte[] headerBytes = header.getBytes();
            
            System.out.println(count);
            
            int i = 0;

            // Compares reply bytes with the header one at a time and stops at the first 'v'. A
            // mismatch closes the link and sets i to -1. The 17-character header has its only 'v'
            // at index 16, so a full match stops with i = 16.
            for (i = 0 ; i < count ; i++){

                if (i == headerBytes.length){

                    link.close();

                    System.out.println("falha nao encontrou v");

                    i = -1;

                    break;

                }else if (r[i] != headerBytes[i]){

                    link.close();

                    System.out.println("falha");

                    i = -1;

                    break;

                }else if ((char)r[i] == 'v') 
                    break;

            }

            // Accepts only a stop on the header's final 'v' with bytes still after it. A reply
            // shorter than the header leaves i equal to count and goes to the failure branch.
            if (i == headerBytes.length - 1 && i > 0 && i < count){

                // o restante da resposta e o numero da versao
                for (int j = i+1; j < count; j++){

                    version = version +  (char)r[j];

                }

                System.out.println(version);
                
                Properties p = PropertiesM.loadProgrammerProperties();

                String property = (p.getProperty("firmware.version"));

                // Comparing as Float makes "1.10" and "1.1" equal.
                if (Objects.equals(Float.valueOf(version), Float.valueOf(property))){

                    System.out.println("sucesso");

                    // Only on this path is the link left open and ready set.
                    ready = true;
                    
                    break;
                    
                }else if (Float.valueOf(version) < Float.valueOf(property)){

                    // Closes the port before passing its system name to the window, and marks the
                    // update as needed.
                    link.close();
                    
                    System.out.println("atualizando..");
                    
                    window.firmwareUpdateNeeded = true;
                    
                    window.firmwareMessage = port.getSystemPortName();
                    
                    break;
                    
                }else {
                    
                    System.out.println("derrota");

                    link.close();

                    JOptionPane.showMessageDialog(window, "Versão do firmware da injeção é maior que a do EcuFlasher. "
                            + "Baixe o EcuFlasher v"+version+" ou maior.", "Erro", JOptionPane.PLAIN_MESSAGE);

                    break;

                }
                    
            }else {

                System.out.println("derrota");

                link.close();
                
                // Only a failed probe moves on to the next port index.
                portIndex++;
                
            }
            
        }
        
    }
    
    /**
     * Closes the link and returns this object and the window to idle. It clears ready,
     * awaitingReply, status and busy, wakes every thread waiting on the window's three locks, and
     * drops all pending commands and page tracking. readReply calls it on timeout.
     */
    public final void reset(){

        link.close();
        
        ready = false;
        
        awaitingReply = false;

        window.status = "";

        window.busy = false;

        synchronized (window.lockA){

            window.lockA.notifyAll();

        }

        synchronized (window.lockB){

            window.lockB.notifyAll();

        }

        synchronized (window.lockC){

            window.lockC.notifyAll();

        }

        window.hideRestartNotice();
        
        pending.clear();
        
        burnedPages.clear();

        pageData.clear();
        
        pageIndex = 0;
        
    }
    
    public final void queueStop(){
        
        StringList list = new StringList(PacketType.STOP);

        // The single argument is the code point of 't', which is 116. readReply uses it as the
        // STOP reply size, so 116 bytes are expected.
        list.add(String.valueOf("t".codePointAt(0)));

        pending.add(list);
        
    }
    
    /**
     * The page string becomes the position byte, and value is sent as 16 bits, low byte first.
     * readReply also expects value + 4 reply bytes, so value 256 waits for 260 bytes.
     */
    public final void queueSetValue(String page, int value){
        
        StringList list = new StringList(PacketType.SET_VALUE);

        list.add(page);

        list.add(String.valueOf(value));

        pending.add(list);
        
    }
    
    /**
     * Argument layout: page, offset, interval, then every element of before, then every element of
     * after. processQueue sends arguments from index 3 up to the fourth-last, and readChecksum
     * takes the last four, so the final four values of after are kept back from the send. Tracking
     * marks positions offset through offset + interval - 1.
     */
    public final void queueWrite(String page, int offset, int interval, int[] before, int[] after){
        
        StringList list = new StringList(PacketType.WRITE);

        list.add(page);

        list.add(String.valueOf(offset));

        list.add(String.valueOf(interval));

        for (int i = 0; i < before.length; i++)
            list.add(String.valueOf(before[i]));

        for (int i = 0; i < after.length; i++)
            list.add(String.valueOf(after[i]));

        pending.add(list);
        
    }
    
    /**
     * Arguments are the page and then the CRC values. processQueue sends only the page, and
     * readChecksum returns the last four arguments.
     */
    public final void queueBurn(String page, int[] crc){
        
        StringList list = new StringList(PacketType.BURN);

        list.add(page);

        for (int i = 0; i < crc.length; i++)
            list.add(String.valueOf(crc[i]));

        pending.add(list);
        
    }
    
    /**
     * Unlike BURN, processQueue sends every CRC value after the page number.
     */
    public final void queueTransfer(String page, int[] crc){
        
        StringList list = new StringList(PacketType.TRANSFER);

        list.add(page);

        for (int i = 0; i < crc.length; i++)
            list.add(String.valueOf(crc[i]));

        pending.add(list);
        
    }

    public final void queueHandshake(){

        StringList list = new StringList(PacketType.HANDSHAKE);

        pending.add(list);
        
    }
    
    /**
     * The text goes out as raw US-ASCII bytes, with no command byte or length prefix and no reply
     * awaited.
     */
    public final void queueText(String text){

        StringList list = new StringList(PacketType.TEXT);

        list.add(text);

        pending.add(list);
        
    }
    
    public final void queueTrigger(){

        StringList list = new StringList(PacketType.TRIGGER);

        pending.add(list);
        
    }
    
    /**
     * processQueue sends the page as two bytes, high byte first, after command byte 69.
     */
    public final void queueErase(String page){

        StringList list = new StringList(PacketType.ERASE);

        list.add(page);

        pending.add(list);

    }
    
    /**
     * Key and value are ASCII-encoded by processQueue, and a 2-byte reply is awaited.
     */
    public final void queueMessage(String key, String value){

        StringList list = new StringList(PacketType.MESSAGE);

        list.add(key);
        
        list.add(value);

        pending.add(list);
        
    }
    
    /**
     * Queues RESET once the parameter update is written and burned, so the ECU restarts with the
     * new parameters. No reply is awaited.
     */
    public final void finishUpdate(){

        StringList list = new StringList(PacketType.RESET);

        pending.add(list);
        
    }
    
    /**
     * Handles at most the head of pending per call and then removes it; it does nothing while a
     * reply is awaited or the queue is empty. SET_VALUE, BURN, MESSAGE, HANDSHAKE, TRIGGER and
     * STOP set awaitingReply. WRITE, RESET, TRANSFER, ERASE and TEXT do not, so the next call
     * sends the following command straight away. A failed write shows a dialog.
     */
    public final void processQueue(){
        
        if (!awaitingReply && pending.size() > 0){

            // Page tracking runs only for a WRITE at the head while the window status is one of
            // these three sending states.
            if (("Executando".equals(window.status) || "Enviando dados".equals(window.status) || 
                    "Atualizando parametros".equals(window.status)) && 
                    ((StringList)pending.get(0)).getId() == PacketType.WRITE){

                boolean known = false;

                for (int i = 0; i < burnedPages.size(); i++){

                    if (((String)burnedPages.get(i)).equals(((StringList)pending.get(0)).get(0))){

                        known = true;

                        break;
                        
                    }
                    
                }

                // On the first WRITE to a page, this registers the key and a new page list of
                // limit entries, each -1000. A key not listed below gets limit 0 and so an empty
                // list.
                if (!known){

                    burnedPages.add(((StringList)pending.get(0)).get(0));

                    List page = new ArrayList();

                    int limit = 0;

                    // Page sizes: "1", "4", "6" and "13" are 128; "2", "3", "5" and "11" are 288;
                    // "7" is 240; "8", "9" and "10" are 192. These match EcuMemory's default array
                    // lengths for the keys it holds.
                    if ("1".equals(((StringList)pending.get(0)).get(0))){

                        limit = 128;

                    }else if ("2".equals(((StringList)pending.get(0)).get(0))){

                        limit = 288;

                    }else if ("3".equals(((StringList)pending.get(0)).get(0))){

                        limit = 288;

                    }else if ("4".equals(((StringList)pending.get(0)).get(0))){

                        limit = 128;

                    }else if ("5".equals(((StringList)pending.get(0)).get(0))){

                        limit = 288;

                    }else if ("6".equals(((StringList)pending.get(0)).get(0))){

                        limit = 128;

                    }else if ("7".equals(((StringList)pending.get(0)).get(0))){

                        limit = 240;

                    }else if ("8".equals(((StringList)pending.get(0)).get(0))){

                        limit = 192;

                    }else if ("9".equals(((StringList)pending.get(0)).get(0))){

                        limit = 192;

                    }else if ("10".equals(((StringList)pending.get(0)).get(0))){

                        limit = 192;

                    }else if ("11".equals(((StringList)pending.get(0)).get(0))){

                        limit = 288;

                    }else if ("13".equals(((StringList)pending.get(0)).get(0))){

                        limit = 128;

                    }

                    for (int i = 0; i < limit; i++){

                        page.add(-1000);

                    }

                    pageData.add(page);

                    System.out.println("pageburn= "+((StringList)pending.get(0)).get(0));

                }

                // burnedPages and pageData grow together, so the key's index is also its page
                // list's slot. With offset 32 and interval 16, the loop below sets positions 32
                // through 47 to 0.
                int slot = burnedPages.indexOf(((StringList)pending.get(0)).get(0));

                // marca como enviado o intervalo [offset, offset + tamanho) da pagina

                for (int i = Integer.valueOf(((StringList)pending.get(0)).get(1));
                        i < Integer.valueOf(((StringList)pending.get(0)).get(2)) + 
                                Integer.valueOf(((StringList)pending.get(0)).get(1)); i++){

                    ((List)pageData.get(slot)).set(i, 0);

                }

            }
            
            // Packet: command byte 112, six bytes [0, position, 0, 0, value low, value high], then
            // byte 100 and the first two packet bytes again. For example, position 5 and value 300
            // send 112, 0, 5, 0, 0, 44, 1, 100, 0, 5.
            if (((StringList)pending.get(0)).getId() == PacketType.SET_VALUE){
                                                
                sentAt = System.nanoTime();
            
                awaitingReply = true;

                current = ((StringList)pending.get(0));

                byte[] r = new byte[6];

                int position = Integer.valueOf(current.get(0));

                r[0] = (byte)0;

                r[1] = (byte)position;

                r[2] = (byte)0;

                r[3] = (byte)0;

                r[4] = (byte)Integer.valueOf(current.get(1)).intValue();

                r[5] = (byte)(Integer.valueOf(current.get(1)) >> 8);

                try {
                    
                    link.write(112);
                    
                    link.write(r);
                    
                    link.write(100);
                    
                    link.write(r[0]);

                    link.write(r[1]);
                    
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados. ", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }
                
                System.out.println("enviado");

            }else if (((StringList)pending.get(0)).getId() == PacketType.WRITE){
                
                // Header: byte 119, then [0, page, offset low, offset high, interval low, interval
                // high]. For page 9, offset 32 and interval 16, that is 119, 0, 9, 32, 0, 16, 0.
                sentAt = System.nanoTime();

                current = ((StringList)pending.get(0));
                
                byte[] r = new byte[6];

                System.out.println(current.get(0));

                System.out.println(current.get(1));

                System.out.println(current.get(2));

                int position = Integer.valueOf(current.get(0));

                r[0] = (byte)0;

                r[1] = (byte)position;

                r[2] = (byte)Integer.valueOf(current.get(1)).intValue();

                r[3] = (byte)(Integer.valueOf(current.get(1)) >> 8);

                r[4] = (byte)Integer.valueOf(current.get(2)).intValue();

                r[5] = (byte)(Integer.valueOf(current.get(2)) >> 8);

                try {
                    
                    link.write(119);
                    
                    link.write(r);
                    
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }
                
                // os quatro ultimos argumentos sao o CRC e nao sao enviados aqui
                for (int i = 3; i < ((StringList)pending.get(0)).toArray().length - 4; i++){
                                        
                    // Each data argument goes out through its own write call, so a failing link
                    // can show one dialog per value.
                    try {
                    
                        link.write(Integer.valueOf(current.get(i)));
                    
                    } catch(IOException ex){
                        
                        JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                                JOptionPane.PLAIN_MESSAGE);
                        
                    }
                    
                }
                
            }else if (((StringList)pending.get(0)).getId() == PacketType.BURN){
                
                // Packet: 98, 0, page, then 100, 0, page. The CRC arguments stay in current for
                // readChecksum.
                sentAt = System.nanoTime();
            
                awaitingReply = true;

                current = ((StringList)pending.get(0));

                byte[] r = new byte[2];

                System.out.println(current.get(0));

                int position = Integer.valueOf(current.get(0));

                r[0] = (byte)0;

                r[1] = (byte)position;

                try {
                    
                    System.out.println("enviando comando burn");
                    
                    System.out.println(r[0]);
                    
                    System.out.println(r[1]);
                    
                    link.write(98);
                    
                    link.write(r[0]);

                    link.write(r[1]);
                    
                    link.write(100);
                    
                    link.write(r[0]);

                    link.write(r[1]);
                                        
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }
                
            }else if (((StringList)pending.get(0)).getId() == PacketType.RESET){

                // Sends the single byte 66 and leaves sentAt unchanged.
                current = ((StringList)pending.get(0));

                try {
                    
                    link.write(66);
                    
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }
                
            }else if (((StringList)pending.get(0)).getId() == PacketType.TRANSFER){
                
                // Sends byte 116 and the page number, then every remaining argument, the CRC
                // values, in order.
                current = ((StringList)pending.get(0));
                
                int page = Integer.valueOf(current.get(0));

                try {
                
                    link.write(116);
                    
                    link.write(page);
                    
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }

                for (int i = 1; i < ((StringList)pending.get(0)).toArray().length; i++){
                
                    try {
                        
                        link.write(Integer.valueOf(current.get(i)));
                        
                    } catch(IOException ex){
                        
                        JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                                JOptionPane.PLAIN_MESSAGE);
                        
                    }

                }
                
            }else if (((StringList)pending.get(0)).getId() == PacketType.ERASE){
                
                // Sends byte 69 and then the page as two bytes, high first, so page 300 sends 69,
                // 1, 44.
                current = ((StringList)pending.get(0));

                int page = Integer.valueOf(current.get(0));

                try {
                    
                    link.write(69);
                    
                    link.write((page >> 8)&0xff);
                    
                    link.write(page&0xff);
                    
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }
            
            }else if (((StringList)pending.get(0)).getId() == PacketType.MESSAGE){

                // The key goes out after byte 103 with its byte length in front, followed by the
                // value's byte length. key2 and value2 decode the bytes back only for console
                // output.
                sentAt = System.nanoTime();
            
                awaitingReply = true;

                current = ((StringList)pending.get(0));
                
                Charset ascii = Charset.forName("US-ASCII");
                
                byte[] key = current.get(0).getBytes(ascii);
                
                String key2 = new String(key);   
                
                byte[] value = current.get(1).getBytes(ascii);
                
                String value2 = new String(value);
                
                System.out.print(key2);
                
                System.out.print(value2);

                try {
                    
                    link.write(103);
                    
                    link.write(key.length);
                    
                    link.write(key);
                    
                    link.write(value.length);
                                    
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }
                
            }else if (((StringList)pending.get(0)).getId() == PacketType.HANDSHAKE){
                
                // Sends byte 72 and waits for a 1-byte reply.
                sentAt = System.nanoTime();

                awaitingReply = true;

                current = ((StringList)pending.get(0));
                                
                try {

                    link.write(72);

                } catch(IOException ex){

                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);

                }

                System.out.println("enviado");
                                
            }else if (((StringList)pending.get(0)).getId() == PacketType.TEXT){
                
                // Raw bytes with no header. Characters outside US-ASCII become the encoder's
                // replacement byte.
                sentAt = System.nanoTime();

                current = ((StringList)pending.get(0));
                
                Charset ascii = Charset.forName("US-ASCII");
                
                byte[] text = current.get(0).getBytes(ascii);
                                              
                System.out.println(text.length);
                
                try {

                    link.write(text);

                } catch(IOException ex){

                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);

                }
                                
            }
            
            // This if chain is separate from the one above. TRIGGER and STOP match none of the
            // earlier branches, so at most one branch sends per call.
            if (((StringList)pending.get(0)).getId() == PacketType.TRIGGER){
                
                sentAt = System.nanoTime();
            
                awaitingReply = true;

                current = ((StringList)pending.get(0));

                // Sends command byte 84 followed by six zero bytes; the reply is 508 bytes.
                byte[] r = {0, 0, 0, 0, 0, 0};

                try {
                    
                    link.write(84);
                    
                    link.write(r);
                    
                } catch(IOException ex){
                    
                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados. ", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);
                    
                }
            
            }else if (((StringList)pending.get(0)).getId() == PacketType.STOP){

                sentAt = System.nanoTime();
            
                awaitingReply = true;
                
                current = ((StringList)pending.get(0));

                try {

                    // Sends byte 65; the reply size is the argument that queueStop stored.
                    link.write(65);
                    
                } catch(IOException ex){

                    JOptionPane.showMessageDialog(window, "Falha ao enviar dados.", "Erro", 
                            JOptionPane.PLAIN_MESSAGE);

                }

            }

            // The head is dropped even if its write failed, so a failed command is not retried.
            if (pending.size() > 0)
                pending.remove(0);
            
        }
        
    }

    /**
     * Polls for the reply to current. It returns {-1} while nothing is awaited or the reply is
     * incomplete, and the reply bytes once the expected count is available. After one second
     * without a match, it handles the error according to window status, wakes all three locks and
     * calls reset.
     */
    public final int[] readReply(){
        
        int i = -1;
        
        int[] r = new int[1];
        
        r[0] = i;
                
        if (awaitingReply){
            
            // tamanho esperado da resposta para o comando enviado
            int size = -1;

            // Expected sizes: SET_VALUE is value + 4; WRITE and BURN are 4; MESSAGE is 2;
            // HANDSHAKE is 1; TRIGGER is 508; STOP is its argument, 116 from queueStop. Any other
            // type keeps -1.
            if (current.getId() == PacketType.SET_VALUE){
                
                size = Integer.valueOf(current.get(1)) + 4;
                                
            }else if (current.getId() == PacketType.WRITE){
                
                size = 4;
                
            }else if (current.getId() == PacketType.BURN){
                
                size = 4;
                
            }else if (current.getId() == PacketType.MESSAGE){
                
                size = 2;
                
            }else if (current.getId() == PacketType.HANDSHAKE){
                
                size = 1;
                
            }else if (current.getId() == PacketType.TRIGGER){
                
                size = 508;
                
            }else if (current.getId() == PacketType.STOP){
                
                size = Integer.valueOf(current.get(0));
                
            }
         
            // The count must match exactly. A partial reply keeps waiting, and a count above size
            // never matches, so it ends in the timeout path.
            if (size == link.available()){
                
                r = link.readBytes(link.available());

                awaitingReply = false;
                
                // A completed STOP also resets pageIndex to 0.
                if (current.getId() == PacketType.STOP){
                    
                    pageIndex = 0;
                    
                }
                
            }else {
                
                // The limit is 1,000,000,000 ns, one second after sentAt. 'Carregando dados'
                // becomes an error status and reloads the project; 'Desconectando' only wakes
                // lockA early; any other status shows the connection-error dialog from a worker
                // thread.
                if (System.nanoTime() - sentAt > (long)(1000 * 1000 * 1000)){
                    
                    if ("Carregando dados".equals(window.status)){
                    
                        window.status = "Erro ao carregar dados";
                        
                        window.loadProject();
                        
                        synchronized (window.lockA){
                            
                            window.lockA.notifyAll();
                            
                        }
                        
                        System.out.println("Erro ao carregar dados");
                        
                    }else if ("Desconectando".equals(window.status)){
                                                
                        synchronized (window.lockA){
                    
                            window.lockA.notifyAll();

                        }
                        
                    }else {
                        
                        System.out.println(window.status);

                        ConnectionErrorWorker worker = new ConnectionErrorWorker(this);
                        
                        worker.execute();
                        
                    }
                    
                    awaitingReply = false;
                    
                    synchronized (window.lockA){
                    
                        window.lockA.notifyAll();
                        
                    }
                    
                    synchronized (window.lockB){
                    
                        window.lockB.notifyAll();
                        
                    }
                    
                    synchronized (window.lockC){
                    
                        window.lockC.notifyAll();
                        
                    }

                    // reset notifies the same locks again and also clears pending, page tracking
                    // and the window flags.
                    reset();
                                        
                }else {

                    // Still within the timeout, so it returns {-1} and the caller polls again.
                    r[0] = i;

                }
                
            }
            
        }

        return r;
        
    }

    public final boolean isReady(){
        
        return ready;
        
    }
    
    public final boolean isAwaitingReply(){
        
        return awaitingReply;
        
    }
    
    public final int getPendingCount(){
        
        return pending.size();
        
    }
    
    /**
     * Both this and getCurrentArg throw NullPointerException before the first command is sent,
     * because current starts null.
     */
    public final int getCurrentType(){
        
        return current.getId();
        
    }

    public final String getCurrentArg(){
        
        return current.get(0);
        
    }

    /**
     * Returns the last four arguments of current as ints. For a BURN queued as page 9 with CRC
     * {18, 52, 86, 120}, the loop runs over indexes 1 to 4 and returns {18, 52, 86, 120}.
     */
    public final int[] readChecksum(){
        
        int[] r = new int[4];
        
        int j = 0;
        
        for (int i = current.toArray().length - 4; i < current.toArray().length; i++){   
            
            r[j] = Integer.valueOf(current.get(i));
            
            j++;
                        
        }

        return r;
        
    }
        
    /**
     * Returns the live list, so changes made by the caller affect page tracking.
     */
    public final List getBurnedPages(){
        
        return burnedPages;
        
    }
        
    /**
     * Counts positions equal to 0 in the oldest page list, which are the positions marked by sent
     * WRITEs; untouched positions hold -1000. With no page list present, get(0) throws
     * IndexOutOfBoundsException.
     */
    public final int countUnwritten(){
        
        int count = 0;
        
        for (int k = 0; k < ((List)pageData.get(0)).size(); k++){

            if (((Integer)((List)pageData.get(0)).get(k)) == 0)
                count++;

        }
        
        return count;
        
    }

    /**
     * Removes only the first list in pageData and leaves burnedPages unchanged.
     */
    public final void removePageData(){
        
        pageData.remove(0);
        
    }
    
}
