/*
 * EcuStandIn: a stand-in for the engine control unit (ECU), for running and testing the program
 * without the device. It is not part of the program and is not built with it.
 *
 * It answers, on one side of a pseudo-terminal pair, the serial protocol that app.io.SerialEcu
 * (detectFirmware, processQueue, readReply) and app.ui.PacketProcessor define, so the program's
 * own connection code runs unchanged against it. It only ever answers a command; it never sends
 * bytes of its own accord.
 *
 * Start (as root, from the repository root):
 *   socat pty,raw,echo=0,link=/dev/ttyUSB0 pty,raw,echo=0,link=/tmp/ecu-pty &
 *   java stubs/ecu/EcuStandIn.java /tmp/ecu-pty [project.rtp] [--version 1.0] [--props file]
 * The program then finds the ECU on /dev/ttyUSB0. --version overrides the firmware version it
 * reports (default: firmware.version of rtprogrammer.properties; lower than that takes the
 * program to its firmware-update path). --props names rtprogrammer.properties when it is not at
 * src/main/resources/resources/ nor on the class path.
 *
 * Lines typed on its standard input change its next answers, to try the program's error paths:
 *   crc       the next page read or burn answers a wrong CRC
 *   curta     the next reply goes out one byte short
 *   er        the next bluetooth command answers ER (as with a device connected to the bluetooth)
 *   parado    the engine stops (key on), or runs again: the output test starts only at rpm 0
 *   versao V  the handshake reports version V from then on
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.CRC32;

public class EcuStandIn {

    /** Page lengths, as SerialEcu.processQueue sizes them (no page 12). */
    static final int[][] PAGE_SIZES = {{1, 128}, {2, 288}, {3, 288}, {4, 128}, {5, 288}, {6, 128},
            {7, 240}, {8, 192}, {9, 192}, {10, 192}, {11, 288}, {13, 128}};

    static final Map<Integer, int[]> pages = new TreeMap<>();
    static final Properties props = new Properties();
    static final long start = System.nanoTime();
    static InputStream in;
    static OutputStream out;
    static boolean testMode = false;
    static long tooth = 0;
    static volatile String version, falha = "";
    static volatile boolean parado = false;

    public static void main(String[] args) throws Exception {
        String pty = null, project = null, propsPath = null;
        for (int i = 0; i < args.length; i++) {
            if ("--version".equals(args[i])) version = args[++i];
            else if ("--props".equals(args[i])) propsPath = args[++i];
            else if (pty == null) pty = args[i];
            else project = args[i];
        }
        if (pty == null) {
            System.err.println("uso: java EcuStandIn.java <pty> [projeto.rtp] [--version V] [--props arquivo]");
            System.exit(2);
        }
        for (int[] ps : PAGE_SIZES) pages.put(ps[0], new int[ps[1]]);
        loadProps(propsPath);
        if (version == null) version = props.getProperty("firmware.version");
        if (version == null) {
            System.err.println("firmware.version not found: give --version");
            System.exit(2);
        }
        if (project != null) loadProject(project);
        in = new FileInputStream(pty);
        out = new FileOutputStream(pty);
        System.out.println("ECU stand-in on " + pty + ", firmware v" + version);
        Thread commands = new Thread(EcuStandIn::commands);
        commands.setDaemon(true);
        commands.start();
        while (true) {
            int c = in.read();
            if (c < 0) break;
            switch (c) {
                case 'S': // handshake (detectFirmware)
                    send(("Acme Engines X1 v" + version).getBytes(StandardCharsets.US_ASCII));
                    log("S -> v" + version);
                    break;
                case 'p': { // read: p 00 page offLo offHi lenLo lenHi d 00 page
                    int[] h = readN(9);
                    int page = h[1], off = h[2] | h[3] << 8, len = h[4] | h[5] << 8;
                    int[] data = new int[len];
                    int[] p = pages.getOrDefault(page, new int[0]);
                    for (int i = 0; i < len; i++) data[i] = off + i < p.length ? p[off + i] : 0;
                    byte[] reply = new byte[len + 4];
                    for (int i = 0; i < len; i++) reply[i] = (byte) data[i];
                    System.arraycopy(spoil(crc(data)), 0, reply, len, 4);
                    send(reply);
                    log("p page " + page + " off " + off + " len " + len);
                    break;
                }
                case 'w': { // write: w 00 page offLo offHi lenLo lenHi, then len bytes; no reply
                    int[] h = readN(6);
                    int page = h[1], off = h[2] | h[3] << 8, len = h[4] | h[5] << 8;
                    int[] data = readN(len);
                    int[] p = pages.get(page);
                    for (int i = 0; p != null && i < len && off + i < p.length; i++) p[off + i] = data[i];
                    log("w page " + page + " off " + off + " len " + len + (p == null ? " (unknown page)" : ""));
                    break;
                }
                case 'b': { // burn: b 00 page d 00 page -> CRC of the page held
                    int[] h = readN(5);
                    send(spoil(crc(pages.getOrDefault(h[1], new int[0]))));
                    log("b page " + h[1]);
                    break;
                }
                case 'A': // realtime frame
                    send(realtime());
                    break;
                case 'H': // tooth logger start
                    send(new byte[]{1});
                    log("H -> 01");
                    break;
                case 'h': // tooth logger stop
                    log("h");
                    break;
                case 'T': // tooth log block: T + six 00
                    readN(6);
                    send(toothBlock());
                    break;
                case 't': { // table transfer: t id, then the table (TempSensorPanel 32 x 2, lambda 32 x 32)
                    int id = in.read();
                    int len = id == 2 ? 1024 : 64;
                    readN(len);
                    log("t table " + id + ", " + len + " bytes");
                    break;
                }
                case 'E': { // output test: E hi lo
                    int[] h = readN(2);
                    int code = h[0] << 8 | h[1];
                    if (code == 0x0101) testMode = true;
                    if (code == 0x0100) testMode = false;
                    log(String.format("E %04x%s", code, testMode ? " (test mode)" : ""));
                    break;
                }
                case 'g': { // bluetooth: g keyLen key valueLen (the value itself is not sent)
                    String key = new String(toBytes(readN(in.read())), StandardCharsets.US_ASCII).replace("\r\n", "");
                    in.read();
                    boolean ok = key.startsWith("AT+NAME") ? key.length() > 7 && key.length() <= 19
                            : key.startsWith("AT+PIN") && key.substring(6).matches("[0-9]{6}");
                    if ("er".equals(falha)) {
                        ok = false;
                        falha = "";
                    }
                    send((ok ? "OK" : "ER").getBytes(StandardCharsets.US_ASCII));
                    log("g " + key + " -> " + (ok ? "OK" : "ER"));
                    break;
                }
                case 'B': // reset after a parameter update: the engine restarts
                    testMode = false;
                    log("B reset");
                    break;
                default:
                    log(String.format("ignored byte 0x%02x", c));
            }
        }
    }

    static void log(String s) {
        System.out.printf("%8.1f s  %s%n", secs(), s);
    }

    static double secs() {
        return (System.nanoTime() - start) / 1e9;
    }

    static void send(byte[] b) throws IOException {
        if ("curta".equals(falha)) {
            b = Arrays.copyOf(b, b.length - 1);
            falha = "";
        }
        out.write(b); // one write, so the reply arrives whole
        out.flush();
    }

    /** The commands typed on standard input (see the header). */
    static void commands() {
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String l; (l = r.readLine()) != null; log("comando: " + l)) {
                l = l.trim();
                if (l.equals("parado")) parado = !parado;
                else if (l.startsWith("versao ")) version = l.substring(7).trim();
                else falha = l;
            }
        } catch (IOException e) {
            // no console: no commands
        }
    }

    /** A CRC as sent: spoiled once after the command crc. */
    static byte[] spoil(byte[] crc) {
        if ("crc".equals(falha)) {
            crc[0] ^= (byte) 0xff;
            falha = "";
        }
        return crc;
    }

    static int[] readN(int n) throws IOException {
        int[] r = new int[n];
        for (int i = 0; i < n; i++) {
            r[i] = in.read();
            if (r[i] < 0) throw new EOFException();
        }
        return r;
    }

    static byte[] toBytes(int[] a) {
        byte[] b = new byte[a.length];
        for (int i = 0; i < a.length; i++) b[i] = (byte) a[i];
        return b;
    }

    /** CRC-32 over the low byte of each entry, most significant byte first (as Crc32Util). */
    static byte[] crc(int[] data) {
        CRC32 c = new CRC32();
        for (int v : data) c.update(v);
        long r = c.getValue();
        return new byte[]{(byte) (r >> 24), (byte) (r >> 16), (byte) (r >> 8), (byte) r};
    }

    // ---- resources and project file ----

    static InputStream resource(String name, String given) throws IOException {
        if (given != null) return new FileInputStream(given);
        InputStream s = EcuStandIn.class.getResourceAsStream("/resources/" + name);
        if (s != null) return s;
        Path p = Paths.get("src/main/resources/resources", name);
        return Files.exists(p) ? Files.newInputStream(p) : null;
    }

    static void loadProps(String given) throws IOException {
        try (InputStream s = resource("rtprogrammer.properties", given)) {
            if (s != null) props.load(s);
            else System.err.println("rtprogrammer.properties not found: realtime frame stays zero");
        }
    }

    /** The page13 / page11 defaults the program takes for older project files. */
    static int[] defaults(String key) throws IOException {
        Properties d = new Properties();
        try (InputStream s = resource("defaultpagesvalues.properties", null)) {
            if (s != null) d.load(s);
        }
        String v = d.getProperty(key);
        return v == null ? new int[0] : Arrays.stream(v.split(";")).mapToInt(Integer::parseInt).toArray();
    }

    static void put(int page, int offset, int[] values) {
        int[] p = pages.get(page);
        for (int i = 0; p != null && i < values.length && offset + i < p.length; i++) p[offset + i] = values[i];
    }

    /**
     * Reads the .rtp layout of MainFrame.readProjectStream (every item one UTF-16BE char) and
     * puts its contents where the program sends them: the six EcuMemory segments are pages 1, 4,
     * 6, 9, 10, 13; table i is grid, columns, rows (CalibrationMap.getAllValues) at page 2, 5, 3
     * for i = 0, 1, 2, page 11 for i >= 10, and otherwise at its type-code page and base index.
     */
    static void loadProject(String file) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_16BE)) {
            int gauges = r.read();
            for (int i = 0; i < gauges; i++) chars(r);
            int count = r.read();
            int[] order = {1, 4, 6, 9, 10, 13};
            for (int i = 0; i < count && i < 6; i++) put(order[i], 0, chars(r));
            if (count < 6) put(13, 0, defaults("page13"));
            int tables = r.read();
            for (int i = 0; i < tables; i++) {
                int[] cols = chars(r), rows = chars(r), grid = chars(r), type = chars(r), base = chars(r);
                int[] all = new int[grid.length + cols.length + rows.length];
                System.arraycopy(grid, 0, all, 0, grid.length);
                System.arraycopy(cols, 0, all, grid.length, cols.length);
                System.arraycopy(rows, 0, all, grid.length + cols.length, rows.length);
                int page = i == 0 ? 2 : i == 1 ? 5 : i == 2 ? 3 : i >= 10 ? 11
                        : Integer.parseInt(new String(type, 0, type.length));
                put(page, i <= 2 || i >= 10 ? 0 : base[0], all);
            }
            if (tables < 11) put(11, 0, defaults("page11"));
        }
        System.out.println("pages loaded from " + file);
    }

    static int[] chars(Reader r) throws IOException {
        int len = r.read();
        int[] v = new int[len];
        for (int i = 0; i < len; i++) v[i] = r.read();
        return v;
    }

    // ---- the simulated engine ----

    /**
     * A 60 s cycle: off (key on) 0-8 s, cranking 8-9 s, idle, a rev up and down 30-42 s, idle.
     * In output-test mode the engine stays off. Coolant warms from 25 to 88 C over some minutes.
     */
    static double tps(double t) {
        double p = t % 60;
        return p >= 30 && p < 42 ? 70 * Math.sin(Math.PI * (p - 30) / 12) : 0;
    }

    static double rpm(double t) {
        double p = t % 60;
        if (testMode || parado || p < 8) return 0;
        if (p < 9) return 220 + 30 * Math.sin(t * 40);
        return 900 + 25 * Math.sin(t * 3) + 80 * tps(t - 0.4);
    }

    static double map(double t) {
        return rpm(t) == 0 ? 100 : 32 + 0.9 * tps(t - 0.2) + 2 * Math.sin(t * 5);
    }

    /** The value of a realtime.* gauge, chosen by its name; names not known here read 0. */
    static double value(String name, double t) {
        String n = name.toLowerCase();
        double rpm = rpm(t), tps = tps(t), on = rpm == 0 ? 0 : 1;
        if (n.equals("rpmalvolenta")) return 900;
        if (n.equals("lambdaalvo")) return on;
        if (n.contains("rpm")) return rpm;
        if (n.equals("tpsadc")) return 100 + tps * 8;
        if (n.equals("tpsdot")) return (tps - tps(t - 0.1)) * 10;
        if (n.contains("tps")) return tps;
        if (n.equals("mapdot")) return (map(t) - map(t - 0.1)) * 10;
        if (n.equals("map")) return map(t);
        if (n.equals("baro")) return 100;
        if (n.equals("coolant")) return 88 - 63 * Math.exp(-t / 300);
        if (n.equals("iat")) return 30 + tps / 10;
        if (n.equals("battery")) return rpm == 0 ? 12.4 : rpm < 400 ? 10.5 : 14.1;
        if (n.equals("lambda")) return on * (1 + 0.03 * Math.sin(t * 2));
        if (n.equals("correcaolambda")) return on * 3 * Math.sin(t * 2);
        if (n.startsWith("pulsoinj")) return on * (1.5 + map(t) / 25);
        if (n.startsWith("dutycycleinj")) return on * (1.5 + map(t) / 25) * rpm / 1200;
        if (n.startsWith("avanco")) return on * (12 + tps / 3);
        if (n.equals("dwell")) return on * 3;
        if (n.equals("statusecu")) return testMode ? 2 : on;
        if (n.equals("pressaooleo")) return on * (20 + rpm / 100);
        if (n.equals("pressaocombustivel")) return on * 43;
        if (n.equals("niveltanque")) return 60;
        if (n.equals("posicaovalvulalenta")) return on * (tps > 0 ? 0 : 20);
        if (n.startsWith("compens")) return 100;
        if (n.equals("ve")) return on * (60 + tps / 2);
        return 0;
    }

    /** Puts raw = (value - offset) / scale at index, little-endian, clamped to the type. */
    static void place(int[] f, String type, int idx, double v, double scale, double offset) {
        if (scale == 0 || Double.isNaN(scale)) return;
        long raw = Math.round((v - offset) / scale);
        int width = type.endsWith("32") ? 4 : type.endsWith("16") ? 2 : 1;
        boolean signed = type.startsWith("S");
        long max = signed ? (1L << (8 * width - 1)) - 1 : (1L << (8 * width)) - 1, min = signed ? -max - 1 : 0;
        raw = Math.max(min, Math.min(max, raw));
        for (int i = 0; i < width && idx + i < f.length; i++) f[idx + i] = (int) (raw >> (8 * i)) & 0xff;
    }

    static double num(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt; // a blank field or an exp4j expression
        }
    }

    /** The 116-byte frame, each scalar realtime.* descriptor's value placed as it says. */
    static byte[] realtime() {
        double t = secs();
        int[] f = new int[116];
        for (String key : new TreeSet<>(props.stringPropertyNames())) {
            if (!key.startsWith("realtime.")) continue;
            String[] d = props.getProperty(key).split(";", -1);
            if (d.length < 10 || !d[0].toLowerCase().contains("scalar")) continue; // bit fields stay 0
            int idx = (int) num(d[4], -1);
            if (idx < 0 || idx >= f.length) continue;
            place(f, d[3].trim(), idx, value(key.substring(9), t), num(d[5], 1), num(d[9], 0));
        }
        if (testMode) f[38] = 2; // OutputTestPanel reads byte 38 == 2 as output-test mode
        byte[] b = new byte[116];
        for (int i = 0; i < 116; i++) b[i] = (byte) f[i];
        return b;
    }

    /**
     * 127 four-byte rows from a 60-2 trigger wheel at the current rpm. LogViewPanel reverses each
     * group of four, then reads toothlog.toothGap from that row (default U32 at 0, microseconds).
     */
    static byte[] toothBlock() {
        String[] d = props.getProperty("toothlog.toothGap", "scalar;;;U32;0;1;0;;;0").split(";", -1);
        double rpm = Math.max(rpm(secs()), 0);
        byte[] b = new byte[508];
        for (int i = 0; i < 127; i++) {
            double gap = 0;
            if (rpm > 0) {
                gap = 1e6 / rpm * (tooth % 58 == 57 ? 3 : 1) * (1 + 0.01 * Math.sin(tooth));
                tooth++;
            }
            int[] row = new int[4];
            place(row, d.length > 3 ? d[3].trim() : "U32", d.length > 4 ? (int) num(d[4], 0) : 0, gap,
                    d.length > 5 ? num(d[5], 1) : 1, d.length > 9 ? num(d[9], 0) : 0);
            for (int k = 0; k < 4; k++) b[i * 4 + k] = (byte) row[3 - k];
        }
        return b;
    }
}
