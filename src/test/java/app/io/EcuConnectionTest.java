package app.io;

import static app.ui.ProjectWindowSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.table.ValueConverter;
import app.ui.MainFrame;
import footer.DataPanel;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import menu.MenuItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import widgets.AutoFillTextField;
import widgets.TableEditorPanel;
import widgets.TableGridPanel;

/**
 * The jobs that talk to the ECU, end to end: MainFrame and SerialEcu on the example project,
 * against stubs/ecu/EcuStandIn.java on a socat pty pair whose program side is /dev/ttyUSB0.
 * One stand-in serves every test, in order; its console commands (crc, curta, er, parado,
 * versao) bring about the error paths. detectFirmware waits at least 4 s per port, so the tests
 * share a few connects.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EcuConnectionTest {

    /**
     * The two child processes; stop destroys both, and a null means setup ended before that
     * process started.
     */
    static Process socat, ecu;
    static PrintWriter ecuConsole;
    /**
     * Appended by the reader thread and read by the test thread; the list is synchronized for
     * single calls, and linesSince also locks it while it iterates.
     */
    static final List<String> ecuOut = Collections.synchronizedList(new ArrayList<>());
    static Path dir;
    /**
     * Recorded before the program starts, so stop deletes the logger folder only when this run
     * created it.
     */
    static boolean logDirExisted;
    static MainFrame frame;
    /**
     * Header labels, looked up once by their initial tooltips; the tooltips change later
     * (Desconectado to Conectado), but these references stay valid.
     */
    static JLabel statusLabel, connectLabel, burnLabel, logStartLabel, logStopLabel;

    @BeforeAll
    static void startEcuAndProgram() throws Exception {
        // a live /dev/ttyUSB0 is another run's stand-in: both programs would talk to both
        Assumptions.assumeFalse(Files.exists(Paths.get("/dev/ttyUSB0")), "/dev/ttyUSB0 em uso por outra execução");
        dir = Files.createTempDirectory("ecu-test");
        Path pty = dir.resolve("ecu-pty");
        // raw and echo=0 on both ends pass the bytes unaltered, and nothing written is echoed back
        // to the writer.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/ttyUSB0", "pty,raw,echo=0,link=" + pty)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // socat creates the links asynchronously, so the test polls for both names for up to 5 s.
        waitUntil("o par de pty do socat", () -> Files.exists(pty) && Files.exists(Paths.get("/dev/ttyUSB0")), 5000);
        ecu = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/ecu/EcuStandIn.java", pty.toString(), "projetos/exemplo.rtp").redirectErrorStream(true).start();
        ecuConsole = new PrintWriter(ecu.getOutputStream(), true);
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(ecu.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    ecuOut.add(line);
                }
            } catch (IOException e) {
                // the stand-in ended
            }
        });
        // Daemon, so the thread, which blocks in readLine, cannot keep the JVM alive after the
        // tests.
        reader.setDaemon(true);
        reader.start();
        waitUntil("a ECU de teste", () -> seenSince(0, "ECU stand-in on"), 30000);
        logDirExisted = new File("C:\\RTProgrammer\\Logs").exists();
        // invokeAndWait ensures frame is assigned and shown before the header lookups below use
        // it.
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame(Paths.get("projetos/exemplo.rtp"));
            frame.setVisible(true);
        });
        statusLabel = header(frame, "Desconectado");
        connectLabel = header(frame, "Conectar");
        burnLabel = header(frame, "Gravar na ECU.");
        logStartLabel = header(frame, "Iniciar logger.");
        logStopLabel = header(frame, "Parar logger.");
    }

    @AfterAll
    static void stop() throws Exception {
        // frame is null when an assumption or error ended setup early.
        if (frame != null) {
            // A live connection is reset only if it is ready; owned windows (open dialogs) are
            // disposed before the frame itself.
            if (frame.connection.isReady()) {
                frame.connection.reset();
            }
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : frame.getOwnedWindows()) {
                    w.dispose();
                }
                frame.dispose();
            });
        }
        if (ecu != null) {
            ecu.destroy();
        }
        if (socat != null) {
            // waitFor makes sure socat has ended before the method returns.
            socat.destroy();
            socat.waitFor();
        }
        // On Linux the logger's Windows folder becomes a folder of that name in the working folder.
        if (!logDirExisted) {
            // File.delete removes a folder only when it is empty, so logs written in it keep it in
            // place.
            new File("C:\\RTProgrammer\\Logs").delete();
        }
    }

    @Test
    @Order(1)
    void connectReadsEveryPageThenPolls() throws Exception {
        // Marks the trace before the click, so the reads counted below are only those of this
        // connect.
        int mark = ecuOut.size();
        clickLater(connectLabel);
        // 40 s covers the firmware detection, which waits at least 4 s per port, plus reading
        // every page.
        waitUntil("conectado, lendo o tempo real", () -> frame.connection.isReady() && "Executando".equals(frame.status), 40000);
        // Each pair is {page, length in bytes}; the reads must arrive in this order and number,
        // each from offset 0.
        int[][] sizes = {{1, 128}, {2, 288}, {3, 288}, {4, 128}, {5, 288}, {6, 128}, {7, 240}, {8, 192},
                {9, 192}, {10, 192}, {11, 288}, {13, 128}};
        List<String> reads = linesSince(mark, " p page ");
        // The count is checked first, with the actual reads as the message, so the indexed loop
        // cannot run past the list.
        assertEquals(sizes.length, reads.size(), reads.toString());
        for (int i = 0; i < sizes.length; i++) {
            assertTrue(reads.get(i).endsWith("p page " + sizes[i][0] + " off 0 len " + sizes[i][1]), reads.get(i));
        }
        // ECU and project agree: no question, and the header shows the connection
        assertNull(optionPane(""));
        waitUntil("ícone de conectado", () -> "Conectado".equals(statusLabel.getToolTipText())
                && "Desconectar".equals(connectLabel.getToolTipText()), 2000);
    }

    @Test
    @Order(2)
    void gaugesAndMapCursorShowLiveValues() throws Exception {
        // The stand-in's engine idles at about 900 rpm, 30-36 kPa, 14.1 V once it has started.
        // The gauge loop fills one gauge after the other: the battery may still show "---", or
        // the 10.5 V of the crank just before.
        waitUntil("rotação de marcha lenta no mostrador", () -> between(number(gauge("rpm")), 700, 1100)
                && number(gauge("battery")) > 14, 20000);
        // 14.1 is matched within 0.05, so the 10.5 V of the crank fails this check.
        assertEquals(14.1, number(gauge("battery")), 0.05);
        menu("Mapas", "Mapa de injeção");
        // Any showing map panel will do; the menu opens only one.
        TableEditorPanel map = waitFind(TableEditorPanel.class, p -> true);
        // The cursor positions are private fields, read through reflection by field.
        waitUntil("cursor do mapa na rotação e na pressão do motor",
                () -> between((Integer) field(map, TableEditorPanel.class, "rpmCursor"), 700, 1100)
                        && between((Integer) field(map, TableEditorPanel.class, "loadCursor"), 25, 45), 5000);
    }

    @Test
    @Order(3)
    void mapCellFieldAndTableReachEcuAndBurnMatchesCrc() throws Exception {
        TableEditorPanel map = waitFind(TableEditorPanel.class, p -> true);
        // Read before the edit; the assert after the write expects this value plus exactly one.
        int before = frame.page2.getGridValues()[0][0];
        int mark = ecuOut.size();
        // the bottom-left cell (first row and column of the map), then "+"
        SwingUtilities.invokeLater(() -> {
            // x is 1.5 cell widths and y is the middle of the last row; with cellWidth 40, rows 16
            // and cellHeight 20 that is (60, 310). The assert below confirms that this point is
            // grid value [0][0].
            int x = map.cellWidth + map.cellWidth / 2, y = (map.rows - 1) * map.cellHeight + map.cellHeight / 2;
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
            map.dispatchEvent(new KeyEvent(map, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ADD, '+'));
        });
        // The single changed byte is written at page 2, offset 0; a write of the whole page would
        // not match.
        waitUntil("célula do mapa escrita na ECU", () -> seenSince(mark, "w page 2 off 0 len 1"), 5000);
        assertEquals(before + 1, frame.page2.getGridValues()[0][0]);

        menu("Configurações", "Características do motor");
        // One field of page 1 is written as one byte at offset 2.
        type(besideLabel("Máximo RPM na partida", JSpinner.class), "450");
        waitUntil("campo escrito na ECU", () -> seenSince(mark, "w page 1 off 2 len 1"), 5000);

        // 16.3 / 0.1 falls just under 163 in float: the step count is rounded, in the project and
        // in what the ECU is sent, so the burn's CRCs below agree.
        menu("Injeção", "Primeiro pulso de injeção");
        TableGridPanel pulses = waitFind(TableGridPanel.class, p -> true);
        SwingUtilities.invokeLater(() -> {
            // A press followed by a click with clickCount 2 is the double click that opens the
            // cell's entry dialog.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_CLICKED}) {
                pulses.dispatchEvent(new MouseEvent(pulses, id, System.currentTimeMillis(), 0, pulses.cellWidth / 2,
                        pulses.cellHeight / 2, id == MouseEvent.MOUSE_CLICKED ? 2 : 1, false, MouseEvent.BUTTON1));
            }
        });
        JOptionPane entry = waitFor("a entrada da célula", () -> optionPane(""), 5000);
        JTextField cell = (JTextField) entry.getMessage();
        // The wait lasts until the field has done its first-focus fill, so that fill cannot
        // overwrite the text set next.
        waitUntil("o valor da célula na entrada", () -> !(Boolean) field(cell, AutoFillTextField.class, "firstFocus"), 5000);
        // A comma decimal, as the user types it; the read-back below expects "16.3".
        onEdt(() -> cell.setText("16,3"));
        answer("", 0);
        // The pulse table is written as 8 bytes at page 6, offset 66.
        waitUntil("tabela escrita na ECU", () -> seenSince(mark, "w page 6 off 66 len 8"), 5000);
        assertEquals("16.3", ValueConverter.getComboItems(frame.pages, "primeiropulso", "larguraPulsoInjecao")[0]);
        waitUntil("Gravar habilitado", () -> burnLabel.isEnabled(), 2000);
        // These are the pages waiting for a burn, in the order they were edited; the burn below
        // empties the set.
        assertEquals(List.of("2", "1", "6"), new ArrayList<Object>(frame.connection.getBurnedPages()));

        clickLater(burnLabel);
        // Page 1 is burned first, so waiting for it together with the emptied set and the disabled
        // button means the whole burn has finished.
        waitUntil("páginas gravadas com o CRC da ECU igual ao do programa", () -> seenSince(mark, "b page 1")
                && frame.connection.getBurnedPages().isEmpty() && !burnLabel.isEnabled(), 10000);
        assertTrue(seenSince(mark, "b page 2") && seenSince(mark, "b page 6"));
        waitUntil("de volta ao tempo real", () -> "Executando".equals(frame.status), 2000);
        // No failure dialog and a ready connection show that the ECU's CRCs matched the program's.
        assertNull(optionPane("Falha"));
        assertTrue(frame.connection.isReady());
    }

    @Test
    @Order(4)
    void headerLoggerWritesRecords() throws Exception {
        Path log = dir.resolve("sessao.rtpl");
        clickLater(logStartLabel);
        // Start opens a file chooser; the test fills and approves it on the EDT.
        JFileChooser chooser = waitForShowing(JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(log.toFile());
            chooser.approveSelection();
        });
        waitUntil("logger ligado", () -> !logStartLabel.isEnabled() && logStopLabel.isEnabled(), 3000);
        // Records for about one second; at one sample every 60 ms that is roughly 16 records.
        Thread.sleep(1000);
        clickLater(logStopLabel);
        waitUntil("logger desligado", () -> logStartLabel.isEnabled() && !logStopLabel.isEnabled(), 3000);

        // each record: char 116, the 116 frame bytes one a char, char 8, the 8 bytes of the time
        String chars = new String(Files.readAllBytes(log), StandardCharsets.UTF_16BE);
        assertEquals(0, chars.length() % 126, "registros inteiros");
        // At least 5 records allows for slow start and stop against the roughly 16 expected.
        assertTrue(chars.length() / 126 >= 5, "amostras de um segundo a cada 60 ms: " + chars.length() / 126);
        long last = Long.MIN_VALUE;
        for (int r = 0; r < chars.length(); r += 126) {
            assertEquals(116, chars.charAt(r));
            for (int i = 1; i <= 116; i++) {
                assertTrue(chars.charAt(r + i) <= 255);
            }
            assertEquals(8, chars.charAt(r + 117));
            long time = 0;
            for (int i = 118; i < 126; i++) {
                assertTrue(chars.charAt(r + i) <= 255);
                // The 8 time chars form a big-endian long; for example, chars 0,0,0,0,0,0,1,2 give
                // 258.
                time = time << 8 | chars.charAt(r + i);
            }
            // Times never go backwards from one record to the next.
            assertTrue(time >= last);
            last = time;
        }
    }

    @Test
    @Order(5)
    void outputTestSendsItsCommands() throws Exception {
        // The engine is stopped first; the gauge must read 0 before the test screen opens.
        ecuCommand("parado");
        waitUntil("motor parado", () -> number(gauge("rpm")) == 0, 5000);
        menu("Diagnóstico", "Teste de saída de injeção e ignição");
        int mark = ecuOut.size();
        press(waitFind(JButton.class, b -> "Iniciar modo de teste".equals(b.getText())));
        waitUntil("modo de teste ligado", () -> seenSince(mark, "E 0101"), 3000);
        press(besideLabel("Saída do injetor/Canal 1", JButton.class, "50%"));
        waitUntil("injetor 1 a 50%", () -> seenSince(mark, "E 0203"), 3000);
        press(besideLabel("Saída de ignição/Canal 1", JButton.class, "100%"));
        waitUntil("ignição 1 a 100%", () -> seenSince(mark, "E 0301"), 3000);

        // the screen opened again reads the mode from byte 38 of the realtime frame
        waitUntil("quadro em modo de teste", () -> frame.burnSizes[38] == 2, 3000);
        // The stop button of the first screen; reopening builds a new screen, and the next search
        // requires a different button.
        JButton oldStop = waitFind(JButton.class, b -> "Parar modo de teste".equals(b.getText()));
        menu("Diagnóstico", "Teste de saída de injeção e ignição");
        JButton stop = waitFind(JButton.class, b -> "Parar modo de teste".equals(b.getText()) && b != oldStop);
        assertTrue(stop.isEnabled());
        // On the rebuilt screen, Start is disabled while test mode is on.
        assertFalse(waitFind(JButton.class, b -> "Iniciar modo de teste".equals(b.getText())).isEnabled());
        press(stop);
        waitUntil("modo de teste desligado", () -> seenSince(mark, "E 0100"), 3000);
        ecuCommand("parado");
    }

    @Test
    @Order(6)
    void rpmSignalLoggerStartsReadsBlocksAndStops() throws Exception {
        menu("Diagnóstico", "Logger do Sinal de RPM");
        int mark = ecuOut.size();
        // Blocks already logged by earlier runs are skipped by starting the checks from this
        // index.
        int first = frame.loggedNames.size();
        press(waitFind(JButton.class, b -> "Iniciar logger".equals(b.getText())));
        waitUntil("logger confirmado pela ECU", () -> seenSince(mark, "H -> 01") && frame.polling, 3000);
        waitUntil("blocos do logger", () -> frame.loggedNames.size() >= first + 2, 5000);
        for (int i = first; i < frame.loggedNames.size(); i++) {
            // Each logged block is an int[] of 508 values.
            assertEquals(508, ((int[]) frame.loggedNames.get(i)).length);
        }
        press(waitFind(JButton.class, b -> "Parar logger".equals(b.getText())));
        waitUntil("logger parado na ECU", () -> linesSince(mark, "").stream().anyMatch(l -> l.endsWith("  h")), 3000);
        assertFalse(frame.polling);
        // The first pause lets a block already in flight arrive; the second checks that no more
        // come after the stop.
        Thread.sleep(1200);
        int blocks = frame.loggedNames.size();
        Thread.sleep(1200);
        assertEquals(blocks, frame.loggedNames.size(), "nenhum bloco depois de parar");
    }

    @Test
    @Order(7)
    void bluetoothNameAndPinAnswers() throws Exception {
        menu("Configurações", "Configurações do bluetooth");
        int mark = ecuOut.size();
        JTextField name = besideLabel("Nome", JTextField.class);
        JButton sendName = besideLabel("Nome", JButton.class);
        // The text is set and the button clicked in one EDT task, so the click sends the new name.
        SwingUtilities.invokeLater(() -> {
            name.setText("MeuCarro");
            sendName.doClick();
        });
        waitUntil("nome aceito", () -> seenSince(mark, "g AT+NAMEMeuCarro -> OK"), 3000);
        // Gives any message time to appear before asserting that none did.
        Thread.sleep(1200);
        assertNull(optionPane(""), "OK não mostra mensagem");
        assertTrue(frame.connection.isReady());

        ecuCommand("er");
        JTextField pin = besideLabel("Senha", JTextField.class);
        JButton sendPin = besideLabel("Senha", JButton.class);
        SwingUtilities.invokeLater(() -> {
            pin.setText("123456");
            sendPin.doClick();
        });
        // answer picks option 0 on the dialog whose text holds "bluetooth" and returns its
        // message.
        assertEquals("Falha ao enviar dados. Desconecte qualquer dispositivo conectado ao bluetooth e tente novamente.",
                answer("bluetooth", 0));
        assertTrue(seenSince(mark, "g AT+PIN123456 -> ER"));
        assertTrue(frame.connection.isReady());
    }

    @Test
    @Order(8)
    void shortReplyEndsConnectionWithMessage() throws Exception {
        ecuCommand("curta");
        assertEquals("Erro de conexão. Possivel perda de dados. Reconecte novamente a ECU.", answer("Erro de conexão", 0));
        waitUntil("desconectado", () -> !frame.connection.isReady() && "Desconectado".equals(statusLabel.getToolTipText())
                && "Conectar".equals(connectLabel.getToolTipText()), 3000);
    }

    @Test
    @Order(9)
    void pageCrcErrorStopsLoadAndReloadsProject() throws Exception {
        // the ECU and the program hold 450 (burned above), the project file 400
        assertEquals(450, maxRpm());
        ecuCommand("crc");
        int mark = ecuOut.size();
        clickLater(connectLabel);
        // the reads go on while the message is open: answer it once the last page is read, so no
        // command is cut short by the disconnect
        waitUntil("a última página lida", () -> seenSince(mark, "p page 13 off 0 len 128"), 30000);
        assertEquals("Falha ao enviar dados. Reconecte novamente a ECU.", answer("Falha ao enviar dados", 0));
        waitUntil("desconectado", () -> !frame.connection.isReady(), 3000);
        assertTrue(seenSince(mark, "p page 1 off 0 len 128"));
        // After the failure the project is read again from its file, which holds 400.
        assertEquals(400, maxRpm(), "projeto recarregado do arquivo");
    }

    @Test
    @Order(10)
    void projectSentOnYesAndDisconnectBurnsIt() throws Exception {
        menu("Configurações", "Características do motor");
        // Typed while disconnected, so the project now differs from the ECU's 450.
        type(besideLabel("Máximo RPM na partida", JSpinner.class), "600");
        int mark = ecuOut.size();
        clickLater(connectLabel);
        // Option 0 sends the project; the second message asks for a reconnect, which option 0
        // accepts.
        answer("Dados do projeto são diferentes da ECU", 0);
        answer("É necessário desconectar e reconectar", 0);
        waitUntil("conectado, lendo o tempo real", () -> frame.connection.isReady() && "Executando".equals(frame.status), 5000);
        // The whole page 1, 128 bytes from offset 0, is written to the ECU.
        assertTrue(seenSince(mark, "w page 1 off 0 len 128"));
        assertTrue(frame.connection.getBurnedPages().contains("1"));

        int disconnect = ecuOut.size();
        clickLater(connectLabel);
        // Disconnecting with page 1 waiting burns it before the link closes.
        waitUntil("página gravada e desconectado", () -> !frame.connection.isReady() && seenSince(disconnect, "b page 1"), 10000);
        assertNull(optionPane("Falha"));
    }

    @Test
    @Order(11)
    void ecuDataTakenOnNo() throws Exception {
        // The project now holds 650 while the ECU holds 600.
        type(besideLabel("Máximo RPM na partida", JSpinner.class), "650");
        clickLater(connectLabel);
        // Option 1 takes the ECU's data, so the project must return to 600.
        answer("Dados do projeto são diferentes da ECU", 1);
        waitUntil("conectado, lendo o tempo real", () -> frame.connection.isReady() && "Executando".equals(frame.status), 5000);
        assertEquals(600, maxRpm());
        waitUntil("a tela mostra o valor da ECU",
                () -> callOnEdt(() -> findAll(frame, JSpinner.class, c -> c.isShowing() && c.getValue().equals(600)).size()) == 1, 3000);
    }

    @Test
    @Order(12)
    void burnCrcMismatchEndsConnectionWithMessage() throws Exception {
        int mark = ecuOut.size();
        type(besideLabel("Máximo RPM na partida", JSpinner.class), "700");
        // The wait for the write comes before the crc command, so the mismatch hits the burn and
        // not the write.
        waitUntil("campo escrito na ECU", () -> seenSince(mark, "w page 1 off 2 len 1"), 5000);
        ecuCommand("crc");
        clickLater(burnLabel);
        assertEquals("Falha ao enviar dados. Reconecte novamente a ECU.", answer("Falha ao enviar dados", 0));
        waitUntil("desconectado", () -> !frame.connection.isReady(), 3000);
        // The burn was attempted before the connection ended.
        assertTrue(seenSince(mark, "b page 1"));
    }

    @Test
    @Order(13)
    void olderFirmwareTakesUpdatePath() throws Exception {
        // Collects records from MainFrame's logger, where the failed flash is reported.
        List<LogRecord> logged = Collections.synchronizedList(new ArrayList<>());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger(MainFrame.class.getName());
        logger.addHandler(handler);
        try {
            ecuCommand("versao 0.9");
            clickLater(connectLabel);
            JOptionPane question = waitFor("mensagem de atualização", () -> optionPane("É necessário atualizar a ECU para conectar"), 30000);
            assertTrue(frame.firmwareUpdateNeeded);
            assertEquals("ttyUSB0", frame.firmwareMessage);
            // Presses the first button of the update question.
            press(callOnEdt(() -> findAll(question, JButton.class)).get(0));
            waitUntil("fim da atualização", () -> !frame.firmwareUpdateNeeded, 10000);
            assertFalse(frame.connection.isReady());
            // Here the flash stops: the firmware image /resources/rt_vo.bin is not available.
            waitUntil("erro da atualização registrado", () -> new ArrayList<>(logged).stream().anyMatch(r ->
                    r.getThrown() instanceof ExecutionException && r.getThrown().getCause() instanceof NullPointerException), 3000);
        } finally {
            // Runs even on failure, so the handler is removed and later runs see version 1.0
            // again.
            logger.removeHandler(handler);
            ecuCommand("versao 1.0");
        }
    }

    // ---- the stand-in ----

    static void ecuCommand(String command) throws InterruptedException {
        int mark = ecuOut.size();
        ecuConsole.println(command);
        waitUntil("comando " + command, () -> seenSince(mark, "comando: " + command), 3000);
    }

    static boolean seenSince(int mark, String text) {
        return !linesSince(mark, text).isEmpty();
    }

    static List<String> linesSince(int mark, String text) {
        List<String> found = new ArrayList<>();
        // Iterating over a synchronized list requires holding its lock; without it the reader
        // thread's add could fail the loop.
        synchronized (ecuOut) {
            for (int i = mark; i < ecuOut.size(); i++) {
                if (ecuOut.get(i).contains(text)) {
                    found.add(ecuOut.get(i));
                }
            }
        }
        return found;
    }

    // ---- the program's window ----

    static <T extends Component> T waitFind(Class<T> type, Predicate<T> p) throws InterruptedException {
        // Only showing components match, so hidden screens built earlier are skipped; the wait
        // gives up after 5 s.
        return waitFor(type.getSimpleName() + " na tela", () -> find(frame, type, c -> c.isShowing() && p.test(c)), 5000);
    }

    static void press(JButton b) {
        // doClick runs later on the EDT, so a dialog the button opens cannot block the test
        // thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Opens a menu entry, unfolding its group first when the entry is hidden. */
    static void menu(String group, String entry) throws InterruptedException {
        MenuItem item = menuItem(frame, entry);
        // isShowing is read on the EDT; a hidden entry needs its group pressed and then a wait for
        // the entry to appear.
        if (!callOnEdt(item::isShowing)) {
            pressLater(menuItem(frame, group));
            waitFor("menu " + entry, () -> item.isShowing(), 5000);
        }
        pressLater(item);
    }

    /** The control of the given type (and text, for buttons) on the row of the label. */
    static <T extends JComponent> T besideLabel(String label, Class<T> type, String... text) throws InterruptedException {
        JLabel l = waitFind(JLabel.class, c -> label.equals(c.getText()));
        return waitFind(type, c -> {
            // Both bounds are converted into root-pane coordinates, so parts in different panels
            // can be compared.
            Rectangle a = SwingUtilities.convertRectangle(l.getParent(), l.getBounds(), frame.getRootPane());
            Rectangle b = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), frame.getRootPane());
            // The label's vertical centre must fall within the control's height, and the control
            // must lie to its right. For example, a label at y 100 with height 20 has centre 110,
            // and a control from y 102 with height 24 spans 102 to 126, so it matches. A text
            // filter casts the control to JButton, so it is passed only for buttons.
            return b.y <= a.getCenterY() && a.getCenterY() <= b.getMaxY() && b.x > a.x
                    && (text.length == 0 || text[0].equals(((JButton) c).getText()));
        });
    }

    /** Types the value into a spinner's field and presses Enter. */
    static void type(JSpinner spinner, String value) {
        SwingUtilities.invokeLater(() -> {
            JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
            field.setText(value);
            try {
                // commitEdit pushes the text into the spinner's value, which fires its change
                // listeners; a ParseException is thrown again on the EDT.
                field.commitEdit();
            } catch (ParseException e) {
                throw new IllegalArgumentException(value, e);
            }
        });
    }

    static int maxRpm() {
        // Reads the value from the project pages through the same spinner model the screen uses,
        // not from a widget.
        return ValueConverter.createSpinnerModel(frame.pages, "caractmotor", "maxRPMpartida").getNumber().intValue();
    }

    static String gauge(String name) {
        // Returns null when no gauge has that title; number then returns NaN.
        return callOnEdt(() -> {
            for (Component c : frame.gaugePanel.getComponents()) {
                if (c instanceof DataPanel && name.equals(((DataPanel) c).getTitle())) {
                    return ((JLabel) ((DataPanel) c).getComponent(0)).getText();
                }
            }
            return null;
        });
    }

    /** The number a gauge shows ("895 rpm", "14,1 V"); NaN for "---". */
    static double number(String text) {
        try {
            // "14,1 V" becomes "14,1", then 14.1; a null text or "---" throws and is caught.
            return Double.parseDouble(text.split(" ")[0].replace(',', '.'));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static boolean between(double v, double low, double high) {
        return v >= low && v <= high;
    }
}
