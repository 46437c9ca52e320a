/*
 * Main window of an ECU calibration editor. It loads a project file holding gauge names,
 * configuration pages and calibration tables, and shows one settings panel at a time next to a
 * side menu, with live gauges along the bottom. The constructor creates four threads. A status
 * loop, started on the first connect, follows connection and logger state, writes logs to disk and
 * passes each tick to PacketProcessor. A gauge loop redraws the footer whenever refreshPending is
 * set and then notifies lockB. There is also a blinking notice thread and a one-shot GL
 * initializer that clears starting. Edited tables live in the page fields filled by
 * readProjectStream, and checkUnsavedChanges rebuilds a second set from disk through
 * readProjectFile and compares the two pair by pair. Pending ECU writes come from
 * connection.getBurnedPages() and are CRC-framed and queued before disconnecting, before opening
 * another project, or when the burn button is pressed.
 */
package app.ui;

import com.jogamp.opengl.GLProfile;

import footer.DataPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.apache.commons.io.FilenameUtils;

import resources.PropertiesM;

import app.bluetooth.BluetoothConfigPanel;
import app.bluetooth.EngineSpecPanel;
import app.burnout.BurnoutLimiterPanel;
import app.burnout.LaunchFlatPanel;
import app.burnout.TimeControlPanel;
import app.ecu.EcuMemory;
import app.gui.AnalogInputsPanel;
import app.gui.BarometerSensorPanel;
import app.gui.BatteryVoltagePanel;
import app.gui.LambdaSensorPanel;
import app.gui.SensorConfigPanel;
import app.gui.TankLevelPanel;
import app.gui.TempSensorPanel;
import app.gui.RpmPhaseSignalPanel;
import app.briderel.BrideRelPanel;
import app.briderel.IdleRpmPanel;
import app.injection.IgnitionMapPanel;
import app.injection.InjectionMapPanel;
import app.injection.SecondaryInjectionMapPanel;
import app.injection.LambdaTargetMapPanel;
import app.injection.SecondBankInjectionPanel;
import app.io.Crc32Util;
import app.io.SerialEcu;
import app.limiter.LimiterConfigPanel;
import app.listeners.GearSpeedPanel;
import app.calteza.LoggerPanel;
import app.calteza.OutputTestPanel;
import app.table.ValueConverter;
import ignition.IgnitionIdlePanel;
import ignition.IgnitionPanel;
import ignition.IgnitionSettingsPanel;
import ui.AirConditionerPanel;
import ui.BoostControlPanel;
import ui.FanPanel;
import ui.OutputConfigPanel;
import ui.OutputPanel;
import ui.StartStopPanel;
import ui.TachometerPanel;
import ui.VvtPanel;
import ui.injection.AirTempCompensationPanel;
import ui.injection.BarometricCompensationPanel;
import ui.injection.CylinderAdjustPanel;
import ui.injection.FirstPulsePanel;
import ui.injection.FuelCutPanel;
import ui.injection.InjectionConfigPanel;
import ui.injection.LambdaControlPanel;
import ui.injection.QuickInjectionPanel;
import ui.injection.SecondBankPanel;
import ui.injection.StartWarmupPanel;
import widgets.CalibrationMap;

/**
 * Holds the state that panels, workers and PacketProcessor share through the public fields: each
 * settings panel built in showMenu and PacketProcessor.handlePacket receive this frame itself. Its
 * UI work is split between event handlers on the Swing thread and the status and gauge loops,
 * which run on their own threads and read the same fields.
 */
public final class MainFrame extends JFrame {

    /**
     * Built once, with this frame as its owner argument, and only made visible by the log viewer
     * button, so closing it and pressing the button again shows the same instance.
     */
    app.ui2.MainFrame ui2Window = new app.ui2.MainFrame(this);
    /**
     * File that the status loop appends the buffered log to when logging stops.
     * logStartLabelMouseClicked sets it together with loggerState, and the status loop sets it
     * back to null after every write.
     */
    Path logPath;
    /**
     * Link to the ECU: its isReady() drives the status icons, its getBurnedPages() list holds the
     * ids of pages waiting to be written, and it receives the queued page requests and burns.
     */
    public SerialEcu connection = new SerialEcu(this);
    /**
     * Ordered gauge keys shown in the footer. readProjectStream fills it from the file,
     * writeProjectStream saves it in the same order, addGauge inserts into it, and refreshGauges
     * builds one DataPanel per entry in this order.
     */
    ArrayList gaugeNames = new ArrayList();
    /**
     * Receives the gauge names that readProjectFile reads from the file on disk. It is only ever
     * appended to here.
     */
    private ArrayList headerStrings = new ArrayList();
    /**
     * Working configuration segments. readProjectStream replaces the whole object, every settings
     * panel and CalibrationMap is handed it, and writeProjectStream saves its segments 1, 4, 6, 9,
     * 10 and 13.
     */
    public EcuMemory pages = new EcuMemory(null, null, null, null, null, null);
    /**
     * Configuration segments as last read from disk by readProjectFile. checkUnsavedChanges
     * compares them segment by segment with pages.
     */
    public EcuMemory backupPages = new EcuMemory(null, null, null, null, null, null);
    /**
     * readProjectStream builds the edited tables page2, page5, page3, page8, page12, page13,
     * page14, page15, page6, page7 and page20, in file order. readProjectFile builds the disk
     * copies, in that same order, into page1, page4, page0, page11, page16, page17, page18,
     * page19, page9, page10 and page21. checkUnsavedChanges compares each copy with its partner.
     */
    public CalibrationMap page2;
    public CalibrationMap page1;
    public CalibrationMap page3;
    public CalibrationMap page0;
    public CalibrationMap page5;
    public CalibrationMap page4;
    public CalibrationMap page6;
    public CalibrationMap page7;
    public CalibrationMap page8;
    public CalibrationMap page9;
    public CalibrationMap page10;
    public CalibrationMap page11;
    public CalibrationMap page12;
    public CalibrationMap page13;
    public CalibrationMap page14;
    public CalibrationMap page15;
    public CalibrationMap page16;
    public CalibrationMap page17;
    public CalibrationMap page18;
    public CalibrationMap page19;
    public CalibrationMap page20;
    public CalibrationMap page21;
    /**
     * Raw live data that the gauge loop reads by offset (gaugeParams[4]). U8 and S8 gauges take
     * one element, U16 takes two with the low byte first, and any other type takes the same two
     * elements as a signed 16-bit value. ValueConverter also receives the whole array.
     */
    public int[] burnSizes = new int[116];
    public int selectedIndex = 0;
    /**
     * Set to System.nanoTime() when the status loop starts.
     */
    public long lastTime;
    /**
     * Text state compared by exact string. connect checks it for two values after loading,
     * addGauge waits on lockB while it equals "Executando", and the disconnect and burn handlers
     * set it before they queue pages.
     */
    public String status = "";
    /**
     * Logger switch with the values "ativado" and "desativado". The click handlers and the status
     * loop set it, and the status loop acts only when it differs from the loop's last-seen copy:
     * it toggles the log buttons, and on the way to "desativado" it writes out the buffered log.
     */
    public String loggerState = "desativado";
    /**
     * nanoTime at which the status loop noticed logging start. It is the base of the ten-minute
     * automatic stop.
     */
    private long loggerStartTime;
    /**
     * Runs the status loop. The constructor creates it but does not start it; the first connect
     * starts it, and the check on its NEW state keeps later connects from starting it again.
     */
    private final Thread uiThread;
    public Path projectPath;
    public final Object lockA = new Object();
    /**
     * The gauge loop calls notifyAll on lockB after every redraw, and addGauge waits on it so it
     * does not change gaugeNames in the middle of a redraw.
     */
    public final Object lockB = new Object();
    public final Object lockC = new Object();
    private List pendingTasks = new ArrayList<>();
    /**
     * Thread that blinks the restart notice. It starts as an unstarted placeholder made in the
     * constructor, so showRestartNotice and hideRestartNotice always have a non-null thread to
     * query and interrupt.
     */
    private Thread helpThread;
    public boolean connectingFlag = false;
    public String currentMenu = "";
    public boolean refreshPending = false;
    public long lastUpdate = 0;
    /**
     * Set when the ECU confirms the logger handshake; the logger poll thread and the log view
     * refresh run while it is true. The logger's stop button clears it.
     */
    public boolean polling = false;
    /**
     * Set by the gear calibration buttons when they ask the ECU to reread page 1; PacketProcessor
     * shows currentMenu again after the next good read and clears it.
     */
    public boolean menuPending = false;
    /**
     * Set by the flat shift enable combo on every user edit. Nothing reads it.
     */
    public boolean flatShiftChanged = false;
    /**
     * Parallel with loggedTimes: entry i here is one int[] record and entry i there is its Long
     * timestamp. The status loop writes both lists out when logging stops and then clears them
     * together, so their sizes must stay equal.
     */
    public ArrayList loggedValues = new ArrayList();
    public ArrayList loggedTimes = new ArrayList();
    public ArrayList loggedNames = new ArrayList();
    public boolean busy = false;
    /**
     * Read by connect when the connection fails, to offer a firmware update. connect clears it and
     * firmwareMessage once the prompt has been handled.
     */
    public boolean firmwareUpdateNeeded = false;
    public String firmwareMessage = "";
    public boolean ready = false;
    /**
     * Stays true until the GL initialization thread started in the constructor returns from
     * GLProfile.initSingleton.
     */
    public boolean starting = true;
    /**
     * Header toolbar labels that act as buttons. initComponents gives each one click, enter and
     * exit handlers that forward to the methods of the same name.
     */
    JLabel connectLabel;
    JLabel openLabel;
    JLabel saveAsLabel;
    JLabel burnLabel;
    JLabel statusLabel;
    JLabel saveLabel;
    JLabel logViewerLabel;
    JLabel logStartLabel;
    JLabel logStopLabel;
    private JLabel messageLabel;
    private JLabel logoLabel;
    private JScrollPane menuScrollPane;
    private JSeparator headerSeparator;
    public JPanel menuPanel;
    /**
     * Holds the single settings panel currently shown. showMenu empties it and adds a new panel
     * each time.
     */
    private JPanel mainContent;
    /**
     * Footer strip of gauges. Every child must be a DataPanel whose first component is its value
     * JLabel, because refreshGauges builds it that way and the gauge loop and click handler cast
     * to exactly that.
     */
    public JPanel gaugePanel;
    private JPanel headerPanel;
    private JPanel sidePanel;


    /**
     * Builds the window, loads the project at projectPath, builds the menu, shows the first
     * settings panel and starts the gauge loop and the GL initializer. The status loop is only
     * created here and is started by connect.
     */
    public MainFrame(Path projectPath) {
        Toolkit kit = Toolkit.getDefaultToolkit();
        List<Image> icons = new ArrayList<>();
        icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_16x16.png")));
        icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_32x32.png")));
        icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_64x64.png")));
        icons.add(kit.getImage(MainFrame.class.getResource("/Main/logo_rt_black_128x128.png")));
        // Giving several icon sizes lets the platform pick the best fit for the title bar, task
        // bar and switcher.
        this.setIconImages(icons);
        // Components must exist before loadProject and the menu code below, which fill and use
        // them.
        this.initComponents();
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);

        // Must be assigned before loadProject, which opens this.projectPath.
        this.projectPath = projectPath;
        this.loadProject();
        // The title shows the text after the last backslash: a path ending in folder\car.rtp gives
        // car.rtp. A path without backslashes is shown whole.
        String[] pathSplit = projectPath.toString().split("\\\\");
        String projectName = pathSplit[pathSplit.length - 1];
        Properties progProperties = PropertiesM.loadProgrammerProperties();
        String progVersion = progProperties.getProperty("rtprogrammer.version");
        this.setTitle("RTProgrammer v" + progVersion + " - " + projectName);

        // The menu is built and its enabled states set before the first panel is shown;
        // currentMenu records which panel is on screen for code that shows it again later.
        TuningMenus.buildMenu(this);
        TuningMenus.refreshMenuStates(this);
        this.showMenu("menuConfigs1");
        this.currentMenu = "menuConfigs1";

        // Status loop, one pass every 5 ms on uiThread. It keeps private last-seen copies
        // (connLast3, loggerStateLast, nBurnPages), so each icon, tooltip or button change happens
        // only on a change of state and not on every tick.
        Runnable statusLoop = () -> {
            boolean connLast3 = false;
            String loggerStateLast = "desativado";
            int nBurnPages = 0;
            this.lastTime = System.nanoTime();
            this.loggerStartTime = System.nanoTime();
            javax.swing.ImageIcon acceptIcon;
            // elapsed holds the nanoTime of the current tick. It feeds both the backwards-clock
            // check and the ten-minute logger limit.
            long elapsed = System.nanoTime();

            do {
                // nanoTime values are only compared by difference. A negative difference would
                // mean the timer went backwards, and that case is only printed.
                if (System.nanoTime() - elapsed < 0) {
                    System.out.println("erroNanoTimeDieferrence");
                    System.out.println(System.nanoTime());
                    System.out.println(elapsed);
                }
                elapsed = System.nanoTime();

                // Icons and tooltips change only when isReady() differs from connLast3. Losing the
                // connection also forces loggerState to "desativado", so the stop branch below
                // writes out any open log in this same tick.
                if (this.connection.isReady() && this.connection.isReady() != connLast3) {
                    acceptIcon = new javax.swing.ImageIcon(getClass().getResource("/header/connected.png"));
                    this.statusLabel.setIcon(acceptIcon);
                    this.statusLabel.setToolTipText("Conectado");
                    (this.connectLabel).setToolTipText("Desconectar");
                    connLast3 = this.connection.isReady();
                } else if (!this.connection.isReady() && this.connection.isReady() != connLast3) {
                    acceptIcon = new javax.swing.ImageIcon(getClass().getResource("/header/disconnected.png"));
                    this.statusLabel.setIcon(acceptIcon);
                    this.statusLabel.setToolTipText("Desconectado");
                    (this.connectLabel).setToolTipText("Conectar");
                    connLast3 = this.connection.isReady();
                    this.loggerState = "desativado";
                }

                // logging stops by itself after ten minutes
                if ((this.loggerState.equals("ativado"))
                        && (loggerStateLast.equals(this.loggerState))
                        && (elapsed - this.loggerStartTime > 10L * 60L * 1000000000L)) {
                    // The limit is 10 × 60 × 10^9 = 600,000,000,000 ns counted from
                    // loggerStartTime. The check also needs loggerStateLast to be "ativado"
                    // already, so it cannot fire before the start branch below has set
                    // loggerStartTime.
                    this.loggerState = "desativado";
                }

                // Start edge: the start button is disabled, the stop button enabled, and the
                // ten-minute timer begins at this tick.
                if (this.loggerState.equals("ativado") && !loggerStateLast.equals(this.loggerState)) {
                    this.logStartLabel.setEnabled(false);
                    this.logStopLabel.setEnabled(true);
                    this.loggerStartTime = elapsed;
                    loggerStateLast = this.loggerState;
                } else if (this.loggerState.equals("desativado") && !loggerStateLast.equals(this.loggerState)) {
                    // Stop edge: the start button comes back, and the records buffered while
                    // logging are appended to logPath.
                    this.logStartLabel.setEnabled(true);
                    this.logStopLabel.setEnabled(false);
                    File loggerFile = new File(this.logPath.toString());

                    try {
                        // The file is opened in append mode. logStartLabelMouseClicked deletes an
                        // existing file before starting, so a new log begins empty.
                        FileOutputStream fos = new FileOutputStream(loggerFile, true);
                        try {
                            OutputStreamWriter writer = new OutputStreamWriter(fos, Charset.forName("UTF-16BE"));
                            // Each record is written as one char holding the value count, then the
                            // values one char each, then one char holding 8, then the timestamp as
                            // eight chars that each carry one byte, high byte first.
                            for (int index = 0; index < this.loggedValues.size(); ++index) {
                                // each value is written as one UTF-16 char
                                char[] outChars = new char[((int[]) this.loggedValues.get(index)).length];
                                for (int j = 0; j < ((int[]) this.loggedValues.get(index)).length; ++j) {
                                    outChars[j] = (char) ((int[]) this.loggedValues.get(index))[j];
                                }
                                // Writer.write(int) writes a single char, so the count takes one
                                // UTF-16 code unit.
                                writer.write(outChars.length);
                                writer.write(outChars);

                                // save long
                                byte[] longBytes = ByteBuffer.allocate(8).putLong((Long) this.loggedTimes.get(index)).array();
                                char[] longChars = new char[longBytes.length];
                                for (int j = 0; j < longBytes.length; ++j) {
                                    // The & 0xff turns each signed byte into 0..255 before it
                                    // becomes a char, so a byte of -1 is stored as 255 rather than
                                    // 65535.
                                    longChars[j] = (char) (longBytes[j] & 0xff);
                                }
                                writer.write(longChars.length);
                                writer.write(longChars);
                                
                                // check that the long round-trips
                                long value = 0;
                                // Rebuilds the long from the eight chars as a check. For the chars
                                // 0,0,0,0,0,0,1,2 the loop gives (1 << 8) + 2 = 258. A mismatch,
                                // or a stamp smaller than the one before it, is only printed.
                                for (int j = 0; j < 8; ++j) {
                                    value <<= 8;
                                    value += longChars[j] & 0xff;
                                }

                                if ((Long) this.loggedTimes.get(index) != value) {
                                    System.out.println("timeDiferenteLooger");
                                    System.out.println(value);
                                    System.out.println(this.loggedTimes.get(index));
                                }
                                if ((index > 0)
                                        && (((Long) this.loggedTimes.get(index)
                                                - (Long) this.loggedTimes.get(index - 1) < 0))) {
                                    System.out.println("tempoDeDiferencaMenor");
                                }

                            }

                            // Closing the writer flushes its buffered chars into fos. The lists
                            // are cleared only when no IOException was thrown, so a failed write
                            // keeps the records in memory.
                            writer.close();


                            this.loggedValues.clear();
                            this.loggedTimes.clear();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                fos.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    }

                    // logPath is dropped after every write, so the next log needs a new file
                    // choice.
                    this.logPath = null;

                    loggerStateLast = this.loggerState;
                }
                // The burn button is enabled while any page is waiting to be written. The count is
                // remembered so the label is touched only when the count changes; after clear()
                // the next tick disables it.
                if (this.connection.getBurnedPages().size() > 0 && this.connection.getBurnedPages().size() != nBurnPages) {
                    this.burnLabel.setEnabled(true);
                    nBurnPages = this.connection.getBurnedPages().size();
                } else if (this.connection.getBurnedPages().size() == 0 && this.connection.getBurnedPages().size() != nBurnPages) {
                    this.burnLabel.setEnabled(false);
                    nBurnPages = this.connection.getBurnedPages().size();
                }
                // Runs once per tick after the UI checks, with the frame itself, so the work it
                // does on incoming data is paced by this loop.
                PacketProcessor.handlePacket(this);

                try {
                    Thread.currentThread();
                    // The 5 ms sleep caps the loop at roughly 200 passes per second.
                    Thread.sleep(5);
                } catch (InterruptedException ex) {
                    // An interrupt is only logged and the loop keeps running; nothing here ever
                    // ends it.
                    Logger.getLogger(MainFrame.class.getName())
                            .log(Level.SEVERE, null, ex);
                }
            } while (true);
        };
        // Only created here; connect starts it the first time it runs.
        this.uiThread = new Thread(statusLoop);

        // Gauge loop. It checks refreshPending every 5 ms, and when it is set it recomputes every
        // footer label from the live data, wakes threads waiting on lockB and clears the flag. A
        // redraw is requested by setting refreshPending to true.
        Runnable gaugeLoop = () -> {
            do {

                if (refreshPending) {
                    // Every child is cast to DataPanel and its component 0 to JLabel, matching how
                    // refreshGauges builds the strip.
                    Component[] components = this.gaugePanel.getComponents();

                    for (int index = 0; index < components.length; ++index) {
                        DataPanel dpanel = (DataPanel) components[index];
                        JLabel label = (JLabel) dpanel.getComponent(0);
                        Font labelFont = label.getFont();
                        // temp is the realtime definition looked up by the gauge's title. temp[0]
                        // chooses the formatting path below, and the entries from index 10 on name
                        // the inputs as "page.name" keys.
                        String[] temp = PropertiesM.getRealtimeValues(dpanel.getTitle());
                        String labelSetText;
                        // Shows one stored setting: the key in temp[10] is read through a spinner
                        // model over pages, and ValueConverter formats that number using the
                        // gauge's own definition.
                        if ("scalarEquation".equals(temp[0])) {
                            String keyInfo2 = temp[10];
                            String[] keyInfoSplit2 = keyInfo2.split("\\.");
                            // The key is split at the dot: the part before it is passed as the
                            // page and the part after it as the name.
                            SpinnerNumberModel model = ValueConverter.createSpinnerModel(this.pages, keyInfoSplit2[0], keyInfoSplit2[1]);

                            double d = model.getNumber().doubleValue();
                            String formatedLabel = ValueConverter.formatWithExpression(this.burnSizes, dpanel.getTitle(), d);
                            labelSetText = formatedLabel;
                        } else if ("realtimeScalarEquation".equals(temp[0])) {
                            // Collects one double per key from index 10 on. getSplitSetValues
                            // reports what kind of control the key belongs to, and a kind not
                            // handled below leaves 0.
                            double[] realtimeValsTemp = new double[temp.length - 10];
                            for (int i = 0; i < temp.length - 10; i++) {
                                String keyInfo = temp[i + 10];
                                String[] keyInfoSplit = keyInfo.split("\\.");
                                String[] keyInfoSplit2 = PropertiesM.getSplitSetValues(keyInfoSplit[0], keyInfoSplit[1]);
                                double dd = 0;
                                System.out.println(keyInfoSplit2[0]);
                                if (keyInfoSplit2[0].equals("spinnerHidden")) {
                                    // Hidden spinner: the number comes straight from the spinner
                                    // model over pages.
                                    SpinnerNumberModel model = ValueConverter.createSpinnerModel(this.pages, keyInfoSplit[0], keyInfoSplit[1]);
                                    dd = model.getNumber().doubleValue();

                                } else if (keyInfoSplit2[0].equals("combobox")) {

                                    // Combo box: its displayed text is the value, so it must be
                                    // text that parses as a number.
                                    String comboVal = ValueConverter.getDisplayValue(this.pages, keyInfoSplit[0], keyInfoSplit[1]);
                                    dd = Double.valueOf(comboVal);
                                } else if (keyInfoSplit2[0].equals("scalar")) {
                                    // Scalar: the name part is looked up as a realtime definition,
                                    // formatted from burnSizes, and the formatted text is parsed
                                    // back into a double.
                                    String[] keyInfoSplit3 = PropertiesM.getRealtimeValues(keyInfoSplit[1]);
                                    String doubleString = ValueConverter.formatScalarValue(this.burnSizes, keyInfoSplit3);
                                    dd = Double.valueOf(doubleString);
                                }
                                realtimeValsTemp[i] = dd;
                            }
                            int[] liveTableParams = this.burnSizes;
                            double[] realtimeVals = realtimeValsTemp;

                            String gaugeName = dpanel.getTitle();
                            double[] realtimeValsFinal = realtimeVals;
                            int[] liveTableParamsFinal = liveTableParams;
                            String gauge = gaugeName;
                            // The same definition as temp, fetched again by title.
                            String[] gaugeParams = PropertiesM.getRealtimeValues(gauge);
                            String loadedOutLabel;
                            // gaugeParams[6] is the number of decimals: "0" takes the integer path
                            // below, and 1 or more take the decimal path.
                            if ("0".equals(gaugeParams[6])) {
                                Expression expr;
                                int expInt;
                                // A single space in gaugeParams[10] means there are no variables,
                                // and gaugeParams[5] is then a plain integer factor. Otherwise
                                // gaugeParams[5] is an exp4j expression.
                                if (!" ".equals(gaugeParams[10])) {
                                    // create and initialize one or more variables
                                    String[] varNames = new String[gaugeParams.length - 10];
                                    double[] varVals = new double[gaugeParams.length - 10];

                                    for (int i = 0; i < gaugeParams.length - 10; i++) {
                                        String[] keyParts = gaugeParams[i + 10].split("\\.");
                                        varNames[i] = keyParts[1];
                                        varVals[i] = realtimeValsFinal[i];
                                    }

                                    // variables(varNames) declares the names before build(),
                                    // because exp4j rejects unknown names in the expression.
                                    expr = new ExpressionBuilder(gaugeParams[5]).variables(varNames).build();

                                    for (int i = 0; i < varVals.length; i++) {
                                        expr.setVariable(varNames[i], varVals[i]);
                                    }

                                    double exprDouble = expr.evaluate();
                                    // The cast truncates toward zero, so 2.9 gives a factor of 2
                                    // and -2.9 gives -2.
                                    expInt = (int) exprDouble;
                                    System.out.println("sala=" + expInt);
                                } else {
                                    expInt = Integer.valueOf(gaugeParams[5]);
                                }
                                int l = 0;

                                if ("U8".equals(gaugeParams[3])) {
                                    // raw × factor + gaugeParams[9]. For example, a byte of 100
                                    // with factor 2 and offset -40 gives 160.
                                    l = liveTableParamsFinal[Integer.valueOf(gaugeParams[4])] * expInt + Integer.valueOf(gaugeParams[9]);
                                } else if ("S8".equals(gaugeParams[3])) {
                                    // The byte cast applies to the whole result: a raw value of
                                    // 200 with factor 1 and offset 0 gives 200, which wraps to
                                    // -56.
                                    byte b = (byte) (liveTableParamsFinal[Integer.valueOf(gaugeParams[4])] * expInt + Integer.valueOf(gaugeParams[9]));
                                    l = b;
                                } else if ("U16".equals(gaugeParams[3])) {
                                    // Little-endian: bytes 0x10 at the offset and 0x02 after it
                                    // give 0x0210 = 528, and with factor 2 and offset -40 the
                                    // result is 1016.
                                    int o = liveTableParamsFinal[Integer.valueOf(gaugeParams[4])] | liveTableParamsFinal[Integer.valueOf(gaugeParams[4]) + 1] << 8;
                                    l = o * expInt + Integer.valueOf(gaugeParams[9]);
                                } else {
                                    // Any other type reads the same two bytes as a signed short,
                                    // so 0xFF, 0xFF gives -1 before scaling.
                                    short o = (short) (liveTableParamsFinal[Integer.valueOf(gaugeParams[4])] | liveTableParamsFinal[Integer.valueOf(gaugeParams[4]) + 1] << 8);
                                    l = o * expInt + Integer.valueOf(gaugeParams[9]);
                                }
                                // The unit from gaugeParams[2] is added after a space unless it is
                                // empty.
                                loadedOutLabel = "".equals(gaugeParams[2]) ? String.valueOf(l) : String.valueOf(l) + " " + gaugeParams[2];
                            } else {
                                int x = Integer.valueOf(gaugeParams[6]);
                                // Locale.US fixes the decimal point. Applying a pattern replaces
                                // the currency pattern, so the output is just digits with one
                                // decimal (x == 1) or two (any other value).
                                NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
                                if (x == 1) {
                                    ((DecimalFormat) formatter).applyPattern("0.0");
                                } else {
                                    ((DecimalFormat) formatter).applyPattern("0.00");
                                }

                                double o = 0;
                                double finalResult;
                                // Same variable binding as the integer path, but here the result
                                // keeps its fraction.
                                if (!" ".equals(gaugeParams[10])) {
                                    // create and initialize one or more variables
                                    String[] varNames = new String[gaugeParams.length - 10];
                                    double[] varVals = new double[gaugeParams.length - 10];

                                    for (int i = 0; i < gaugeParams.length - 10; i++) {
                                        String[] keyParts = gaugeParams[i + 10].split("\\.");
                                        varNames[i] = keyParts[1];
                                        varVals[i] = realtimeValsFinal[i];
                                    }

                                    Expression exp = new ExpressionBuilder(gaugeParams[5]).variables(varNames).build();

                                    for (int i = 0; i < varVals.length; i++) {
                                        exp.setVariable(varNames[i], varVals[i]);
                                    }

                                    double result = exp.evaluate();
                                    finalResult = result;
                                } else {
                                    // With no variables, gaugeParams[5] is parsed as a double
                                    // factor, so 0.1 is allowed here.
                                    finalResult = Double.valueOf(gaugeParams[5]);
                                }

                                if ("U8".equals(gaugeParams[3])) {
                                    o = liveTableParamsFinal[Integer.valueOf(gaugeParams[4])] * finalResult + Integer.valueOf(gaugeParams[9]);
                                } else if ("S8".equals(gaugeParams[3])) {
                                    // In this path S8 reinterprets only the raw byte before
                                    // scaling: 200 becomes -56, and then -56 × factor + offset.
                                    byte b = (byte) liveTableParamsFinal[Integer.valueOf(gaugeParams[4])];
                                    o = b * finalResult + Integer.valueOf(gaugeParams[9]);
                                } else if ("U16".equals(gaugeParams[3])) {
                                    int i = liveTableParamsFinal[Integer.valueOf(gaugeParams[4])] | liveTableParamsFinal[Integer.valueOf(gaugeParams[4]) + 1] << 8;
                                    // For 16-bit types gaugeParams[9] is parsed as a double, while
                                    // the U8 and S8 branches parse it as an integer.
                                    o = i * finalResult + Double.valueOf(gaugeParams[9]);
                                } else {
                                    short i = (short) (liveTableParamsFinal[Integer.valueOf(gaugeParams[4])] | liveTableParamsFinal[Integer.valueOf(gaugeParams[4]) + 1] << 8);
                                    o = i * finalResult + Double.valueOf(gaugeParams[9]);
                                }

                                // For example, 12.345 with two decimals is formatted as 12.35,
                                // then the unit is appended if there is one.
                                loadedOutLabel = "".equals(gaugeParams[2]) ? String.valueOf(formatter.format(o)) : String.valueOf(formatter.format(o)) + " " + gaugeParams[2];
                            }
                            labelSetText = loadedOutLabel;
                        } else {
                            String gauge = dpanel.getTitle();
                            String[] gaugeParams = PropertiesM.getRealtimeValues(gauge);
                            // Every other type is formatted by ValueConverter from burnSizes and
                            // the definition alone.
                            String loadedOutLabel = ValueConverter.formatScalarValue(this.burnSizes, gaugeParams);
                            labelSetText = loadedOutLabel;
                        }

                        // Every path shows a comma as the decimal mark: "12.5" becomes "12,5".
                        String finalLabel = labelSetText.replace(".", ",");
                        int textWidth = label.getFontMetrics(labelFont).stringWidth(finalLabel);
                        // The font is scaled so the text fills the panel width minus 20 px. With a
                        // preferred width of 120, text 50 px wide at size 20 gives a ratio of 2.0,
                        // so the new size is 40.
                        double ratioWidth = (double) (dpanel.getPreferredSize().width - 20) / (double) textWidth;
                        int newSize = (int) Math.round(labelFont.getSize() * ratioWidth);
                        // The size is capped at the panel height minus 30. In a 75 px strip that
                        // cap is 45, so the 40 above stands.
                        newSize = Math.min(newSize, dpanel.getPreferredSize().height - 30);

                        // The font is replaced only when the size changes by more than one point,
                        // so rounding jitter between passes does not reset it every 5 ms.
                        if (labelFont.getSize() - newSize > 1 || labelFont.getSize() - newSize < -1) {
                            label.setFont(new Font(labelFont.getName(), labelFont.getStyle(), newSize));
                        }
                        label.setText(finalLabel);
                    }
                    
                    // Wakes addGauge if it is waiting for this pass to end. notifyAll has to be
                    // called while holding the same monitor it waits on.
                    synchronized (this.lockB) {
                        this.lockB.notifyAll();
                    }
                    // Cleared only after the whole strip has been updated.
                    refreshPending = false;
                }

                try {
                    Thread.currentThread();
                    Thread.sleep(5);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MainFrame.class.getName())
                            .log(Level.SEVERE, null, ex);
                }
            } while (true);

        };
        Thread thread3 = new Thread(gaugeLoop);
        thread3.start();

        // Body of the placeholder helpThread. This instance is never started; showRestartNotice
        // starts its own copy of the same blinking loop.
        Runnable warningLoop = () -> {
            do {
                // Sets the notice text, then switches it between red and white every 500 ms until
                // the thread is interrupted.
                messageLabel.setText("\u00c9 necess\u00e1rio desconectar e reconectar novamente.");
                try {
                    while (true) {
                        messageLabel.setForeground(new java.awt.Color(255, 0, 0));
                        Thread.sleep(500L);
                        messageLabel.setForeground(new java.awt.Color(255, 255, 255));
                        Thread.sleep(500L);
                    }
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again after InterruptedException cleared it.
                    Thread.currentThread().interrupt();
                }
                // Leaves the outer loop once the blinking stops, so the body runs only once.
                break;
            } while (true);
        };
        this.helpThread = new Thread(warningLoop);

        // One-shot background thread. GLProfile.initSingleton does JOGL's profile setup away from
        // the Swing thread, and starting turns false once it returns.
        Runnable jamepInit = () -> {
            System.out.println("Init");
            GLProfile.initSingleton();

            this.starting = false;

            System.out.println("End");
        };
        Thread thread2 = new Thread(jamepInit);
        thread2.start();

    }

    /**
     * Builds the header toolbar, side menu, bottom gauge strip and central content area in
     * BorderLayout regions. Every toolbar label shares the 34,34,34 background, a 38×39 size and
     * hover handlers that lighten it to 66,66,66.
     */
    private void initComponents() {
        headerPanel = new JPanel();
        connectLabel = new JLabel();
        openLabel = new JLabel();
        saveAsLabel = new JLabel();
        headerSeparator = new JSeparator();
        burnLabel = new JLabel();
        statusLabel = new JLabel();
        saveLabel = new JLabel();
        messageLabel = new JLabel();
        logoLabel = new JLabel();
        logViewerLabel = new JLabel();
        logStartLabel = new JLabel();
        logStopLabel = new JLabel();
        sidePanel = new JPanel();
        menuScrollPane = new JScrollPane();
        menuPanel = new JPanel();
        gaugePanel = new JPanel();
        mainContent = new JPanel();

        // EXIT_ON_CLOSE exits only after the window listeners have run, so windowClosing gets its
        // chance to offer saving before the program ends.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // Minimum and preferred sizes are both 1016×700, so the window cannot be shrunk below the
        // space the header needs.
        setMinimumSize(new Dimension(1016, 700));
        setPreferredSize(new Dimension(1016, 700));
        // Every resize of the frame starts a ResizeWorker.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }

            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        headerPanel.setBackground(new Color(34, 34, 34));
        headerPanel.setPreferredSize(new Dimension(551, 50));

        connectLabel.setBackground(new Color(34, 34, 34));
        connectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        connectLabel.setIcon(new ImageIcon(getClass().getResource("/header/usb.png")));
        connectLabel.setToolTipText("Conectar");
        connectLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        connectLabel.setMaximumSize(new Dimension(38, 39));
        connectLabel.setOpaque(true);
        connectLabel.setPreferredSize(new Dimension(38, 39));
        connectLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                connectLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                connectLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                connectLabelMouseExited(evt);
            }
        });

        openLabel.setBackground(new Color(34, 34, 34));
        openLabel.setHorizontalAlignment(SwingConstants.CENTER);
        openLabel.setIcon(new ImageIcon(getClass().getResource("/header/folder.png")));
        openLabel.setToolTipText("Abrir arquivo.");
        openLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        openLabel.setMaximumSize(new Dimension(38, 39));
        openLabel.setOpaque(true);
        openLabel.setPreferredSize(new Dimension(38, 39));
        openLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                openLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                openLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                openLabelMouseExited(evt);
            }
        });

        saveAsLabel.setBackground(new Color(34, 34, 34));
        saveAsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        saveAsLabel.setIcon(new ImageIcon(getClass().getResource("/header/saveas.png")));
        saveAsLabel.setToolTipText("Salvar como...");
        saveAsLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        saveAsLabel.setMaximumSize(new Dimension(38, 39));
        saveAsLabel.setOpaque(true);
        saveAsLabel.setPreferredSize(new Dimension(38, 39));
        saveAsLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                saveAsLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                saveAsLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                saveAsLabelMouseExited(evt);
            }
        });

        headerSeparator.setOrientation(SwingConstants.VERTICAL);
        headerSeparator.setMinimumSize(new Dimension(50, 2));
        headerSeparator.setPreferredSize(new Dimension(50, 2));

        burnLabel.setBackground(new Color(34, 34, 34));
        burnLabel.setHorizontalAlignment(SwingConstants.CENTER);
        burnLabel.setIcon(new ImageIcon(getClass().getResource("/header/voltage.png")));
        burnLabel.setToolTipText("Gravar na ECU.");
        burnLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Starts disabled. The status loop enables it once pages are waiting to be written.
        burnLabel.setEnabled(false);
        burnLabel.setMaximumSize(new Dimension(38, 39));
        burnLabel.setOpaque(true);
        burnLabel.setPreferredSize(new Dimension(38, 39));
        burnLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                burnLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                burnLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                burnLabelMouseExited(evt);
            }
        });

        statusLabel.setBackground(new Color(34, 34, 34));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Starts with the disconnected icon. The status loop and the disconnect handlers switch it
        // as the connection changes.
        statusLabel.setIcon(new ImageIcon(getClass().getResource("/header/disconnected.png")));
        statusLabel.setToolTipText("Desconectado");
        statusLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        statusLabel.setMaximumSize(new Dimension(38, 39));
        statusLabel.setOpaque(true);
        statusLabel.setPreferredSize(new Dimension(38, 39));
        statusLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                statusLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                statusLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                statusLabelMouseExited(evt);
            }
        });

        saveLabel.setBackground(new Color(34, 34, 34));
        saveLabel.setHorizontalAlignment(SwingConstants.CENTER);
        saveLabel.setIcon(new ImageIcon(getClass().getResource("/header/save.png")));
        saveLabel.setToolTipText("Salvar arquivo.");
        saveLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        saveLabel.setMaximumSize(new Dimension(38, 39));
        saveLabel.setOpaque(true);
        saveLabel.setPreferredSize(new Dimension(38, 39));
        saveLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                saveLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                saveLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                saveLabelMouseExited(evt);
            }
        });

        messageLabel.setForeground(new Color(255, 255, 255));

        logoLabel.setIcon(new ImageIcon(getClass().getResource("/header/logo_rt_black_backtransp_icon.png")));
        logoLabel.setText("jLabel1");

        logViewerLabel.setBackground(new Color(34, 34, 34));
        logViewerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logViewerLabel.setIcon(new ImageIcon(getClass().getResource("/header/logviewer.png")));
        logViewerLabel.setToolTipText("Visualizar Log.");
        logViewerLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        logViewerLabel.setMaximumSize(new Dimension(38, 39));
        logViewerLabel.setOpaque(true);
        logViewerLabel.setPreferredSize(new Dimension(38, 39));
        logViewerLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                logViewerLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                logViewerLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                logViewerLabelMouseExited(evt);
            }
        });

        logStartLabel.setBackground(new Color(34, 34, 34));
        logStartLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logStartLabel.setIcon(new ImageIcon(getClass().getResource("/header/logplay.png")));
        logStartLabel.setToolTipText("Iniciar logger.");
        logStartLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        logStartLabel.setMaximumSize(new Dimension(38, 39));
        logStartLabel.setOpaque(true);
        logStartLabel.setPreferredSize(new Dimension(38, 39));
        logStartLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                logStartLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                logStartLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                logStartLabelMouseExited(evt);
            }
        });

        logStopLabel.setBackground(new Color(34, 34, 34));
        logStopLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logStopLabel.setIcon(new ImageIcon(getClass().getResource("/header/logstop.png")));
        logStopLabel.setToolTipText("Parar logger.");
        logStopLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Starts disabled and is enabled by the status loop when logging starts.
        logStopLabel.setEnabled(false);
        logStopLabel.setMaximumSize(new Dimension(38, 39));
        logStopLabel.setOpaque(true);
        logStopLabel.setPreferredSize(new Dimension(38, 39));
        logStopLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                logStopLabelMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                logStopLabelMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                logStopLabelMouseExited(evt);
            }
        });

        // Horizontal order: status, connect, open, save, save-as, separator, burn, log viewer, log
        // start, log stop. A gap that can grow to Short.MAX_VALUE then pushes the 290 px message
        // label and the 70 px logo to the right edge.
        GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setHorizontalGroup(
                headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(headerPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(connectLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(openLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveAsLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(headerSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(burnLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(logViewerLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(logStartLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(logStopLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                        .addComponent(messageLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(logoLabel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
        // Vertically the icons sit 5 px from the top with a 6 px gap below, the 15 px message
        // label sits at the bottom, and the logo spans the full height.
        headerPanelLayout.setVerticalGroup(
                headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, headerPanelLayout.createSequentialGroup()
                        .addGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(headerPanelLayout.createSequentialGroup()
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(messageLabel, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                                .addGroup(GroupLayout.Alignment.LEADING, headerPanelLayout.createSequentialGroup()
                                        .addGap(5, 5, 5)
                                        .addGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(burnLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(headerSeparator, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(saveAsLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(openLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(connectLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(saveLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(logViewerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(logStartLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(logStopLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addGap(6, 6, 6))
                .addComponent(logoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        getContentPane().add(headerPanel, BorderLayout.PAGE_START);

        // A fixed 230 px width, since the minimum and maximum widths are the same.
        sidePanel.setBackground(new Color(107, 138, 215));
        sidePanel.setMaximumSize(new Dimension(230, 32767));
        sidePanel.setMinimumSize(new Dimension(230, 0));
        sidePanel.setPreferredSize(new Dimension(230, 343));

        menuScrollPane.setBorder(null);

        menuPanel.setBackground(new Color(255, 255, 255));
        // The menu entries stack vertically, and the scroll pane scrolls them when they are taller
        // than the window.
        menuPanel.setLayout(new BoxLayout(menuPanel, BoxLayout.Y_AXIS));
        menuScrollPane.setViewportView(menuPanel);

        GroupLayout sidePanelLayout = new GroupLayout(sidePanel);
        sidePanel.setLayout(sidePanelLayout);
        sidePanelLayout.setHorizontalGroup(
                sidePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(menuScrollPane, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE));
        sidePanelLayout.setVerticalGroup(
                sidePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(menuScrollPane, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE));

        getContentPane().add(sidePanel, BorderLayout.LINE_START);

        gaugePanel.setBackground(new Color(255, 255, 255));
        // Fixed at 75 px high. A click opens the gauge popups and a resize rebuilds every gauge to
        // the new width.
        gaugePanel.setBorder(BorderFactory.createTitledBorder(""));
        gaugePanel.setMaximumSize(new Dimension(32767, 75));
        gaugePanel.setMinimumSize(new Dimension(100, 75));
        gaugePanel.setPreferredSize(new Dimension(803, 75));
        gaugePanel.setRequestFocusEnabled(false);
        gaugePanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                gaugePanelMouseClicked(evt);
            }
        });
        gaugePanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                gaugePanelComponentResized(evt);
            }
        });
        getContentPane().add(gaugePanel, BorderLayout.PAGE_END);

        mainContent.setBackground(new Color(255, 255, 255));
        // showMenu adds each panel without a constraint, which puts it in CENTER so it fills the
        // area.
        mainContent.setLayout(new BorderLayout());
        getContentPane().add(mainContent, BorderLayout.CENTER);

        // Sets a size and centres the window; the constructor maximizes it afterwards.
        setSize(new Dimension(819, 453));
        setLocationRelativeTo(null);
    }
    
    /**
     * Opens projectPath and parses it with readProjectStream. If the file is missing, that is
     * logged and the method returns, leaving pages as built by its field initializer and the table
     * fields null.
     */
    public final void loadProject() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(this.projectPath.toString());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MainFrame.class.getName())
                    .log(Level.SEVERE, null, ex);
            return;
        }
        try {
            readProjectStream(fis);
        } catch (IOException ex) {
            Logger.getLogger(MainFrame.class.getName())
                    .log(Level.SEVERE, null, ex);
        } finally {
            try {
                // Closed again even though readProjectStream closes it on success; closing a
                // FileInputStream a second time does nothing.
                fis.close();
            } catch (IOException ex) {
                Logger.getLogger(MainFrame.class.getName())
                        .log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Reads the saved project file again into the backup pages and tables,
     * so they can be compared with the values being edited.
     */
    private void readProjectFile() {
        try {
            FileInputStream fis = new FileInputStream(this.projectPath.toString());
            try {
                
                // Same layout as readProjectStream: each count, length and value is one UTF-16BE
                // char, and each list is preceded by a one-char count.
                InputStreamReader groupsIn = new InputStreamReader(fis, Charset.forName("UTF-16BE"));
                // The gauge names go into headerStrings here instead of gaugeNames, so the edited
                // gauge list is left untouched.
                int mainGroupsNumber = groupsIn.read();

                for (int i = 0; i < mainGroupsNumber; i++) {
                    int length = groupsIn.read();

                    char[] book = new char[length];
                    groupsIn.read(book, 0, length);

                    this.headerStrings.add(new String(book));
                }
                
                // Each configuration page is a one-char length followed by that many chars,
                // widened to int in the range 0..65535.
                int numbOfConfigPages = groupsIn.read();
                List<int[]> pagesList = new ArrayList<>();
                for (int i = 0; i < numbOfConfigPages; i++) {
                    int length = groupsIn.read();

                    char[] book = new char[length];
                    groupsIn.read(book, 0, length);

                    int[] bookInt = new int[length];
                    for (int j = 0; j < book.length; j++) {
                        bookInt[j] = book[j];
                    }
                    pagesList.add(bookInt);
                }
                
                // A file with five pages gets the sixth from the bundled defaults, as
                // readProjectStream does.
                if (numbOfConfigPages < 6) {
                    Properties defaultPages = new Properties();
                    InputStream input = PropertiesM.class.getResourceAsStream("defaultpagesvalues.properties");
                    try {
                        defaultPages.load(input);
                    } catch (IOException ex) {
                        Logger.getLogger(PropertiesM.class.getName())
                                .log(Level.SEVERE, null, ex);
                    }
                    input.close();
                    String[] page13ValsStr = defaultPages.getProperty("page13").split(";");
                    int[] page13Vals = new int[page13ValsStr.length];
                    for (int i = 0; i < page13ValsStr.length; i++) {
                        page13Vals[i] = Integer.parseInt(page13ValsStr[i]);
                    }
                    pagesList.add(page13Vals);
                }

                // Only the backup set is replaced; pages, which holds the edits, is not touched.
                this.backupPages = new EcuMemory(pagesList.get(0), pagesList.get(1), pagesList.get(2), pagesList.get(3), pagesList.get(4), pagesList.get(5));
                
                int numbOfTables = groupsIn.read();
                
                int[] columnValues = new int[16];
                int[] rowValues = new int[16];
                int[] gridValues = new int[16 * 16];
                String typeCode = "2";
                char baseIndex = 0;
                // Each table has five fields in order: columns, rows, the flat grid, the type code
                // text and the base index (first char only).
                for (int i = 0; i < numbOfTables; i++) {
                    for (int j = 0; j < 5; j++) {
                        int length = groupsIn.read();

                        char[] book = new char[length];
                        
                        switch (j) {
                            case 0:
                                groupsIn.read(book, 0, length);
                                columnValues = new int[length];
                                for (int k = 0; k < book.length; k++) {
                                    columnValues[k] = book[k];
                                }
                                break;
                            case 1:
                                groupsIn.read(book, 0, length);
                                rowValues = new int[length];
                                for (int k = 0; k < book.length; k++) {
                                    rowValues[k] = book[k];
                                }
                                break;
                            case 2:
                                groupsIn.read(book, 0, length);
                                gridValues = new int[length];
                                for (int k = 0; k < book.length; k++) {
                                    gridValues[k] = book[k];
                                }
                                break;
                            case 3:
                                groupsIn.read(book, 0, length);
                                typeCode = new String(book);
                                break;
                            default:
                                groupsIn.read(book, 0, length);
                                baseIndex = book[0];
                                break;
                        }
                    }
                    int[][] gridValuesReshaped;
                    // The table's position in the file chooses its field and shape: positions 0–2
                    // and 10 are 16×16, 3, 8 and 9 are 8×8, and 4–7 are 6×6. Any position from 10
                    // up lands in page21, so with more tables the last one wins.
                    switch (i) {
                        case 0: {
                            gridValuesReshaped = new int[16][16];
                            int l = 0;
                            System.out.println(gridValues.length);
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    // Row-major fill: in an 8×8 grid, cell [2][3] takes
                                    // gridValues[2 × 8 + 3] = gridValues[19].
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page1 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 1: {
                            gridValuesReshaped = new int[16][16];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page4 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 2: {
                            gridValuesReshaped = new int[16][16];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page0 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 3: {
                            gridValuesReshaped = new int[8][8];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page11 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 4: {
                            gridValuesReshaped = new int[6][6];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page16 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 5: {
                            gridValuesReshaped = new int[6][6];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page17 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 6: {
                            gridValuesReshaped = new int[6][6];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page18 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 7: {
                            gridValuesReshaped = new int[6][6];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page19 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 8: {
                            gridValuesReshaped = new int[8][8];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page9 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        case 9: {
                            gridValuesReshaped = new int[8][8];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page10 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                        default: {
                            gridValuesReshaped = new int[16][16];
                            int l = 0;
                            for (int j = 0; j < gridValuesReshaped.length; j++) {
                                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                                    gridValuesReshaped[j][k] = gridValues[l];
                                    l++;
                                }
                            }
                            this.page21 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                            break;
                        }
                    }
                    gridValues = new int[(gridValuesReshaped.length * gridValuesReshaped[0].length)];

                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValues[l] = gridValuesReshaped[j][k];
                            l++;
                        }
                    }
                }
                // A file with fewer than 11 tables gets the last one from the defaults, the same
                // way readProjectStream does.
                if (numbOfTables < 11) {
                    Properties defaultPages = new Properties();
                    InputStream input = PropertiesM.class.getResourceAsStream("defaultpagesvalues.properties");
                    try {
                        defaultPages.load(input);
                    } catch (IOException ex) {
                        Logger.getLogger(PropertiesM.class.getName())
                                .log(Level.SEVERE, null, ex);
                    }
                    input.close();
                    String[] page11ValsStr = defaultPages.getProperty("page11").split(";");
                    int[] page11Vals = new int[page11ValsStr.length];
                    for (int i = 0; i < page11ValsStr.length; i++) {
                        page11Vals[i] = Integer.parseInt(page11ValsStr[i]);
                    }

                    // The default entry is laid out as 256 grid values, then 16 columns (indices
                    // 256–271), then 16 rows (272–287), so it must hold at least 288 numbers.
                    int[] gridPart = Arrays.copyOfRange(page11Vals, 0, 256);

                    int[] columnValuesPart = Arrays.copyOfRange(page11Vals, 256, 272);
                    int[] rowValuesPart = Arrays.copyOfRange(page11Vals, 272, 288);

                    int[][] gridValuesReshaped = new int[16][16];
                    int k = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int i = 0; i < gridValuesReshaped[0].length; i++) {
                            gridValuesReshaped[j][i] = gridPart[k];
                            k++;
                        }
                    }

                    // The default table always uses type code "11" and base index 0.
                    this.page21 = new CalibrationMap(columnValuesPart, rowValuesPart, gridValuesReshaped, "11", 0, this.pages);
                }
                groupsIn.close();
                fis.close();
            } catch (IOException ex) {
                Logger.getLogger(MainFrame.class.getName())
                        .log(Level.SEVERE, null, ex);
            } finally {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Logger.getLogger(MainFrame.class.getName())
                            .log(Level.SEVERE, null, ex);
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MainFrame.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Reads a project: gauge names, the configuration pages and the calibration tables.
     */
    private void readProjectStream(FileInputStream fis) throws IOException {

        // Every read() returns one UTF-16BE char as an int in 0..65535, or -1 at the end of the
        // file.
        InputStreamReader groupsIn = new InputStreamReader(fis, Charset.forName("UTF-16BE"));
        // Cleared so that loading replaces the gauge list rather than adding to it.
        this.gaugeNames.clear();
        
        int mainGroupsNumber = groupsIn.read(); // number of gauge names

        for (int i = 0; i < mainGroupsNumber; i++) {
            // Each name is a one-char length followed by that many chars.
            int length = groupsIn.read();

            char[] book = new char[length];
            groupsIn.read(book, 0, length);

            this.gaugeNames.add(new String(book));
        }

        int numbOfConfigPages = groupsIn.read();
        List<int[]> pagesList = new ArrayList<>();
        for (int i = 0; i < numbOfConfigPages; i++) {
            int length = groupsIn.read();

            char[] book = new char[length];
            groupsIn.read(book, 0, length);

            // Chars are widened to int, so stored values come back in the range 0..65535.
            int[] bookInt = new int[length];
            for (int j = 0; j < book.length; j++) {
                bookInt[j] = book[j];
            }
            pagesList.add(bookInt);
        }

        // older projects lack page 13, take it from the defaults
        if (numbOfConfigPages < 6) {
            Properties defaultPages = new Properties();
            InputStream input = PropertiesM.class.getResourceAsStream("defaultpagesvalues.properties");
            try {
                defaultPages.load(input);
            } catch (IOException ex) {
                Logger.getLogger(PropertiesM.class.getName())
                        .log(Level.SEVERE, null, ex);
            }
            input.close();
            String[] page13ValsStr = defaultPages.getProperty("page13").split(";");
            int[] page13Vals = new int[page13ValsStr.length];
            for (int i = 0; i < page13ValsStr.length; i++) {
                page13Vals[i] = Integer.parseInt(page13ValsStr[i]);
            }
            pagesList.add(page13Vals);
        }

        // writeProjectStream saves segments 1, 4, 6, 9, 10 and 13 in that order, which is the
        // order of these six lists.
        this.pages = new EcuMemory(pagesList.get(0), pagesList.get(1), pagesList.get(2), pagesList.get(3), pagesList.get(4), pagesList.get(5));

        // writeProjectStream always writes 11 here; older files may hold fewer.
        int numbOfTables = groupsIn.read();

        int[] columnValues = new int[16];
        int[] rowValues = new int[16];
        int[] gridValues = new int[16 * 16];
        String typeCode = "2";
        char baseIndex = 0;
        for (int i = 0; i < numbOfTables; i++) {
            // Five length-prefixed fields per table: columns, rows, the flat grid, the type code
            // text and the base index (first char only).
            for (int j = 0; j < 5; j++) {
                int length = groupsIn.read();

                char[] book = new char[length];

                switch (j) {
                    case 0:
                        groupsIn.read(book, 0, length);
                        columnValues = new int[length];
                        for (int k = 0; k < book.length; k++) {
                            columnValues[k] = book[k];
                        }
                        break;
                    case 1:
                        groupsIn.read(book, 0, length);
                        rowValues = new int[length];
                        for (int k = 0; k < book.length; k++) {
                            rowValues[k] = book[k];
                        }
                        break;
                    case 2:
                        groupsIn.read(book, 0, length);
                        gridValues = new int[length];
                        for (int k = 0; k < book.length; k++) {
                            gridValues[k] = book[k];
                        }
                        break;
                    case 3:
                        groupsIn.read(book, 0, length);
                        typeCode = new String(book);
                        break;
                    default:
                        groupsIn.read(book, 0, length);
                        baseIndex = book[0];
                        break;
                }
            }
            int[][] gridValuesReshaped;
            // The position in the file chooses the field and shape: 0→page2, 1→page5, 2→page3
            // (16×16), 3→page8 (8×8), 4–7→page12 to page15 (6×6), 8→page6, 9→page7 (8×8), and
            // anything from 10 on→page20 (16×16). writeProjectStream writes them back in this
            // order.
            switch (i) {
                case 0: {
                    gridValuesReshaped = new int[16][16];
                    int l = 0;
                    System.out.println(gridValues.length);
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            // Row-major fill, the reverse of the flattening in writeProjectStream.
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page2 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 1: {
                    gridValuesReshaped = new int[16][16];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page5 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 2: {
                    gridValuesReshaped = new int[16][16];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page3 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 3: {
                    gridValuesReshaped = new int[8][8];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page8 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 4: {
                    gridValuesReshaped = new int[6][6];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page12 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 5: {
                    gridValuesReshaped = new int[6][6];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page13 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 6: {
                    gridValuesReshaped = new int[6][6];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page14 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 7: {
                    gridValuesReshaped = new int[6][6];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page15 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 8: {
                    gridValuesReshaped = new int[8][8];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page6 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                case 9: {
                    gridValuesReshaped = new int[8][8];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page7 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
                default: {
                    gridValuesReshaped = new int[16][16];
                    int l = 0;
                    for (int j = 0; j < gridValuesReshaped.length; j++) {
                        for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                            gridValuesReshaped[j][k] = gridValues[l];
                            l++;
                        }
                    }
                    this.page20 = new CalibrationMap(columnValues, rowValues, gridValuesReshaped, typeCode, baseIndex, this.pages);
                    break;
                }
            }
            gridValues = new int[(gridValuesReshaped.length * gridValuesReshaped[0].length)];

            int l = 0;
            for (int j = 0; j < gridValuesReshaped.length; j++) {
                for (int k = 0; k < gridValuesReshaped[0].length; k++) {
                    gridValues[l] = gridValuesReshaped[j][k];
                    l++;
                }
            }
        }
        // older projects lack the last table, take it from the defaults
        if (numbOfTables < 11) {
            Properties defaultPages = new Properties();
            InputStream input = PropertiesM.class.getResourceAsStream("defaultpagesvalues.properties");
            try {
                defaultPages.load(input);
            } catch (IOException ex) {
                Logger.getLogger(PropertiesM.class.getName())
                        .log(Level.SEVERE, null, ex);
            }
            input.close();
            String[] page11ValsStr = defaultPages.getProperty("page11").split(";");
            int[] page11Vals = new int[page11ValsStr.length];
            for (int i = 0; i < page11ValsStr.length; i++) {
                page11Vals[i] = Integer.parseInt(page11ValsStr[i]);
            }

            // The property holds ';'-separated integers. The three copies take the grid, then 16
            // column values, then 16 row values.
            int[] gridPart = Arrays.copyOfRange(page11Vals, 0, 256);

            int[] columnValuesPart = Arrays.copyOfRange(page11Vals, 256, 272);
            int[] rowValuesPart = Arrays.copyOfRange(page11Vals, 272, 288);

            int[][] gridValuesReshaped = new int[16][16];
            int k = 0;
            for (int j = 0; j < gridValuesReshaped.length; j++) {
                for (int i = 0; i < gridValuesReshaped[0].length; i++) {
                    gridValuesReshaped[j][i] = gridPart[k];
                    k++;
                }
            }

            this.page20 = new CalibrationMap(columnValuesPart, rowValuesPart, gridValuesReshaped, "11", 0, this.pages);
        }

        // writeProjectStream ends every file with the value 1. A file that ends right after the
        // tables gives -1 here, which becomes 0, and ConfigDefaults.applyDefaults receives that
        // marker together with the freshly loaded pages.
        int eofTest = groupsIn.read();
        if (eofTest == -1) {
            System.out.println("Fim do file");
            eofTest = 0;
        }
        ConfigDefaults.applyDefaults(pages, eofTest);
        
        groupsIn.close();
        fis.close();
    }

    /**
     * Overwrites the file at projectPath in place. A file that cannot be opened is reported to the
     * user; other errors are only printed.
     */
    final void saveProject() {
        // Opens the current project file, truncating it, so the new content fully replaces the
        // old. writeProjectStream closes fos in its finally block.
        File determinedFile = new File(this.projectPath.toString());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(determinedFile);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "N\u00e3o foi poss\u00edvel salvar o arquivo.", "Erro", JOptionPane.PLAIN_MESSAGE);
            return;
        }

        try {
            // An IOException while writing is only printed, so the user sees no message for a
            // write that fails partway.
            writeProjectStream(fos);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Mirror of readProjectStream. The file has no tags, only counts and positions, so any field
     * added or moved here must be read back in the same place there.
     */
    private void writeProjectStream(FileOutputStream fos) throws IOException {
        OutputStreamWriter ow = new OutputStreamWriter(fos, Charset.forName("UTF-16BE"));
        try {
        // The count and each length are written with write(int), one char each.
        ow.write(this.gaugeNames.size());

        for (int i = 0; i < this.gaugeNames.size(); i++) {
            String gauge = (String) this.gaugeNames.get(i);
            ow.write(gauge.length());
            ow.write(gauge);
        }

        // Always six pages, so files written here never need the reader's page13 fallback.
        ow.write(6);

        for (int n = 0; n < 6; n++) {
            int[] iArray;
            switch (n) {
                case 0:
                    iArray = this.pages.getSegment("1");
                    break;
                case 1:
                    iArray = this.pages.getSegment("4");
                    break;
                case 2:
                    iArray = this.pages.getSegment("6");
                    break;
                case 3:
                    iArray = this.pages.getSegment("9");
                    break;
                case 4:
                    iArray = this.pages.getSegment("10");
                    break;
                default:
                    iArray = this.pages.getSegment("13");
                    break;
            }
            char[] outChars = new char[iArray.length];
            for (int i = 0; i < outChars.length; ++i) {
                // The cast keeps the low 16 bits, so values from 0 to 65535 come back unchanged.
                outChars[i] = (char) iArray[i];
            }
            ow.write(outChars.length);
            ow.write(outChars);
        }

        // Eleven tables in the order page2, page5, page3, page8, page12, page13, page14, page15,
        // page6, page7, page20, matching the positions 0–10 that readProjectStream maps back.
        ow.write(11);
        for (int numb = 0; numb < 11; numb++) {
            int[] columns;
            int[] rows;
            int[][] valuesGrid;
            String code;
            int indexPlus;
            switch (numb) {
                case 0: {
                    columns = this.page2.getColumnValues();
                    rows = this.page2.getRowValues();
                    valuesGrid = this.page2.getGridValues();
                    code = this.page2.getTypeCode();
                    indexPlus = this.page2.getBaseIndex();
                    break;
                }
                case 1: {
                    columns = this.page5.getColumnValues();
                    rows = this.page5.getRowValues();
                    valuesGrid = this.page5.getGridValues();
                    code = this.page5.getTypeCode();
                    indexPlus = this.page5.getBaseIndex();
                    break;
                }
                case 2: {
                    columns = this.page3.getColumnValues();
                    rows = this.page3.getRowValues();
                    valuesGrid = this.page3.getGridValues();
                    code = this.page3.getTypeCode();
                    indexPlus = this.page3.getBaseIndex();
                    break;
                }
                case 3: {
                    columns = this.page8.getColumnValues();
                    rows = this.page8.getRowValues();
                    valuesGrid = this.page8.getGridValues();
                    code = this.page8.getTypeCode();
                    indexPlus = this.page8.getBaseIndex();
                    break;
                }
                case 4: {
                    columns = this.page12.getColumnValues();
                    rows = this.page12.getRowValues();
                    valuesGrid = this.page12.getGridValues();
                    code = this.page12.getTypeCode();
                    indexPlus = this.page12.getBaseIndex();
                    break;
                }
                case 5: {
                    columns = this.page13.getColumnValues();
                    rows = this.page13.getRowValues();
                    valuesGrid = this.page13.getGridValues();
                    code = this.page13.getTypeCode();
                    indexPlus = this.page13.getBaseIndex();
                    break;
                }
                case 6: {
                    columns = this.page14.getColumnValues();
                    rows = this.page14.getRowValues();
                    valuesGrid = this.page14.getGridValues();
                    code = this.page14.getTypeCode();
                    indexPlus = this.page14.getBaseIndex();
                    break;
                }
                case 7: {
                    columns = this.page15.getColumnValues();
                    rows = this.page15.getRowValues();
                    valuesGrid = this.page15.getGridValues();
                    code = this.page15.getTypeCode();
                    indexPlus = this.page15.getBaseIndex();
                    break;
                }
                case 8: {
                    columns = this.page6.getColumnValues();
                    rows = this.page6.getRowValues();
                    valuesGrid = this.page6.getGridValues();
                    code = this.page6.getTypeCode();
                    indexPlus = this.page6.getBaseIndex();
                    break;
                }
                case 9: {
                    columns = this.page7.getColumnValues();
                    rows = this.page7.getRowValues();
                    valuesGrid = this.page7.getGridValues();
                    code = this.page7.getTypeCode();
                    indexPlus = this.page7.getBaseIndex();
                    break;
                }
                default: {
                    columns = this.page20.getColumnValues();
                    rows = this.page20.getRowValues();
                    valuesGrid = this.page20.getGridValues();
                    code = this.page20.getTypeCode();
                    indexPlus = this.page20.getBaseIndex();
                    break;
                }
            }
            // Row-major flattening, with valuesGrid[0].length as the row width, so each grid must
            // be rectangular and have at least one row.
            int[] gridVals = new int[(valuesGrid.length * valuesGrid[0].length)];

            int l = 0;
            for (int j = 0; j < valuesGrid.length; j++) {
                for (int k = 0; k < valuesGrid[0].length; k++) {
                    gridVals[l] = valuesGrid[j][k];
                    l++;
                }
            }
            for (int j = 0; j < 5; j++) {
                char[] outChars;
                switch (j) {
                    case 0:
                        outChars = new char[columns.length];
                        for (int i = 0; i < outChars.length; ++i) {
                            outChars[i] = (char) columns[i];
                        }
                        break;
                    case 1:
                        outChars = new char[rows.length];
                        for (int i = 0; i < outChars.length; ++i) {
                            outChars[i] = (char) rows[i];
                        }
                        break;
                    case 2:
                        outChars = new char[gridVals.length];
                        for (int i = 0; i < outChars.length; ++i) {
                            outChars[i] = (char) gridVals[i];
                        }
                        break;
                    case 3:
                        outChars = new char[code.length()];
                        for (int i = 0; i < outChars.length; ++i) {
                            outChars[i] = code.charAt(i);
                        }
                        break;
                    default:
                        outChars = new char[1];
                        // The base index is written as a single char, and the reader keeps only
                        // the first char.
                        outChars[0] = (char) indexPlus;
                        break;
                }
                ow.write(outChars.length);
                ow.write(outChars);
            }
        }
        // Trailing marker that readProjectStream reads as eofTest and passes on to ConfigDefaults.
        ow.write(1);
        ow.close();
        } finally {
            // On success ow.close() has already closed fos, and closing it again does nothing; on
            // an exception this close still releases the file.
            fos.close();
        }
    }

    /**
     * Connects behind a modal wait dialog and then loads the ECU data. If the connection fails, it
     * offers a firmware update when one has been flagged. Each setVisible(true) on the modal
     * dialog blocks here until the dialog is hidden, while the worker started just before it runs.
     */
    final void connect() {
        final JDialog dlg = new JDialog(this, "Aguarde...", true);
        final JLabel label = new JLabel("Conectando...");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
        dlg.setUndecorated(true);
        // An undecorated dialog with a transparent background, so only the ShadedPanel and the
        // bordered label show.
        dlg.setBackground(new Color(0, 0, 0, 0));
        dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dlg.setContentPane(new ShadedPanel());
        JPanel panel = new JPanel(new BorderLayout());

        panel.add("Center", label);
        dlg.add(panel);
        dlg.setSize(new Dimension(300, 100));
        dlg.setResizable(false);
        dlg.setLocationRelativeTo(this);

        // A Thread can be started only once, and starting it again throws
        // IllegalThreadStateException, so the status loop is started on the first connect only.
        if (this.uiThread.getState() == Thread.State.NEW) {
            this.uiThread.start();
        }
        ProgressWorker tempseria = new ProgressWorker(this, dlg);
        tempseria.execute();
        dlg.setVisible(true);
        // Checked only after the connection worker's dialog has closed, so it reflects the result
        // of that attempt.
        if (this.connection.isReady()) {
            label.setText("Carregando dados...");
            this.status = "Carregando dados";
            System.out.println(this.status);
            // Queues one request per page id, each with its own second argument; page 12 is not
            // among them.
            this.connection.queueSetValue("1", 128);
            this.connection.queueSetValue("2", 288);
            this.connection.queueSetValue("3", 288);
            this.connection.queueSetValue("4", 128);
            this.connection.queueSetValue("5", 288);
            this.connection.queueSetValue("6", 128);
            this.connection.queueSetValue("7", 240);
            this.connection.queueSetValue("8", 192);
            this.connection.queueSetValue("9", 192);
            this.connection.queueSetValue("10", 192);
            this.connection.queueSetValue("11", 288);
            this.connection.queueSetValue("13", 128);
            
            // The second wait covers the page requests queued above.
            WaitForLockAWorker seriaGPS = new WaitForLockAWorker(this, dlg);
            seriaGPS.execute();
            dlg.setVisible(true);
            // After loading, status may hold one of these two values, and either one leads to a
            // third wait with the matching text.
            if ("Enviando dados".equals(this.status) || "Atualizando parametros".equals(this.status)) {
                if ("Enviando dados".equals(this.status)) {
                    label.setText("Enviando dados...");
                } else {
                    label.setText("Atualizando par\u00e2metros...");
                }
                WaitForLockCWorker update = new WaitForLockCWorker(this, dlg);
                update.execute();
                dlg.setVisible(true);
            }
        } else {
            if (this.firmwareUpdateNeeded) {
                int t = JOptionPane.showConfirmDialog(null, new JLabel("<html><body>"
                        + "\u00c9 necess\u00e1rio atualizar a ECU para conectar. Deseja atualizar agora?"
                        + "<br>Certifique-se de n\u00e3o interromper o processo. Pode levar at\u00e9 1 minuto."
                        + "</body></html>"), "Mensagem", JOptionPane.YES_NO_OPTION);
                if (t == JOptionPane.YES_OPTION) {
                    final JProgressBar progressBar = new JProgressBar();
                    progressBar.setIndeterminate(true);
                    panel.add("Center", progressBar);
                    label.setText("<html><body><p style=\\\"width:210px;text-align:justify;\\\">"
                            + "Atualizando firmware da ECU este processo demora aproximadamente 1 minuto. Por favor aguarde... <br>Aten\u00e7\u00e3o n\u00e3o desconecte a ECU risco de perda de dados!"
                            + "</p></body></html>");

                    SwingWorker update = new FirmwareFlasher(this, dlg);
                    update.execute();
                    dlg.setVisible(true);

                    try {
                        // get() waits for the flasher's result. 0 leads to a new connect attempt
                        // through recursion, and any other value shows an error.
                        int t2 = (int) update.get();
                        if (t2 == 0) {
                            connect();
                        } else {
                            JOptionPane.showMessageDialog(this, "Erro ao atualizar firmware. Tente novamente.", "Erro", JOptionPane.PLAIN_MESSAGE);
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainFrame.class.getName())
                                .log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(MainFrame.class.getName())
                                .log(Level.SEVERE, null, ex);
                    }
                }
                // Cleared whether or not the user accepted, so the prompt appears once per flagged
                // failure.
                firmwareUpdateNeeded = false;
                firmwareMessage = "";

            } else {
                System.out.println("erro");
                JOptionPane.showMessageDialog(this, "N\u00e3o foi possivel conectar a ECU.", "Erro", JOptionPane.PLAIN_MESSAGE);
            }

        }
    }
    
    /**
     * Rereads the saved file into backupPages and the on-disk tables. It asks to save only if one
     * of the six pages or eleven table pairs compared here differs.
     */
    final void checkUnsavedChanges() {
        // Reread first, so the backup pages and the disk copies of the tables match the file as it
        // is now.
        this.readProjectFile();
        int r;
        // Six segments and eleven table pairs, each compared with Arrays.equals. When all of them
        // match, nothing is shown.
        if (Arrays.equals(this.backupPages.getSegment("1"), this.pages.getSegment("1")) && 
            Arrays.equals(this.backupPages.getSegment("4"), this.pages.getSegment("4")) && 
            Arrays.equals(this.backupPages.getSegment("6"), this.pages.getSegment("6")) && 
            Arrays.equals(this.backupPages.getSegment("9"), this.pages.getSegment("9")) &&
            Arrays.equals(this.backupPages.getSegment("10"), this.pages.getSegment("10")) &&
            Arrays.equals(this.backupPages.getSegment("13"), this.pages.getSegment("13")) &&
            Arrays.equals(this.page1.getAllValues(), this.page2.getAllValues()) &&
            Arrays.equals(this.page4.getAllValues(), this.page5.getAllValues()) &&
            Arrays.equals(this.page0.getAllValues(), this.page3.getAllValues()) &&
            Arrays.equals(this.page11.getAllValues(), this.page8.getAllValues()) &&
            Arrays.equals(this.page16.getAllValues(), this.page12.getAllValues()) &&
            Arrays.equals(this.page17.getAllValues(), this.page13.getAllValues()) &&
            Arrays.equals(this.page18.getAllValues(), this.page14.getAllValues()) &&
            Arrays.equals(this.page19.getAllValues(), this.page15.getAllValues()) &&
            Arrays.equals(this.page9.getAllValues(), this.page6.getAllValues()) &&
            Arrays.equals(this.page10.getAllValues(), this.page7.getAllValues()) &&
            Arrays.equals(this.page21.getAllValues(), this.page20.getAllValues())) {
        } else {
            // Answering No, or closing the prompt, returns without saving.
            r = JOptionPane.showConfirmDialog(this, new JLabel("Deseja salvar as altera\u00e7\u00f5es realizadas no projeto?"), "Mensagem", JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION) {
                saveProject();
            }
        }
    }

    /**
     * Replaces the central panel with a new one for the named menu entry. Every case builds a
     * fresh panel from pages, connection and, for table editors, the matching edited page field.
     * An unknown name leaves the current panel in place.
     */
    public final void showMenu(String menu) {
        switch (menu) {
            case "menuConfigs1":
                // removeAll, then add, then repaint and revalidate, so the old panel disappears
                // and the new one is laid out at the full size of mainContent.
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new EngineSpecPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuConfigs2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new BluetoothConfigPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuLimitadores":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new LimiterConfigPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                // Receives page2 and page5, the first two tables in the file.
                this.mainContent.add(new InjectionConfigPanel(this.pages, this.connection, this.page2, this.page5, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new SecondBankPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao3":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new StartWarmupPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao4":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new FirstPulsePanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao5":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new AirTempCompensationPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao6":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new QuickInjectionPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao7":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new BarometricCompensationPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao8":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new LambdaControlPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao9":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new FuelCutPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuInjecao10":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                // Receives page12 to page15, the same four tables that are joined into one block
                // when page id 8 is written.
                this.mainContent.add(new CylinderAdjustPanel(this.pages, this.connection, this.page12, this.page13, this.page14, this.page15, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuIgnicao1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                // Receives page3, which is written on its own as page id 3.
                this.mainContent.add(new IgnitionSettingsPanel(this.pages, this.connection, this.page3, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuIgnicao2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new IgnitionPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuIgnicao3":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new IgnitionIdlePanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuMarchaLenta1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new BrideRelPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuMarchaLenta2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new IdleRpmPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuArrancada1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new LaunchFlatPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuArrancada2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new BurnoutLimiterPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuArrancada3":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new TimeControlPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuVelocidadeMarcha":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new GearSpeedPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new RpmPhaseSignalPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new TempSensorPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas3":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new LambdaSensorPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas4":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new SensorConfigPanel(this.pages, this.connection));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas5":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new AnalogInputsPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas6":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new BatteryVoltagePanel(this.pages, this.connection));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas7":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new TankLevelPanel(this.pages, this.connection));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuEntradas8":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new BarometerSensorPanel(this.pages, this.connection));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new OutputConfigPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new TachometerPanel(this.pages, this.connection));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas3":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new FanPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas4":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                // Receives page6, which is written together with page7 and page8 as page id 7.
                this.mainContent.add(new BoostControlPanel(this.pages, this.connection, this.page6, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas5":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new VvtPanel(this.pages, this.connection, this.page7, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas6":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new OutputPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas7":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new StartStopPanel(this.pages, this.connection));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuSaidas8":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new AirConditionerPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuDiagnostico1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new OutputTestPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuDiagnostico2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new LoggerPanel(this.pages, this.connection, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                break;
            case "menuMapas1":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new InjectionMapPanel(this.pages, this.connection, this.page2, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                // splitPane is a static field of the panel class, so this sets the divider of the
                // panel just added: 60% of the width left after the divider, for example (1000 −
                // 10) × 0.6 = 594.
                InjectionMapPanel.splitPane.setDividerLocation((int) ((this.mainContent.getWidth() - InjectionMapPanel.splitPane.getDividerSize()) * 0.6));
                break;
            case "menuMapas2":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new IgnitionMapPanel(this.pages, this.connection, this.page3, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                IgnitionMapPanel.splitPane.setDividerLocation((int) ((this.mainContent.getWidth() - IgnitionMapPanel.splitPane.getDividerSize()) * 0.6));
                break;
            case "menuMapas3":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new LambdaTargetMapPanel(this.pages, this.connection, this.page5, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                LambdaTargetMapPanel.splitPane.setDividerLocation((int) ((this.mainContent.getWidth() - LambdaTargetMapPanel.splitPane.getDividerSize()) * 0.6));
                break;
            case "menuMapas4":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                this.mainContent.add(new SecondBankInjectionPanel(this.pages, this.connection, this.page8, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                SecondBankInjectionPanel.splitPane.setDividerLocation((int) ((this.mainContent.getWidth() - SecondBankInjectionPanel.splitPane.getDividerSize()) * 0.6));
                break;
            case "menuMapas5":
                this.mainContent.removeAll();
                this.mainContent.revalidate();
                // Receives page20, which is written on its own as page id 11.
                this.mainContent.add(new SecondaryInjectionMapPanel(this.pages, this.connection, this.page20, this));
                this.mainContent.repaint();
                this.mainContent.revalidate();
                SecondaryInjectionMapPanel.splitPane.setDividerLocation((int) ((this.mainContent.getWidth() - SecondaryInjectionMapPanel.splitPane.getDividerSize()) * 0.6));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the restart dialog once and starts the blinking notice, but only when no blink thread
     * is running. The isAlive check keeps repeated calls from stacking dialogs or threads.
     */
    public final void showRestartNotice() {
        if (!this.helpThread.isAlive()) {
            JOptionPane.showConfirmDialog(this,
                    "\u00c9 necess\u00e1rio desconectar e reconectar novamente para que as altera\u00e7\u00f5es tenham efeito.",
                    "Mensagem", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            // Blinks the notice between red and white every 500 ms until hideRestartNotice
            // interrupts the thread.
            Runnable warningLoop = () -> {
                messageLabel.setText("\u00c9 necess\u00e1rio desconectar e reconectar novamente.");
                try {
                    while (true) {
                        messageLabel.setForeground(new java.awt.Color(255, 0, 0));
                        Thread.sleep(500L);
                        messageLabel.setForeground(new java.awt.Color(255, 255, 255));
                        Thread.sleep(500L);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            };
            this.helpThread = new Thread(warningLoop);
            this.helpThread.start();
        }
    }

    /**
     * Interrupting the blink thread ends its loop at the next sleep. The text is cleared here; the
     * last colour set is left as it was.
     */
    public final void hideRestartNotice() {
        try {
            this.helpThread.interrupt();
            messageLabel.setText("");
        } catch (Exception ex) {
            System.out.println("Exception handled");
        }
    }

    /**
     * Rebuilds the footer from gaugeNames: one DataPanel per name, sized to an equal share of the
     * width, with the value font and title font fitted to that width.
     */
    final void refreshGauges() {
        this.gaugePanel.removeAll();
        // Equal width with 5 px gaps around and between gauges: a width of 803 with 5 gauges gives
        // (803 − 30) / 5 = 154. gaugeNames must hold at least one name, since the width is divided
        // by its size.
        int width = (this.gaugePanel.getWidth() - (this.gaugeNames.size() + 1) * 5) / this.gaugeNames.size();
        System.out.println("Quantidade gauges= " + this.gaugeNames.size());
        for (int i = 0; i < this.gaugeNames.size(); i++) {
            DataPanel dpanel = new DataPanel((String) this.gaugeNames.get(i));
            dpanel.setPreferredSize(new Dimension(width, dpanel.getPreferredSize().height));
            String[] temp = PropertiesM.getRealtimeValues((String) this.gaugeNames.get(i));
            TitledBorder border = (TitledBorder) dpanel.getBorder();
            // temp[1] is the full title, which is also what a left click on the gauge shows.
            border.setTitle(temp[1]);
            this.gaugePanel.add(dpanel);
            JLabel label = (JLabel) dpanel.getComponent(0);
            Font labelFont = label.getFont();
            String labelText = label.getText();
            int stringWidth = label.getFontMetrics(labelFont).stringWidth(labelText);
            // Same fitting as in the gauge loop, but always applied and truncated: width 154 minus
            // 20 over text 67 px wide at size 20 gives 40, then it is capped at the panel height
            // minus 30.
            double widthRatio = (double) (dpanel.getPreferredSize().width - 20) / (double) stringWidth;
            int newFontSize = (int) (labelFont.getSize() * widthRatio);
            int componentHeight = dpanel.getPreferredSize().height - 30;
            int finalSize = Math.min(newFontSize, componentHeight);
            label.setFont(new Font(labelFont.getName(), labelFont.getStyle(), finalSize));

            // The title is scaled to fit the width minus 19 but never grows past its current size,
            // and it never goes below 9 points.
            int groupBarTitleStringWidth = label.getFontMetrics(border.getTitleFont()).stringWidth(temp[1]);
            double titleRatio = (double) (dpanel.getPreferredSize().width - 19) / (double) groupBarTitleStringWidth;
            int newTitleFontSize = (int) (border.getTitleFont().getSize() * titleRatio);
            int finalTitleSize = Math.min(newTitleFontSize, border.getTitleFont().getSize());
            if (finalTitleSize < 9) {
                finalTitleSize = 9;
            }
            border.setTitleFont(new Font(border.getTitleFont().getName(), border.getTitleFont().getStyle(), finalTitleSize));
        }
        gaugePanel.repaint();
        gaugePanel.revalidate();

    }

    private void formComponentResized(ComponentEvent evt) {
        // Each resize event starts a new ResizeWorker, so several can run during a drag.
        ResizeWorker resizeWorker = new ResizeWorker(this);
        resizeWorker.execute();
    }

    private void formWindowClosed(WindowEvent evt) {
    }

    private void formWindowClosing(WindowEvent evt) {
        // Runs before EXIT_ON_CLOSE ends the program, so unsaved edits can still be saved.
        checkUnsavedChanges();
    }

    /**
     * Disconnects, writing pending pages to the ECU first; connects when not connected.
     */
    private void connectLabelMouseClicked(MouseEvent evt) {
        // The same wait dialog as connect, built here so disconnecting can show "Gravando
        // dados..." while pages are written.
        JDialog dlg = new JDialog(this, "Aguarde...", true);
        JLabel label = new JLabel("Conectando...");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
        dlg.setUndecorated(true);
        dlg.setBackground(new Color(0, 0, 0, 0));
        dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dlg.setContentPane(new ShadedPanel());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("Center", label);
        dlg.add(panel);
        dlg.setSize(new Dimension(300, 100));
        dlg.setResizable(false);
        dlg.setLocationRelativeTo(this);
        if (this.connection.isReady()) {
            this.status = "Desconectando";
            int i;
            // Each pending page id chooses its data: 2, 3, 5 and 11 use a single table, 7 joins
            // page6, page7 and page8 end to end, 8 joins page12 through page15, and any other id
            // sends the matching segment of pages. The same mapping appears in
            // openLabelMouseClicked and burnLabelMouseClicked, and all three must agree.
            for (i = 0; i < this.connection.getBurnedPages().size(); i++) {
                int[] pageValues;
                if ("2".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page2.getAllValues();
                } else if ("3".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page3.getAllValues();
                } else if ("5".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page5.getAllValues();
                } else if ("7".equals(this.connection.getBurnedPages().get(i))) {
                    int[] first = this.page6.getAllValues();
                    int[] second = this.page7.getAllValues();
                    int[] third = this.page8.getAllValues();
                    // Joined end to end: the second table starts at first.length and the third at
                    // first.length + second.length.
                    pageValues = new int[first.length + second.length + third.length];
                    System.arraycopy(first, 0, pageValues, 0, first.length);
                    System.arraycopy(second, 0, pageValues, first.length, second.length);
                    System.arraycopy(third, 0, pageValues, first.length + second.length, third.length);
                    System.out.println(first.length);
                    System.out.println(second.length);
                    System.out.println(third.length);
                    System.out.println(pageValues.length);
                    for (int j = 0; j < pageValues.length; j++) {
                        if (j == 80 || j == 160) {
                            System.out.println("");
                        }
                        System.out.print(pageValues[j]);
                    }
                } else if ("8".equals(this.connection.getBurnedPages().get(i))) {
                    int[] first = this.page12.getAllValues();
                    int[] second = this.page13.getAllValues();
                    int[] third = this.page14.getAllValues();
                    int[] fourth = this.page15.getAllValues();
                    pageValues = new int[first.length + second.length + third.length + fourth.length];
                    System.arraycopy(first, 0, pageValues, 0, first.length);
                    System.arraycopy(second, 0, pageValues, first.length, second.length);
                    System.arraycopy(third, 0, pageValues, first.length + second.length, third.length);
                    System.arraycopy(fourth, 0, pageValues, first.length + second.length + third.length, fourth.length);
                    System.out.println("byteslength " + pageValues.length);
                } else if ("11".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page20.getAllValues();
                } else {
                    pageValues = this.pages.getSegment((String) this.connection.getBurnedPages().get(i));
                }
                // The values are framed with a CRC and queued under the same page id.
                int[] framedValues = Crc32Util.computeCrcBytes(pageValues);
                this.connection.queueBurn((String) this.connection.getBurnedPages().get(i), framedValues);
                System.out.println("burnpage= " + (String) this.connection.getBurnedPages().get(i));
            }
            // After the loop, i equals the number of pending pages, so the wait dialog appears
            // only if something was queued.
            if (i > 0) {
                label.setText("Gravando dados...");
                WaitForLockAWorker burnWorker = new WaitForLockAWorker(this, dlg);
                burnWorker.execute();
                dlg.setVisible(true);
            }
            // The pending list is cleared before the reset, and the icons are updated right away
            // instead of waiting for the status loop to notice the change.
            this.connection.getBurnedPages().clear();
            this.connection.reset();
            if (!this.connection.isReady()) {
                ImageIcon icon = new ImageIcon(getClass().getResource("/header/disconnected.png"));
                this.statusLabel.setIcon(icon);
                this.statusLabel.setToolTipText("Desconectado");
                this.connectLabel.setToolTipText("Conectar");
            }
            // Returns so that a click while connected only disconnects and does not reconnect.
            return;
        }
        // When not connected, a click connects.
        connect();
    }

    private void connectLabelMouseEntered(MouseEvent evt) {
        // Hover highlight: 66,66,66 while the pointer is over the label, and 34,34,34 again on
        // exit. The other toolbar labels use the same pair.
        this.connectLabel.setBackground(new Color(66, 66, 66));
    }

    private void connectLabelMouseExited(MouseEvent evt) {
        this.connectLabel.setBackground(new Color(34, 34, 34));
    }

    /**
     * Opens another project. When connected, it first writes pending pages and disconnects, as the
     * connect button does. It then offers to save the current project and loads the chosen file
     * through SaveFileWorker behind a modal dialog, then refreshes the menu states.
     */
    private void openLabelMouseClicked(MouseEvent evt) {
        JFileChooser chooser = new JFileChooser();
        // Given a file rather than a directory, JFileChooser starts in that file's parent folder,
        // which is where the current project lives.
        chooser.setCurrentDirectory(new File(this.projectPath.toString()));
        FileNameExtensionFilter filter = new FileNameExtensionFilter("RTProgrammer Files (.rtp)", "rtp");
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        // With the accept-all filter removed, only .rtp files are listed.
        chooser.setAcceptAllFileFilterUsed(false);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            JDialog dlg = new JDialog(this, "Aguarde...", true);
            JLabel label = new JLabel("Carregando Projeto...");
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
            dlg.setUndecorated(true);
            dlg.setBackground(new Color(0, 0, 0, 0));
            dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dlg.setContentPane(new ShadedPanel());
            JPanel panel = new JPanel(new BorderLayout());
            panel.add("Center", label);
            dlg.add(panel);
            dlg.setSize(new Dimension(300, 100));
            dlg.setResizable(false);
            dlg.setLocationRelativeTo(this);
            // Same write-and-disconnect sequence as connectLabelMouseClicked, including the same
            // page id mapping.
            if (this.connection.isReady()) {
                this.status = "Desconectando";
                int i;
                for (i = 0; i < this.connection.getBurnedPages().size(); i++) {
                    int[] pageValues;
                    if ("2".equals(this.connection.getBurnedPages().get(i))) {
                        pageValues = this.page2.getAllValues();
                    } else if ("3".equals(this.connection.getBurnedPages().get(i))) {
                        pageValues = this.page3.getAllValues();
                    } else if ("5".equals(this.connection.getBurnedPages().get(i))) {
                        pageValues = this.page5.getAllValues();
                    } else if ("7".equals(this.connection.getBurnedPages().get(i))) {
                        int[] first = this.page6.getAllValues();
                        int[] second = this.page7.getAllValues();
                        int[] third = this.page8.getAllValues();
                        pageValues = new int[first.length + second.length + third.length];
                        System.arraycopy(first, 0, pageValues, 0, first.length);
                        System.arraycopy(second, 0, pageValues, first.length, second.length);
                        System.arraycopy(third, 0, pageValues, first.length + second.length, third.length);
                        System.out.println(first.length);
                        System.out.println(second.length);
                        System.out.println(third.length);
                        System.out.println(pageValues.length);
                        for (int j = 0; j < pageValues.length; j++) {
                            if (j == 80 || j == 160) {
                                System.out.println("");
                            }
                            System.out.print(pageValues[j]);
                        }
                    } else if ("8".equals(this.connection.getBurnedPages().get(i))) {
                        int[] first = this.page12.getAllValues();
                        int[] second = this.page13.getAllValues();
                        int[] third = this.page14.getAllValues();
                        int[] fourth = this.page15.getAllValues();
                        pageValues = new int[first.length + second.length + third.length + fourth.length];
                        System.arraycopy(first, 0, pageValues, 0, first.length);
                        System.arraycopy(second, 0, pageValues, first.length, second.length);
                        System.arraycopy(third, 0, pageValues, first.length + second.length, third.length);
                        System.arraycopy(fourth, 0, pageValues, first.length + second.length + third.length, fourth.length);
                        System.out.println("byteslength " + pageValues.length);
                    } else if ("11".equals(this.connection.getBurnedPages().get(i))) {
                        pageValues = this.page20.getAllValues();
                    } else {
                        pageValues = this.pages.getSegment((String) this.connection.getBurnedPages().get(i));
                    }
                    int[] framedValues = Crc32Util.computeCrcBytes(pageValues);
                    this.connection.queueBurn((String) this.connection.getBurnedPages().get(i), framedValues);
                    System.out.println("burnpage= " + (String) this.connection.getBurnedPages().get(i));
                }
                if (i > 0) {
                    label.setText("Gravando dados...");
                    WaitForLockAWorker burnWorker = new WaitForLockAWorker(this, dlg);
                    burnWorker.execute();
                    dlg.setVisible(true);
                }
                this.connection.getBurnedPages().clear();
                this.connection.reset();
                if (!this.connection.isReady()) {
                    ImageIcon icon = new ImageIcon(getClass().getResource("/header/disconnected.png"));
                    this.statusLabel.setIcon(icon);
                    this.statusLabel.setToolTipText("Desconectado");
                    this.connectLabel.setToolTipText("Conectar");
                }
            }
            // Runs while projectPath still points at the old file, so the comparison and any save
            // apply to the project being left.
            checkUnsavedChanges();
            label.setText("Carregando projeto...");
            // The worker is given the chooser to find the selected file; the modal dialog below
            // blocks until it is hidden.
            SaveFileWorker loadWorker = new SaveFileWorker(this, chooser, dlg);
            loadWorker.execute();
            dlg.setVisible(true);
            // Menu states are refreshed after the load has had its chance to change the data.
            TuningMenus.refreshMenuStates(this);
        }
    }

    private void openLabelMouseEntered(MouseEvent evt) {
        this.openLabel.setBackground(new Color(66, 66, 66));
    }

    private void openLabelMouseExited(MouseEvent evt) {
        this.openLabel.setBackground(new Color(34, 34, 34));
    }

    /**
     * Writes the project to a chosen file with the .rtp extension enforced. On success that file
     * becomes the current project and the title is updated.
     */
    private void saveAsLabelMouseClicked(MouseEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(this.projectPath.toString()));
        FileNameExtensionFilter filter = new FileNameExtensionFilter("RTProgrammer Files (.rtp)", "rtp");
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        chooser.setAcceptAllFileFilterUsed(false);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            // A name without .rtp gets it added: "tune" becomes "tune.rtp", and "tune.txt" becomes
            // "tune.txt.rtp". The check ignores case, so "tune.RTP" is kept as it is.
            if (!FilenameUtils.getExtension(selectedFile.getName()).equalsIgnoreCase("rtp")) {
                File file = new File(selectedFile.toString() + ".rtp");
                selectedFile = new File(file.getParentFile(), FilenameUtils.getBaseName(file.getName()) + ".rtp");
            }
            // An existing file needs confirmation; answering No returns without writing anything.
            if (selectedFile.exists()) {
                int answer = JOptionPane.showConfirmDialog(this,
                        new JLabel("Arquivo " + selectedFile.getName() + " j\u00e1 existe. Deseja substitu\u00ed-lo?"),
                        "Mensagem", JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(selectedFile);
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(this, "N\u00e3o foi poss\u00edvel salvar o arquivo.", "Erro", JOptionPane.PLAIN_MESSAGE);
                        return;
                    }
                    try {
                        writeProjectStream(fos);
                        // projectPath and the title change only after writeProjectStream returns
                        // without an exception, so a failed write leaves the old project current.
                        this.projectPath = selectedFile.toPath();
                        String[] pathSplit = this.projectPath.toString().split("\\\\");
                        String projectName = pathSplit[pathSplit.length - 1];
                        Properties progProperties = PropertiesM.loadProgrammerProperties();
                        String progVersion = progProperties.getProperty("rtprogrammer.version");
                        this.setTitle("RTProgrammer v" + progVersion + " - " + projectName);
                        JOptionPane.showConfirmDialog(this, "O arquivo foi salvo com sucesso.", "Save",
                                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                        // Returns so that the code below for new files is skipped.
                        return;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return;
            }
            // Path for a file that does not exist yet: it is written without a prompt.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(selectedFile);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "N\u00e3o foi poss\u00edvel salvar o arquivo.", "Erro", JOptionPane.PLAIN_MESSAGE);
                return;
            }
            try {
                writeProjectStream(fos);
                this.projectPath = selectedFile.toPath();
                String[] pathSplit = this.projectPath.toString().split("\\\\");
                String projectName = pathSplit[pathSplit.length - 1];
                Properties progProperties = PropertiesM.loadProgrammerProperties();
                String progVersion = progProperties.getProperty("rtprogrammer.version");
                this.setTitle("RTProgrammer v" + progVersion + " - " + projectName);
                JOptionPane.showConfirmDialog(this, "O arquivo foi salvo com sucesso.", "Save",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void saveAsLabelMouseEntered(MouseEvent evt) {
        this.saveAsLabel.setBackground(new Color(66, 66, 66));
    }

    private void saveAsLabelMouseExited(MouseEvent evt) {
        this.saveAsLabel.setBackground(new Color(34, 34, 34));
    }

    /**
     * Writes every pending page to the ECU.
     */
    private void burnLabelMouseClicked(MouseEvent evt) {
        // Does nothing unless connected. Unlike the connect and open buttons, it stays connected
        // after writing.
        if (this.connection.isReady()) {
            JDialog dlg = new JDialog(this, "Aguarde...", true);
            JLabel label = new JLabel("Conectando...");
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
            dlg.setUndecorated(true);
            dlg.setBackground(new Color(0, 0, 0, 0));
            dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dlg.setContentPane(new ShadedPanel());
            JPanel panel = new JPanel(new BorderLayout());
            panel.add("Center", label);
            dlg.add(panel);
            dlg.setSize(new Dimension(300, 100));
            dlg.setResizable(false);
            dlg.setLocationRelativeTo(this);
            this.status = "Gravando dados";
            int i;
            // Same page id mapping as connectLabelMouseClicked.
            for (i = 0; i < this.connection.getBurnedPages().size(); i++) {
                int[] pageValues;
                if ("2".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page2.getAllValues();
                } else if ("3".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page3.getAllValues();
                } else if ("5".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page5.getAllValues();
                } else if ("7".equals(this.connection.getBurnedPages().get(i))) {
                    int[] first = this.page6.getAllValues();
                    int[] second = this.page7.getAllValues();
                    int[] third = this.page8.getAllValues();
                    pageValues = new int[first.length + second.length + third.length];
                    System.arraycopy(first, 0, pageValues, 0, first.length);
                    System.arraycopy(second, 0, pageValues, first.length, second.length);
                    System.arraycopy(third, 0, pageValues, first.length + second.length, third.length);
                    System.out.println(first.length);
                    System.out.println(second.length);
                    System.out.println(third.length);
                    System.out.println(pageValues.length);
                    for (int j = 0; j < pageValues.length; j++) {
                        if (j == 80 || j == 160) {
                            System.out.println("");
                        }
                        System.out.print(pageValues[j]);
                    }
                } else if ("8".equals(this.connection.getBurnedPages().get(i))) {
                    int[] first = this.page12.getAllValues();
                    int[] second = this.page13.getAllValues();
                    int[] third = this.page14.getAllValues();
                    int[] fourth = this.page15.getAllValues();
                    pageValues = new int[first.length + second.length + third.length + fourth.length];
                    System.arraycopy(first, 0, pageValues, 0, first.length);
                    System.arraycopy(second, 0, pageValues, first.length, second.length);
                    System.arraycopy(third, 0, pageValues, first.length + second.length, third.length);
                    System.arraycopy(fourth, 0, pageValues, first.length + second.length + third.length, fourth.length);
                    System.out.println("byteslength " + pageValues.length);
                } else if ("11".equals(this.connection.getBurnedPages().get(i))) {
                    pageValues = this.page20.getAllValues();
                } else {
                    pageValues = this.pages.getSegment((String) this.connection.getBurnedPages().get(i));
                }
                int[] framedValues = Crc32Util.computeCrcBytes(pageValues);
                System.out.println(framedValues[0]);
                System.out.println(framedValues[1]);
                System.out.println(framedValues[2]);
                System.out.println(framedValues[3]);
                this.connection.queueBurn((String) this.connection.getBurnedPages().get(i), framedValues);
                System.out.println("burnpage= " + (String) this.connection.getBurnedPages().get(i));
            }
            // i equals the number of pending pages here, so the dialog shows only if something was
            // queued.
            if (i > 0) {
                label.setText("Gravando dados...");
                WaitForLockAWorker burnWorker = new WaitForLockAWorker(this, dlg);
                burnWorker.execute();
                dlg.setVisible(true);
            }
            // Once the list is empty, the status loop disables the burn button on its next tick.
            this.connection.getBurnedPages().clear();
        }
    }

    private void burnLabelMouseEntered(MouseEvent evt) {
        // Highlights only while enabled, so a disabled burn button gives no hover feedback.
        if (this.burnLabel.isEnabled()) {
            this.burnLabel.setBackground(new Color(66, 66, 66));
        }
    }

    private void burnLabelMouseExited(MouseEvent evt) {
        this.burnLabel.setBackground(new Color(34, 34, 34));
    }

    private void statusLabelMouseClicked(MouseEvent evt) {
    }

    private void statusLabelMouseEntered(MouseEvent evt) {
    }

    private void statusLabelMouseExited(MouseEvent evt) {
    }

    private void saveLabelMouseClicked(MouseEvent evt) {
        saveProject();
    }

    private void saveLabelMouseEntered(MouseEvent evt) {
        this.saveLabel.setBackground(new Color(66, 66, 66));
    }

    private void saveLabelMouseExited(MouseEvent evt) {
        this.saveLabel.setBackground(new Color(34, 34, 34));
    }

    private void logViewerLabelMouseClicked(MouseEvent evt) {
        // Shows the window created once as a field; nothing else is set up on each click.
        this.ui2Window.setVisible(true);
    }

    private void logViewerLabelMouseEntered(MouseEvent evt) {
        this.logViewerLabel.setBackground(new Color(66, 66, 66));
    }

    private void logViewerLabelMouseExited(MouseEvent evt) {
        this.logViewerLabel.setBackground(new Color(34, 34, 34));
    }

    /**
     * Asks for the log file and switches the logger on.
     */
    private void logStartLabelMouseClicked(MouseEvent evt) {
        // Logging can only start while connected, and losing the connection stops it through the
        // status loop.
        if (this.connection.isReady()) {
            JFileChooser chooser = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter("RTProgrammer Log Files (.rtpl)", "rtpl");
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
            chooser.setAcceptAllFileFilterUsed(false);
            // The chooser starts in the fixed logs folder and creates it if it is missing. If
            // creation fails, the chooser keeps its default folder.
            if (new File("C:\\RTProgrammer\\Logs").isDirectory()) {
                chooser.setCurrentDirectory(new File("C:\\RTProgrammer\\Logs"));
            } else {
                File logDir = new File("C:\\RTProgrammer\\Logs");
                if (logDir.mkdir()) {
                    chooser.setCurrentDirectory(logDir);
                } else {
                    System.out.println("Erro");
                }
            }
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                // Same extension rule as save-as, using .rtpl.
                if (!FilenameUtils.getExtension(selectedFile.getName()).equalsIgnoreCase("rtpl")) {
                    File file = new File(selectedFile.toString() + ".rtpl");
                    selectedFile = new File(file.getParentFile(), FilenameUtils.getBaseName(file.getName()) + ".rtpl");
                }
                if (selectedFile.exists()) {
                    int answer = JOptionPane.showConfirmDialog(this,
                            new JLabel("Arquivo " + selectedFile.getName() + " j\u00e1 existe. Deseja substitu\u00ed-lo?"),
                            "Mensagem", JOptionPane.YES_NO_OPTION);
                    if (answer == JOptionPane.YES_OPTION) {
                        try {
                            // The existing file is deleted because the log is written in append
                            // mode, which would otherwise add the new records after the old ones.
                            Files.delete(selectedFile.toPath());
                            this.logPath = selectedFile.toPath();
                            this.loggerState = "ativado";
                            // After deleting, logging starts and the method returns. If the
                            // deletion fails, only the exception is logged and logging does not
                            // start.
                            return;
                        } catch (IOException ex) {
                            Logger.getLogger(MainFrame.class.getName())
                                    .log(Level.SEVERE, null, ex);
                        }
                    }
                    return;
                }
                this.logPath = selectedFile.toPath();
                // Within one 5 ms tick the status loop sees "ativado", swaps the enabled log
                // buttons and starts the ten-minute limit.
                this.loggerState = "ativado";
            }
        }
    }

    private void logStartLabelMouseEntered(MouseEvent evt) {
        if (this.logStartLabel.isEnabled()) {
            this.logStartLabel.setBackground(new Color(66, 66, 66));
        }
    }

    private void logStartLabelMouseExited(MouseEvent evt) {
        this.logStartLabel.setBackground(new Color(34, 34, 34));
    }

    private void logStopLabelMouseClicked(MouseEvent evt) {
        // Only changes the state; the status loop writes the buffered records out on its next
        // tick.
        this.loggerState = "desativado";
    }

    private void logStopLabelMouseEntered(MouseEvent evt) {
        if (this.logStopLabel.isEnabled()) {
            this.logStopLabel.setBackground(new Color(66, 66, 66));
        }
    }

    private void logStopLabelMouseExited(MouseEvent evt) {
        this.logStopLabel.setBackground(new Color(34, 34, 34));
    }

    /**
     * Right click on a gauge opens the add/remove menu, left click shows its full title.
     */
    private void gaugePanelMouseClicked(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt)) {
            System.out.println("clicked");
            // The component is looked up at x and the fixed height 37 inside the 75 px strip, so a
            // click anywhere in a gauge's column finds that gauge. The class is checked by name
            // before any cast.
            if ("footer.DataPanel".equals(this.gaugePanel.getComponentAt(new Point(evt.getX(), 37)).getClass().getName())) {
                JPopupMenu menu = new JPopupMenu();
                // One listener serves both items and receives the click event, for its position.
                PopupMenuListener menuListener = new PopupMenuListener(this, evt);
                JMenuItem removeItem = new JMenuItem("Remover item");
                removeItem.addActionListener(menuListener);
                menu.add(removeItem);
                JMenuItem addItem = new JMenuItem("Adicionar item");
                addItem.addActionListener(menuListener);
                menu.add(addItem);
                menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        } else if (SwingUtilities.isLeftMouseButton(evt)
                && "footer.DataPanel".equals(this.gaugePanel.getComponentAt(new Point(evt.getX(), 37)).getClass().getName())) {
            JPopupMenu menu = new JPopupMenu();
            DataPanel dpanel = (DataPanel) this.gaugePanel.getComponentAt(new Point(evt.getX(), 37));
            String[] temp = PropertiesM.getRealtimeValues(dpanel.getTitle());
            // Shows temp[1], the full title, which may be too long to read in the shrunk border
            // font.
            menu.add(new JLabel(temp[1]));
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void gaugePanelComponentResized(ComponentEvent evt) {
        // Every resize of the strip rebuilds all gauges at the new width.
        refreshGauges();
    }

    /**
     * Inserts the gauge whose label matches the chosen item at the given position,
     * unless it is already shown.
     */
    void addGauge(Object item, int position) {
        // Each entry is a String[] in which [0] is the gauge key stored in gaugeNames and [2] is
        // the label compared with the chosen item.
        List gaugeList = PropertiesM.getRealtimeEntries();
        String[] gaugeLabels = new String[gaugeList.size()];
        boolean alreadyAdded = false;
        for (int i = 0; i < gaugeList.size(); i++) {
            if (((String[]) gaugeList.get(i))[2].equals((String) item)) {
                String gaugeName = ((String[]) gaugeList.get(i))[0];
                for (int j = 0; j < this.gaugeNames.size(); j++) {
                    if (((String) this.gaugeNames.get(j)).equals(gaugeName)) {
                        // A gauge already in the strip is not added again.
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    // wait for the running gauge refresh to finish
                    if ("Executando".equals(this.status)) {
                        // Waits only while status equals "Executando". An interrupt is ignored and
                        // the insertion goes ahead.
                        synchronized (this.lockB) {
                            try {
                                this.lockB.wait();
                            } catch (InterruptedException ex) {
                            }
                        }
                    }
                    // position must lie between 0 and the current size, because ArrayList.add(int,
                    // E) throws IndexOutOfBoundsException otherwise.
                    this.gaugeNames.add(position, gaugeName);
                    refreshGauges();
                }
                // Stops at the first entry whose label matches, whether or not it was added. An
                // item that matches no label changes nothing.
                return;
            }
        }
    }
}
