/*
 * Handles at most one reply from the ECU connection per call, and the type of the request in
 * flight decides what is done with it. With no reply, it either queues a stop request after 60 ms
 * of quiet or, while disconnecting, wakes the lockA and lockB waiters. Page reads are CRC-checked
 * and parsed into CalibrationMap objects or raw segments. These are kept as ECU copies during
 * "Carregando dados" and as project copies otherwise; after a load's last read the two are
 * compared, and the project is either written out or replaced. Burn, write and confirm replies are
 * verified, and realtime replies feed live values and the logger.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

import app.ecu.EcuMemory;
import app.io.Crc32Util;
import app.io.PacketType;
import app.table.ValueConverter;
import resources.PropertiesM;
import widgets.CalibrationMap;

/**
 * Holds no state of its own; every value read or changed between calls lives on the MainFrame
 * given to handlePacket, including status, lastTime, selectedIndex, the page fields and both
 * memories.
 */
public final class PacketProcessor {

    /**
     * Each call consumes at most one reply. Threads waiting on context.lockA, lockB or lockC are
     * woken here at set points: the end of a load or burn, a disconnect with an empty queue, the
     * end of a parameter update, and the first realtime reply after a load.
     */
    public static void handlePacket(MainFrame context) {
        // Nothing is done until the connection reports ready, not even queue processing.
        if (!context.connection.isReady()) {
            return;
        }
        // The queue is advanced before the reply is read, so every call can move a pending request
        // forward even when no reply is waiting.
        context.connection.processQueue();
        // When no reply is awaited, a one-element array holding -1 is used, and the next test
        // sends it to the idle branch. An empty read or a read whose first value is -1 goes the
        // same way.
        int[] responseBytes = context.connection.isAwaitingReply() ? context.connection.readReply() : new int[]{-1};
        // Idle branch. There is no reply to handle, and every path through it returns before the
        // request type is looked at.
        if (responseBytes.length <= 0 || responseBytes[0] == -1) {
            if ("Executando".equals(context.status) || context.selectedIndex == 1) {
                // System.nanoTime differences are in nanoseconds, so 60000000 is 60 ms. A stop is
                // queued only when nothing is pending or awaited, and at most once per 60 ms,
                // since lastTime is reset right after. For example, with lastTime at T, idle calls
                // at T plus 30 ms do nothing, and the first call after T plus 60 ms queues the
                // stop.
                if (System.nanoTime() - context.lastTime > 60000000L
                        && context.connection.getPendingCount() == 0
                        && !context.connection.isAwaitingReply()) {
                    context.connection.queueStop();
                    context.lastTime = System.nanoTime();
                }
            } else if ("Desconectando".equals(context.status)
                    && context.connection.getPendingCount() == 0
                    && !context.connection.isAwaitingReply()) {
                // When status is "Desconectando" and the queue is drained, all waiters on lockA
                // and then all waiters on lockB are woken. notifyAll needs the monitor, which is
                // why each call sits in its own synchronized block.
                synchronized (context.lockA) {
                    context.lockA.notifyAll();
                }
                synchronized (context.lockB) {
                    context.lockB.notifyAll();
                }
            }
            return;
        }
        // Page read reply: the payload followed by a four-value CRC. The reply must hold at least
        // four values. A 292-value reply gives 288 data values, with the CRC taken from positions
        // 288 to 291.
        if (context.connection.getCurrentType() == PacketType.READ_PAGE) {
            // The last four bytes of the packet carry its CRC
            int[] packetCrc = new int[4];
            packetCrc[0] = responseBytes[responseBytes.length - 4];
            packetCrc[1] = responseBytes[responseBytes.length - 3];
            packetCrc[2] = responseBytes[responseBytes.length - 2];
            packetCrc[3] = responseBytes[responseBytes.length - 1];
            int[] packetData = new int[responseBytes.length - 4];
            System.out.println("packetDatalength= " + packetData.length);
            System.out.println(context.connection.getCurrentArg());
            // Copies all but the last four values into packetData, echoing each one to standard
            // output.
            for (int idx = 0; idx < packetData.length; idx++) {
                packetData[idx] = responseBytes[idx];
                System.out.print(responseBytes[idx] + ";");
            }
            // For page "6" only, the project's own segment 6 and its CRC are printed beside the
            // received data. Nothing is stored or compared here.
            if ("6".equals(context.connection.getCurrentArg())) {
                System.out.println("");
                int[] row6 = context.pages.getSegment("6");
                for (int idx = 0; idx < row6.length; idx++) {
                    System.out.print(row6[idx]);
                    System.out.print(";");
                }
                System.out.println("");
                int[] row6Crc = Crc32Util.computeCrcBytes(row6);
                System.out.println("crcCalculadoProjetoPC= " + row6Crc.length);
                System.out.println(row6Crc[0]);
                System.out.println(row6Crc[1]);
                System.out.println(row6Crc[2]);
                System.out.println(row6Crc[3]);
                System.out.println("");
            }
            // The CRC is recomputed over the payload alone and compared position by position with
            // the four received values. crcMatches counts the agreements, so the page is accepted
            // only when all four agree.
            int[] crcBytesCalculada = Crc32Util.computeCrcBytes(packetData);
            System.out.println("crcCalculadoPacketRecebido= " + crcBytesCalculada.length);
            System.out.println(crcBytesCalculada[0]);
            System.out.println(crcBytesCalculada[1]);
            System.out.println(crcBytesCalculada[2]);
            System.out.println(crcBytesCalculada[3]);
            int crcMatches = 0;
            for (int idx = 0; idx < packetCrc.length; idx++) {
                if (packetCrc[idx] == crcBytesCalculada[idx]) {
                    crcMatches++;
                }
            }
            System.out.println("crcBytesRecebidos= " + packetCrc.length);
            System.out.println(packetCrc[0]);
            System.out.println(packetCrc[1]);
            System.out.println(packetCrc[2]);
            System.out.println(packetCrc[3]);
            System.out.println("j= " + crcMatches);
            // Accepted page. The payload length and the current request argument decide how it is
            // parsed and where it goes. Payloads of any length other than 288, 128, 192 or 240
            // pass the CRC but are not stored, though the load-end and menu steps after this still
            // run.
            if (crcMatches == 4) {
                System.out.println("entrouj");
                // A 288-value payload is one map with a 16 by 16 grid: 256 + 16 + 16 = 288.
                if (packetData.length == 288) {
                    // 256 grid values followed by 16 values for each axis
                    int[] rpmMapa = new int[16];
                    int[] pedalMapa = new int[16];
                    int[] mapaValores = new int[256];
                    // dataIndex is never reset, so the three loops read positions 0 to 255 into
                    // the grid values, 256 to 271 into rpmMapa and 272 to 287 into pedalMapa, in
                    // that order.
                    int dataIndex = 0;
                    for (int idx = 0; idx < mapaValores.length; idx++) {
                        mapaValores[idx] = packetData[dataIndex];
                        dataIndex++;
                    }
                    for (int idx = 0; idx < 16; idx++) {
                        rpmMapa[idx] = packetData[dataIndex];
                        dataIndex++;
                    }
                    for (int idx = 0; idx < 16; idx++) {
                        pedalMapa[idx] = packetData[dataIndex];
                        dataIndex++;
                    }
                    // mapaValores.length / 16 = 16 gives a 16 by 16 grid filled row by row, so
                    // mapaValores[17] lands at grade[1][1] and mapaValores[255] at grade[15][15].
                    int[][] grade = new int[mapaValores.length / 16][mapaValores.length / 16];
                    int mapaIndex = 0;
                    for (int linha = 0; linha < grade.length; linha++) {
                        for (int coluna = 0; coluna < grade[0].length; coluna++) {
                            grade[linha][coluna] = mapaValores[mapaIndex];
                            mapaIndex++;
                        }
                    }
                    // The argument picks the field. During "Carregando dados" the ECU copy is set:
                    // page1 for "2", page0 for "3", page4 for "5" and page21 for "11". Otherwise
                    // the project copy is replaced: page2, page3, page5 or page20. A 288-value
                    // payload with any other argument is parsed and then dropped. Every map here
                    // gets base index 0 and is bound to context.pages, including the ECU copies.
                    if ("2".equals(context.connection.getCurrentArg())) {
                        if ("Carregando dados".equals(context.status)) {
                            context.page1 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "2",
                                    0,
                                    context.pages
                            );
                            System.out.println("temp");
                        } else {
                            context.page2 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "2",
                                    0,
                                    context.pages
                            );
                        }
                    } else if ("3".equals(context.connection.getCurrentArg())) {
                        if ("Carregando dados".equals(context.status)) {
                            context.page0 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "3",
                                    0,
                                    context.pages
                            );
                            System.out.println("temp");
                        } else {
                            context.page3 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "3",
                                    0,
                                    context.pages
                            );
                        }
                    } else if ("5".equals(context.connection.getCurrentArg())) {
                        if ("Carregando dados".equals(context.status)) {
                            context.page4 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "5",
                                    0,
                                    context.pages
                            );
                            System.out.println("temp");
                        } else {
                            context.page5 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "5",
                                    0,
                                    context.pages
                            );
                        }
                    }
                    // This test is a separate if rather than another else-if, but the argument can
                    // equal only one of these strings, so at most one branch builds a map.
                    if ("11".equals(context.connection.getCurrentArg())) {
                        if ("Carregando dados".equals(context.status)) {
                            context.page21 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "11",
                                    0,
                                    context.pages
                            );
                            System.out.println("temp");
                        } else {
                            context.page20 = new CalibrationMap(
                                    rpmMapa,
                                    pedalMapa,
                                    grade,
                                    "11",
                                    0,
                                    context.pages
                            );
                        }
                    }
                } else if (packetData.length == 128 || packetData.length == 192 || packetData.length == 240) {
                    // Page "7" is cut into 80-value blocks. A 240-value payload gives three
                    // blocks.
                    if ("7".equals(context.connection.getCurrentArg())) {
                        System.out.println("page7 tamanho = " + packetData.length);
                        // Page 7 holds consecutive 80-value blocks: 64 grid values plus 8 per axis
                        int dataIndex = 0;
                        // Each pass consumes exactly 80 values, and the loop goes on while any
                        // remain, so the reads stay in bounds only when the payload length is a
                        // multiple of 80.
                        while (dataIndex < packetData.length) {
                            int[] rpmMapa = new int[8];
                            int[] pedalMapa = new int[8];
                            int[] mapaValores = new int[64];
                            // Within a block the order is grid first, then rpmMapa, then
                            // pedalMapa, the same layout as the 288-value map at a smaller size.
                            for (int idx = 0; idx < mapaValores.length; idx++) {
                                mapaValores[idx] = packetData[dataIndex];
                                dataIndex++;
                                System.out.print(mapaValores[idx]);
                            }
                            for (int idx = 0; idx < 8; idx++) {
                                rpmMapa[idx] = packetData[dataIndex];
                                dataIndex++;
                                System.out.print(rpmMapa[idx]);
                            }
                            for (int idx = 0; idx < 8; idx++) {
                                pedalMapa[idx] = packetData[dataIndex];
                                dataIndex++;
                                System.out.print(pedalMapa[idx]);
                            }
                            // 64 / 8 = 8 gives an 8 by 8 grid, filled row by row, so
                            // mapaValores[9] lands at grade[1][1].
                            int[][] grade = new int[mapaValores.length / 8][mapaValores.length / 8];
                            int mapaIndex = 0;
                            for (int linha = 0; linha < grade.length; linha++) {
                                for (int coluna = 0; coluna < grade[0].length; coluna++) {
                                    grade[linha][coluna] = mapaValores[mapaIndex];
                                    mapaIndex++;
                                }
                            }
                            System.out.println("");
                            // dataIndex now marks the end of the block just read: 80, 160 or 240.
                            // Block one goes to page9 (during "Carregando dados") or page6 with
                            // base 0. Block two goes to page10 or page7 with base 80, and block
                            // three to page11 or page8 with base 160. Each base index equals the
                            // block's start offset within the page.
                            if (dataIndex <= 80) {
                                System.out.println("<=80");
                                System.out.println(context.status);
                                if ("Carregando dados".equals(context.status)) {
                                    context.page9 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "7",
                                            0,
                                            context.pages
                                    );
                                    System.out.println("BoostControl");
                                } else {
                                    context.page6 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "7",
                                            0,
                                            context.pages
                                    );
                                }
                            } else if (dataIndex <= 160) {
                                if ("Carregando dados".equals(context.status)) {
                                    context.page10 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "7",
                                            80,
                                            context.pages
                                    );
                                } else {
                                    context.page7 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "7",
                                            80,
                                            context.pages
                                    );
                                }
                            } else {
                                if ("Carregando dados".equals(context.status)) {
                                    context.page11 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "7",
                                            160,
                                            context.pages
                                    );
                                } else {
                                    context.page8 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "7",
                                            160,
                                            context.pages
                                    );
                                }
                            }
                        }
                        // This loop only prints a blank line at positions 80 and 160.
                        for (int idx = 0; idx < packetData.length; idx++) {
                            if (idx == 80) {
                                System.out.println("");
                            } else if (idx == 160) {
                                System.out.println("");
                            }
                        }
                        // These are read whatever the status, so page9, page10 and
                        // page11 must already be set when page 7 arrives outside a load.
                        // The rest of this block only prints.
                        System.out.println("tamanhotempboost = " + context.page9.getTypeCode());
                        int[] boostLow = context.page9.getAllValues();
                        int[] boostMid = context.page10.getAllValues();
                        int[] boostHigh = context.page11.getAllValues();
                        System.out.println("");
                        for (int idx = 0; idx < boostLow.length; idx++) {
                            System.out.print(boostLow[idx]);
                        }
                        System.out.println("");
                        for (int idx = 0; idx < boostMid.length; idx++) {
                            System.out.print(boostMid[idx]);
                        }
                        System.out.println("");
                        for (int idx = 0; idx < boostHigh.length; idx++) {
                            System.out.print(boostHigh[idx]);
                        }
                        System.out.println("");
                    } else if ("8".equals(context.connection.getCurrentArg())) {
                        // Page 8 holds consecutive 48-value blocks: 36 grid values plus 6 per axis
                        int dataIndex = 0;
                        // Page "8" is cut into 48-value blocks, each a 6 by 6 grid plus two
                        // 6-value axes. A 192-value payload gives four blocks, ending at 48, 96,
                        // 144 and 192.
                        while (dataIndex < packetData.length) {
                            int[] rpmMapa = new int[6];
                            int[] pedalMapa = new int[6];
                            int[] mapaValores = new int[36];
                            for (int idx = 0; idx < mapaValores.length; idx++) {
                                mapaValores[idx] = packetData[dataIndex];
                                dataIndex++;
                            }
                            for (int idx = 0; idx < 6; idx++) {
                                rpmMapa[idx] = packetData[dataIndex];
                                dataIndex++;
                            }
                            for (int idx = 0; idx < 6; idx++) {
                                pedalMapa[idx] = packetData[dataIndex];
                                dataIndex++;
                            }
                            // 36 / 6 = 6 gives the 6 by 6 grid, filled row by row, so
                            // mapaValores[7] lands at grade[1][1].
                            int[][] grade = new int[mapaValores.length / 6][mapaValores.length / 6];
                            int mapaIndex = 0;
                            for (int linha = 0; linha < grade.length; linha++) {
                                for (int coluna = 0; coluna < grade[0].length; coluna++) {
                                    grade[linha][coluna] = mapaValores[mapaIndex];
                                    mapaIndex++;
                                }
                            }
                            // Blocks ending at 48, 96 and 144 go to page16/page12, page17/page13
                            // and page18/page14, with bases 0, 48 and 96; the ECU copy comes first
                            // in each pair. Every later block takes the last branch, page19/page15
                            // with base 144. With 240 values, the fifth block ends at 240 and
                            // lands there too, replacing the fourth.
                            if (dataIndex <= 48) {
                                if ("Carregando dados".equals(context.status)) {
                                    context.page16 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "8",
                                            0,
                                            context.pages
                                    );
                                    System.out.println("temp");
                                } else {
                                    context.page12 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "8",
                                            0,
                                            context.pages
                                    );
                                }
                            } else if (dataIndex <= 96) {
                                if ("Carregando dados".equals(context.status)) {
                                    context.page17 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "8",
                                            48,
                                            context.pages
                                    );
                                    System.out.println("temp");
                                } else {
                                    context.page13 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "8",
                                            48,
                                            context.pages
                                    );
                                }
                            } else if (dataIndex <= 144) {
                                if ("Carregando dados".equals(context.status)) {
                                    context.page18 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "8",
                                            96,
                                            context.pages
                                    );
                                    System.out.println("temp");
                                } else {
                                    context.page14 = new CalibrationMap(
                                            rpmMapa,
                                            pedalMapa,
                                            grade,
                                            "8",
                                            96,
                                            context.pages
                                    );
                                }
                            } else if ("Carregando dados".equals(context.status)) {
                                context.page19 = new CalibrationMap(
                                        rpmMapa,
                                        pedalMapa,
                                        grade,
                                        "8",
                                        144,
                                        context.pages
                                );
                                System.out.println("temp");
                            } else {
                                context.page15 = new CalibrationMap(
                                        rpmMapa,
                                        pedalMapa,
                                        grade,
                                        "8",
                                        144,
                                        context.pages
                                );
                            }
                        }
                    } else if ("Carregando dados".equals(context.status)) {
                        // Any other argument with a 128, 192 or 240 payload is kept as a raw
                        // segment under that argument string. It goes into backupPages during a
                        // load and into the project's pages otherwise.
                        context.backupPages.setSegment(context.connection.getCurrentArg(), packetData);
                        System.out.println("temp");
                    } else {
                        context.pages.setSegment(context.connection.getCurrentArg(), packetData);
                        System.out.println("actual");
                    }
                }

                // The load ends when status is "Carregando dados", the queue is empty and no reply
                // is awaited. At that point the page just handled was the last one requested.
                if ("Carregando dados".equals(context.status)
                        && context.connection.getPendingCount() == 0
                        && !context.connection.isAwaitingReply()) {
                    // When ConfigDefaults.updateParameters returns true, the comparison, the
                    // dialog and the lastTime and selectedIndex updates are all skipped. The lockA
                    // waiters are still woken below.
                    if (!ConfigDefaults.updateParameters(context)) {
                        // Compare the data read from the ECU with the project data
                        if (Arrays.equals(
                                context.backupPages.getSegment("1"),
                                context.pages.getSegment("1")
                        )
                                && Arrays.equals(
                                        context.backupPages.getSegment("4"),
                                        context.pages.getSegment("4")
                                )
                                && Arrays.equals(
                                        context.backupPages.getSegment("6"),
                                        context.pages.getSegment("6")
                                )
                                && Arrays.equals(
                                        context.backupPages.getSegment("9"),
                                        context.pages.getSegment("9")
                                )
                                && Arrays.equals(
                                        context.backupPages.getSegment("10"),
                                        context.pages.getSegment("10")
                                )
                                && Arrays.equals(
                                        context.backupPages.getSegment("13"),
                                        context.pages.getSegment("13")
                                )
                                && Arrays.equals(context.page1.getAllValues(), context.page2.getAllValues())
                                && Arrays.equals(context.page4.getAllValues(), context.page5.getAllValues())
                                && Arrays.equals(context.page0.getAllValues(), context.page3.getAllValues())
                                && Arrays.equals(context.page11.getAllValues(), context.page8.getAllValues())
                                && Arrays.equals(context.page16.getAllValues(), context.page12.getAllValues())
                                && Arrays.equals(context.page17.getAllValues(), context.page13.getAllValues())
                                && Arrays.equals(context.page18.getAllValues(), context.page14.getAllValues())
                                && Arrays.equals(context.page19.getAllValues(), context.page15.getAllValues())
                                && Arrays.equals(context.page9.getAllValues(), context.page6.getAllValues())
                                && Arrays.equals(context.page10.getAllValues(), context.page7.getAllValues())
                                && Arrays.equals(context.page21.getAllValues(), context.page20.getAllValues())) {
                            // When everything matches, nothing is sent or replaced; only value 2
                            // of segment "4" is printed from both memories.
                            System.out.println("pontoFixo" + context.backupPages.getValue("4", 2));
                            System.out.println(context.pages.getValue("4", 2));
                        } else {
                            // With YES_NO_OPTION, showConfirmDialog returns 0 for yes. Choosing no
                            // and closing the dialog (CLOSED_OPTION, -1) both take the else
                            // branch, which overwrites the project with the ECU data.
                            int index = javax.swing.JOptionPane.showConfirmDialog(
                                    context,
                                    new JLabel("Dados do projeto são diferentes da ECU. Deseja enviar os dados do projeto para a ECU?"),
                                    "Mensagem",
                                    javax.swing.JOptionPane.YES_NO_OPTION
                            );
                            if (index == 0) {
                                ArrayList<int[]> paramList = new ArrayList<>();
                                // Status becomes "Enviando dados" before any write is queued. The
                                // REALTIME_DATA handler checks for it later to show the restart
                                // notice.
                                context.status = "Enviando dados";
                                // Only segments that differ are queued. Each is a whole-segment
                                // write: offset 0, the full length, the project values and their
                                // CRC. Queue order is segments 1, 4, 6, 9, 10 and 13, then the
                                // maps for "2", "5" and "3", the page 7 blocks, the page 8 blocks
                                // and finally "11".
                                if (!Arrays.equals(
                                        context.backupPages.getSegment("1"),
                                        context.pages.getSegment("1")
                                )) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.pages.getSegment("1"));
                                    context.connection.queueWrite(
                                            "1",
                                            0,
                                            context.pages.getSegment("1").length,
                                            context.pages.getSegment("1"),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(
                                        context.backupPages.getSegment("4"),
                                        context.pages.getSegment("4")
                                )) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.pages.getSegment("4"));
                                    context.connection.queueWrite(
                                            "4",
                                            0,
                                            context.pages.getSegment("4").length,
                                            context.pages.getSegment("4"),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(
                                        context.backupPages.getSegment("6"),
                                        context.pages.getSegment("6")
                                )) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.pages.getSegment("6"));
                                    context.connection.queueWrite(
                                            "6",
                                            0,
                                            context.pages.getSegment("6").length,
                                            context.pages.getSegment("6"),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(
                                        context.backupPages.getSegment("9"),
                                        context.pages.getSegment("9")
                                )) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.pages.getSegment("9"));
                                    context.connection.queueWrite(
                                            "9",
                                            0,
                                            context.pages.getSegment("9").length,
                                            context.pages.getSegment("9"),
                                            segmentBytes
                                    );
                                    // For segment "9", both memories' copies are also printed in
                                    // full.
                                    System.out.println("9");
                                    System.out.println(Arrays.toString(context.backupPages.getSegment("9")));
                                    System.out.println(Arrays.toString(context.pages.getSegment("9")));
                                }
                                if (!Arrays.equals(
                                        context.backupPages.getSegment("10"),
                                        context.pages.getSegment("10")
                                )) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.pages.getSegment("10"));
                                    context.connection.queueWrite(
                                            "10",
                                            0,
                                            context.pages.getSegment("10").length,
                                            context.pages.getSegment("10"),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(
                                        context.backupPages.getSegment("13"),
                                        context.pages.getSegment("13")
                                )) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.pages.getSegment("13"));
                                    context.connection.queueWrite(
                                            "13",
                                            0,
                                            context.pages.getSegment("13").length,
                                            context.pages.getSegment("13"),
                                            segmentBytes
                                    );
                                }
                                // Single-map pages are written from the project copy, at offset 0,
                                // with the CRC of that map's values alone.
                                if (!Arrays.equals(context.page1.getAllValues(), context.page2.getAllValues())) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.page2.getAllValues());
                                    context.connection.queueWrite(
                                            "2",
                                            0,
                                            context.page2.getAllValues().length,
                                            context.page2.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(context.page4.getAllValues(), context.page5.getAllValues())) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.page5.getAllValues());
                                    context.connection.queueWrite(
                                            "5",
                                            0,
                                            context.page5.getAllValues().length,
                                            context.page5.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(context.page0.getAllValues(), context.page3.getAllValues())) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.page3.getAllValues());
                                    context.connection.queueWrite(
                                            "3",
                                            0,
                                            context.page3.getAllValues().length,
                                            context.page3.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                // Page 7 blocks are sent with the CRC of the whole page
                                if (!Arrays.equals(context.page9.getAllValues(), context.page6.getAllValues())) {
                                    // A differing block is sent alone, at its own type code and
                                    // base index, but its CRC covers page6, page7 and page8 joined
                                    // in that order. That order matches their bases 0, 80 and 160.
                                    // The join is rebuilt from the current project maps for each
                                    // differing block.
                                    int[] part1 = context.page6.getAllValues();
                                    int[] part2 = context.page7.getAllValues();
                                    int[] part3 = context.page8.getAllValues();
                                    int[] combined = new int[part1.length + part2.length + part3.length];
                                    System.arraycopy(part1, 0, combined, 0, part1.length);
                                    System.arraycopy(part2, 0, combined, part1.length, part2.length);
                                    System.arraycopy(part3, 0, combined, part1.length + part2.length, part3.length);
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(combined);
                                    context.connection.queueWrite(
                                            context.page6.getTypeCode(),
                                            context.page6.getBaseIndex(),
                                            context.page6.getAllValues().length,
                                            context.page6.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(context.page10.getAllValues(), context.page7.getAllValues())) {
                                    int[] part1 = context.page6.getAllValues();
                                    int[] part2 = context.page7.getAllValues();
                                    int[] part3 = context.page8.getAllValues();
                                    int[] combined = new int[part1.length + part2.length + part3.length];
                                    System.arraycopy(part1, 0, combined, 0, part1.length);
                                    System.arraycopy(part2, 0, combined, part1.length, part2.length);
                                    System.arraycopy(part3, 0, combined, part1.length + part2.length, part3.length);
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(combined);
                                    context.connection.queueWrite(
                                            context.page7.getTypeCode(),
                                            context.page7.getBaseIndex(),
                                            context.page7.getAllValues().length,
                                            context.page7.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(context.page11.getAllValues(), context.page8.getAllValues())) {
                                    int[] part1 = context.page6.getAllValues();
                                    int[] part2 = context.page7.getAllValues();
                                    int[] part3 = context.page8.getAllValues();
                                    int[] combined = new int[part1.length + part2.length + part3.length];
                                    System.arraycopy(part1, 0, combined, 0, part1.length);
                                    System.arraycopy(part2, 0, combined, part1.length, part2.length);
                                    System.arraycopy(part3, 0, combined, part1.length + part2.length, part3.length);
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(combined);
                                    context.connection.queueWrite(
                                            context.page8.getTypeCode(),
                                            context.page8.getBaseIndex(),
                                            context.page8.getAllValues().length,
                                            context.page8.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                // Page 8 blocks are sent with the CRC of the whole page
                                if (!Arrays.equals(context.page16.getAllValues(), context.page12.getAllValues())) {
                                    // Page 8 follows the same pattern. page12 to page15 are joined
                                    // in base order 0, 48, 96 and 144 to form the CRC, while only
                                    // the differing block's values are sent.
                                    int[] part1 = context.page12.getAllValues();
                                    int[] part2 = context.page13.getAllValues();
                                    int[] part3 = context.page14.getAllValues();
                                    int[] part4 = context.page15.getAllValues();
                                    int[] combined = new int[part1.length + part2.length + part3.length + part4.length];
                                    System.arraycopy(part1, 0, combined, 0, part1.length);
                                    System.arraycopy(part2, 0, combined, part1.length, part2.length);
                                    System.arraycopy(part3, 0, combined, part1.length + part2.length, part3.length);
                                    System.arraycopy(part4, 0, combined, part1.length + part2.length + part3.length, part4.length);
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(combined);
                                    context.connection.queueWrite(
                                            context.page12.getTypeCode(),
                                            context.page12.getBaseIndex(),
                                            context.page12.getAllValues().length,
                                            context.page12.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(context.page17.getAllValues(), context.page13.getAllValues())) {
                                    int[] part1 = context.page12.getAllValues();
                                    int[] part2 = context.page13.getAllValues();
                                    int[] part3 = context.page14.getAllValues();
                                    int[] part4 = context.page15.getAllValues();
                                    int[] combined = new int[part1.length + part2.length + part3.length + part4.length];
                                    System.arraycopy(part1, 0, combined, 0, part1.length);
                                    System.arraycopy(part2, 0, combined, part1.length, part2.length);
                                    System.arraycopy(part3, 0, combined, part1.length + part2.length, part3.length);
                                    System.arraycopy(part4, 0, combined, part1.length + part2.length + part3.length, part4.length);
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(combined);
                                    context.connection.queueWrite(
                                            context.page13.getTypeCode(),
                                            context.page13.getBaseIndex(),
                                            context.page13.getAllValues().length,
                                            context.page13.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(context.page18.getAllValues(), context.page14.getAllValues())) {
                                    int[] part1 = context.page12.getAllValues();
                                    int[] part2 = context.page13.getAllValues();
                                    int[] part3 = context.page14.getAllValues();
                                    int[] part4 = context.page15.getAllValues();
                                    int[] combined = new int[part1.length + part2.length + part3.length + part4.length];
                                    System.arraycopy(part1, 0, combined, 0, part1.length);
                                    System.arraycopy(part2, 0, combined, part1.length, part2.length);
                                    System.arraycopy(part3, 0, combined, part1.length + part2.length, part3.length);
                                    System.arraycopy(part4, 0, combined, part1.length + part2.length + part3.length, part4.length);
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(combined);
                                    context.connection.queueWrite(
                                            context.page14.getTypeCode(),
                                            context.page14.getBaseIndex(),
                                            context.page14.getAllValues().length,
                                            context.page14.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                if (!Arrays.equals(context.page19.getAllValues(), context.page15.getAllValues())) {
                                    int[] part1 = context.page12.getAllValues();
                                    int[] part2 = context.page13.getAllValues();
                                    int[] part3 = context.page14.getAllValues();
                                    int[] part4 = context.page15.getAllValues();
                                    int[] combined = new int[part1.length + part2.length + part3.length + part4.length];
                                    System.arraycopy(part1, 0, combined, 0, part1.length);
                                    System.arraycopy(part2, 0, combined, part1.length, part2.length);
                                    System.arraycopy(part3, 0, combined, part1.length + part2.length, part3.length);
                                    System.arraycopy(part4, 0, combined, part1.length + part2.length + part3.length, part4.length);
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(combined);
                                    context.connection.queueWrite(
                                            context.page15.getTypeCode(),
                                            context.page15.getBaseIndex(),
                                            context.page15.getAllValues().length,
                                            context.page15.getAllValues(),
                                            segmentBytes
                                    );
                                }
                                // The map for "11" is written under argument "11" from page20, the
                                // project copy, with a CRC over its values alone.
                                if (!Arrays.equals(context.page21.getAllValues(), context.page20.getAllValues())) {
                                    int[] segmentBytes = Crc32Util.computeCrcBytes(context.page20.getAllValues());
                                    context.connection.queueWrite(
                                            "11",
                                            0,
                                            context.page20.getAllValues().length,
                                            context.page20.getAllValues(),
                                            segmentBytes
                                    );
                                }
                            } else {
                                // Replace the project data with the data read from the ECU
                                context.pages = new EcuMemory(
                                        context.backupPages.getSegment("1"),
                                        context.backupPages.getSegment("4"),
                                        context.backupPages.getSegment("6"),
                                        context.backupPages.getSegment("9"),
                                        context.backupPages.getSegment("10"),
                                        context.backupPages.getSegment("13")
                                );
                                // Each project-side map is rebuilt from the axes and grid of its
                                // ECU-side partner. It keeps the partner's type code and the base
                                // index used when it was read, and is bound to the new
                                // context.pages rather than the memory just replaced. The six raw
                                // segments come from backupPages, but the maps are copied only
                                // from the ECU-side map fields.
                                context.page2 = new CalibrationMap(
                                        context.page1.getColumnValues(),
                                        context.page1.getRowValues(),
                                        context.page1.getGridValues(),
                                        context.page1.getTypeCode(),
                                        0,
                                        context.pages
                                );
                                context.page5 = new CalibrationMap(
                                        context.page4.getColumnValues(),
                                        context.page4.getRowValues(),
                                        context.page4.getGridValues(),
                                        context.page4.getTypeCode(),
                                        0,
                                        context.pages
                                );
                                context.page3 = new CalibrationMap(
                                        context.page0.getColumnValues(),
                                        context.page0.getRowValues(),
                                        context.page0.getGridValues(),
                                        context.page0.getTypeCode(),
                                        0,
                                        context.pages
                                );
                                context.page6 = new CalibrationMap(
                                        context.page9.getColumnValues(),
                                        context.page9.getRowValues(),
                                        context.page9.getGridValues(),
                                        context.page9.getTypeCode(),
                                        0,
                                        context.pages
                                );
                                context.page7 = new CalibrationMap(
                                        context.page10.getColumnValues(),
                                        context.page10.getRowValues(),
                                        context.page10.getGridValues(),
                                        context.page10.getTypeCode(),
                                        80,
                                        context.pages
                                );
                                context.page8 = new CalibrationMap(
                                        context.page11.getColumnValues(),
                                        context.page11.getRowValues(),
                                        context.page11.getGridValues(),
                                        context.page11.getTypeCode(),
                                        160,
                                        context.pages
                                );
                                context.page12 = new CalibrationMap(
                                        context.page16.getColumnValues(),
                                        context.page16.getRowValues(),
                                        context.page16.getGridValues(),
                                        context.page16.getTypeCode(),
                                        0,
                                        context.pages
                                );
                                context.page13 = new CalibrationMap(
                                        context.page17.getColumnValues(),
                                        context.page17.getRowValues(),
                                        context.page17.getGridValues(),
                                        context.page17.getTypeCode(),
                                        48,
                                        context.pages
                                );
                                context.page14 = new CalibrationMap(
                                        context.page18.getColumnValues(),
                                        context.page18.getRowValues(),
                                        context.page18.getGridValues(),
                                        context.page18.getTypeCode(),
                                        96,
                                        context.pages
                                );
                                context.page15 = new CalibrationMap(
                                        context.page19.getColumnValues(),
                                        context.page19.getRowValues(),
                                        context.page19.getGridValues(),
                                        context.page19.getTypeCode(),
                                        144,
                                        context.pages
                                );
                                context.page20 = new CalibrationMap(
                                        context.page21.getColumnValues(),
                                        context.page21.getRowValues(),
                                        context.page21.getGridValues(),
                                        context.page21.getTypeCode(),
                                        0,
                                        context.pages
                                );
                                // Menu states are refreshed only on this replace path, not after
                                // writes are queued.
                                TuningMenus.refreshMenuStates(context);
                            }
                        }
                        // Restarting lastTime starts the 60 ms idle timer now. selectedIndex 1
                        // lets the idle branch queue stops whatever the status, until a
                        // REALTIME_DATA reply sets it back to 0.
                        context.lastTime = System.nanoTime();
                        context.selectedIndex = 1;
                    }
                    // These waiters are woken whether the project was kept, written out or
                    // replaced, and also when updateParameters returned true.
                    synchronized (context.lockA) {
                        context.lockA.notifyAll();
                    }
                    System.out.println(context.status);
                }

                // A menu change requested while pages were being read is shown here after each
                // accepted page, then cleared.
                if (context.menuPending) {
                    context.showMenu(context.currentMenu);
                    context.menuPending = false;
                }
            } else {
                System.out.println("Erro crcbytes");
                // If a load fails, loadProject runs and the status changes before the lockA
                // waiters are woken, so they find "Erro ao carregar dados". Outside a load the
                // status is left as it is. The failure message follows either way.
                if ("Carregando dados".equals(context.status)) {
                    context.status = "Erro ao carregar dados";
                    context.loadProject();
                    synchronized (context.lockA) {
                        context.lockA.notifyAll();
                    }
                    EcuSendFailureWorker failureWorker = new EcuSendFailureWorker(context);
                    failureWorker.execute();
                } else {
                    EcuSendFailureWorker failureWorker = new EcuSendFailureWorker(context);
                    failureWorker.execute();
                }
            }
        } else if (context.connection.getCurrentType() == PacketType.BURN_PAGE) {
            // A burn is accepted when the first four reply values equal the checksum the
            // connection expects. The reply must hold at least four values, because indices 0 to 3
            // are read whatever the outcome.
            int[] ackBytes = context.connection.readChecksum();
            System.out.println(ackBytes[0]);
            System.out.println(ackBytes[1]);
            System.out.println(ackBytes[2]);
            System.out.println(ackBytes[3]);
            System.out.println(responseBytes[0]);
            System.out.println(responseBytes[1]);
            System.out.println(responseBytes[2]);
            System.out.println(responseBytes[3]);
            int matches = 0;
            for (int idx = 0; idx < ackBytes.length; idx++) {
                if (ackBytes[idx] == responseBytes[idx]) {
                    matches++;
                }
            }
            if (matches == 4) {
                // Wait in proportion to the size of the last packet
                int waitMs = (int) (context.connection.countUnwritten() / 30.0f * 250.0f);
                try {
                    Thread.sleep(waitMs);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                // The finished page is dropped and the first burned-pages entry removed only after
                // the wait. The list is consumed from its front, one entry per accepted burn.
                context.connection.removePageData();
                context.connection.getBurnedPages().remove(0);
                System.out.println("sucesso");
                // Once the queue is drained, an "Atualizando parametros" burn wakes the lockC
                // waiters and then tells the connection the update is finished. A "Gravando dados"
                // burn wakes the lockA waiters and sets status to "Executando" after the notify.
                // Any other status continues without signalling.
                if ("Atualizando parametros".equals(context.status)
                        && context.connection.getPendingCount() == 0
                        && !context.connection.isAwaitingReply()) {
                    synchronized (context.lockC) {
                        context.lockC.notifyAll();
                    }
                    context.connection.finishUpdate();
                } else if ("Gravando dados".equals(context.status)
                        && context.connection.getPendingCount() == 0
                        && !context.connection.isAwaitingReply()) {
                    synchronized (context.lockA) {
                        context.lockA.notifyAll();
                    }
                    context.status = "Executando";
                }
            } else {
                System.out.println("Erro crc32 burn");
                // On a checksum mismatch the failure worker runs, and removePageData and the
                // burned-pages removal are both skipped.
                EcuSendFailureWorker failureWorker = new EcuSendFailureWorker(context);
                failureWorker.execute();
            }
            // These prints run after both outcomes.
            System.out.println(responseBytes[0]);
            System.out.println(responseBytes[1]);
            System.out.println(responseBytes[2]);
            System.out.println(responseBytes[3]);
        } else if (context.connection.getCurrentType() == PacketType.WRITE_PAGE) {
            int[] timeBytes = new int[1];
            System.out.println("currentPage= " + context.connection.getCurrentArg());
            if ("2".equals(context.connection.getCurrentArg())) {
                timeBytes = context.page2.getAllValues();
            } else if ("3".equals(context.connection.getCurrentArg())) {
                timeBytes = context.page3.getAllValues();
            } else if ("5".equals(context.connection.getCurrentArg())) {
                timeBytes = context.page5.getAllValues();
            } else {
                timeBytes = context.pages.getSegment(context.connection.getCurrentArg());
            }
            // A write reply is checked the same way as a burn, four values against
            // connection.readChecksum(). On a mismatch the failure worker starts and the method
            // returns; on a match it only prints.
            int[] ackBytes = context.connection.readChecksum();
            int matches = 0;
            for (int idx = 0; idx < ackBytes.length; idx++) {
                if (ackBytes[idx] == responseBytes[idx]) {
                    matches++;
                }
            }
            if (matches != 4) {
                EcuSendFailureWorker failureWorker = new EcuSendFailureWorker(context);
                failureWorker.execute();
                return;
            }
            System.out.println("sucesso");
        } else if (context.connection.getCurrentType() == PacketType.BLUETOOTH_DATA) {
            // Bluetooth replies are passed whole to BluetoothSendWorker and started with
            // execute().
            BluetoothSendWorker btWorker = new BluetoothSendWorker(responseBytes, context);
            btWorker.execute();
        } else if (context.connection.getCurrentType() == PacketType.CONFIRM) {
            System.out.println("aqui" + responseBytes[0]);
            // A first value of 1 confirms and turns polling on. Any other value, 0 included,
            // starts the failure worker and leaves polling as it is.
            if (responseBytes[0] == 1) {
                context.polling = true;
                System.out.println("sucesso");
                return;
            }
            EcuSendFailureWorker failureWorker = new EcuSendFailureWorker(context);
            failureWorker.execute();
        } else if (context.connection.getCurrentType() == PacketType.NAME_LIST) {
            // Each name-list reply array is appended as it is, so loggedNames keeps replies in
            // arrival order.
            context.loggedNames.add(responseBytes);
        } else if (context.connection.getCurrentType() == PacketType.REALTIME_DATA) {
            // combined is the reply plus one extra slot at the end for the derived channel 1
            // pulse. A 40-value reply becomes 41 values, with the pulse at index 40.
            int[] combined = new int[responseBytes.length + 1];
            for (int idx = 0; idx < responseBytes.length; idx++) {
                combined[idx] = responseBytes[idx];
            }
            // sparkCut is value 25 of segment "1". The cylinder count is read as display text and
            // parsed with Double.valueOf in the scale.
            int sparkCut = context.pages.getValue("1", 25);
            String cylinders = ValueConverter.getDisplayValue(context.pages, "caractmotor", "numeroCilindros");
            // Scale factor for the channel 1 injection pulse, derived from rpm and cylinder count
            double timeCanal1 = 0.1 / (60000.0 / Double.valueOf(ValueConverter.formatScalar(responseBytes, "rpm")) * 2.0
                    / (Double.valueOf(cylinders) / sparkCut));
            // Worked example for the scale above: rpm 3000, 4 cylinders and sparkCut 1 give 60000
            // / 3000 * 2 = 40, then 40 / (4 / 1) = 10, so timeCanal1 = 0.1 / 10 = 0.01. Field 4 of
            // this realtime entry gives the reading's offset in the reply, and field 9 is added
            // after scaling.
            String[] pulsoData = PropertiesM.getRealtimeValues("pulsoInjCanal1");
            // The reading is little-endian: the low value sits at the offset and the high value is
            // shifted left by 8. Values 244 and 1 give 244 | 256 = 500. With timeCanal1 at 0.01
            // that is 5.0 plus the field-9 addend, truncated to int when stored.
            double valueFirst = (responseBytes[Integer.valueOf(pulsoData[4])] | (responseBytes[Integer.valueOf(pulsoData[4]) + 1] << 8)) * timeCanal1 + Double.valueOf(pulsoData[9]);
            combined[responseBytes.length] = (int) valueFirst;
            // burnSizes gets the whole extended array, replacing the previous one on every
            // realtime reply.
            context.burnSizes = combined;
            // loggerState must not be null. While it equals "ativado", the raw reply, without the
            // extra slot, is logged with a millisecond time: 2500000000 ns / 1000000 = 2500 ms. A
            // time earlier than lastUpdate is only reported, and it is still logged and still
            // becomes lastUpdate.
            if (context.loggerState.equals("ativado")) {
                long currentTime = System.nanoTime() / 1000000L;
                context.loggedValues.add(responseBytes);
                context.loggedTimes.add(currentTime);
                if (currentTime - context.lastUpdate < 0) {
                    System.out.println("erroLogger");
                }
                context.lastUpdate = currentTime;
            }
            // selectedIndex is 1 only after a load has ended, so the first realtime reply
            // afterwards closes that phase. The restart notice appears if data were being sent,
            // status becomes "Executando", the lockC waiters are woken and the current menu is
            // shown. selectedIndex then returns to 0, and from then on the idle branch queues
            // stops only because status is "Executando".
            if (context.selectedIndex == 1) {
                if ("Enviando dados".equals(context.status)) {
                    context.showRestartNotice();
                }
                context.status = "Executando";
                synchronized (context.lockC) {
                    context.lockC.notifyAll();
                }
                context.showMenu(context.currentMenu);
                context.selectedIndex = 0;
            }
            // Only a REALTIME_DATA response sets refreshPending.
            context.refreshPending = true;
        }
    }
}
