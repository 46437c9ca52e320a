/*
 * Drives the log viewer window and the RPM-signal tooth chart of a MainFrame opened on the example
 * project, all through shared static state. Before any test, the frame is shown and its status
 * thread started, and one 120-frame log is produced by writeLog. writeLog toggles the frame's
 * loggerState and waits on the header's stop button and on the file, so the program's own code
 * writes every log. The viewer is then opened by clicking the header label, and each log test
 * loads a file through the viewer's open dialog. Tabs are removed after each test, and every
 * temporary file is deleted at the end.
 */
package app.ui2;

import static app.ui.ProjectWindowSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.dialog.ChartPanel;
import app.table.ValueConverter;
import resources.PropertiesM;

/**
 * The log viewer (header button of the main window) on files the program's own logger writes, and
 * the RPM-signal logger's tooth chart. The log is written by MainFrame's status loop from frames
 * put where PacketProcessor puts realtime frames.
 */
class LogViewerTest {

    /**
     * Program window that every test and helper acts on; it is built once and disposed in stop().
     */
    static app.ui.MainFrame frame;
    /**
     * Viewer window, read from the frame's ui2Window field once the header click has opened it.
     */
    static MainFrame viewer;
    /** 40 frames 200 ms apart with the engine off, then 80 frames 100 ms apart at 3000 rpm. */
    static Path log;
    /**
     * Every path writeLog hands out, so stop() can delete them even when a test fails.
     */
    static List<Path> files = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        onEdt(() -> {
            frame = new app.ui.MainFrame(EXAMPLE);
            frame.setVisible(true);
        });
        // The status loop, which writes the log when logging stops; connecting starts it.
        ((Thread) field(frame, app.ui.MainFrame.class, "uiThread")).start();
        List<int[]> frames = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        // With 40 steps of 200 and then 79 steps of 100, frame 40 sits at 5,008,000 and frame 119
        // at 5,015,900: the 8 s and 15.9 s the first test checks.
        long t = 5_000_000L;
        for (int k = 0; k < 120; k++) {
            boolean on = k >= 40;
            // Engine off gives rpm 0, map 100, tps 0; engine on gives rpm 3000, map 30, tps 20.
            frames.add(realtimeFrame(on ? 3000 : 0, on ? 30 : 100, on ? 20 : 0));
            times.add(t);
            // The step follows the frame just added, so frame 39 (off) still adds 200 and frame 40
            // lands exactly 8000 after the first.
            t += on ? 100 : 200;
        }
        log = writeLog(frames, times);
        JLabel button = header(frame, "Visualizar Log.");
        // The click is dispatched on the event thread like a real press; the viewer may take up to
        // 10 s to appear.
        onEdt(() -> button.dispatchEvent(click(button, 5, 5, MouseEvent.BUTTON1)));
        viewer = (MainFrame) field(frame, app.ui.MainFrame.class, "ui2Window");
        waitFor("the Datalogger window", viewer::isShowing, 10000);
    }

    @AfterEach
    void closeTabs() throws Exception {
        JTabbedPane tabs = find(viewer, JTabbedPane.class);
        // Leaves the viewer empty, so find() in the next test reaches only that test's
        // LogChartPanel.
        onEdt(tabs::removeAll);
    }

    @AfterAll
    static void stop() throws Exception {
        onEdt(() -> {
            viewer.dispose();
            frame.dispose();
        });
        for (Path p : files) Files.deleteIfExists(p);
    }

    // ---- the log viewer ----

    @Test
    void opensTheLoggersFileAndPlotsChannelsAgainstTimeInTheirColours() throws Exception {
        LogChartPanel tab = openLog(log);
        // One row per logged frame, each as long as realtimeFrame's 116 values.
        assertEquals(120, tab.dataRows.size());
        assertEquals(116, tab.dataRows.get(0).length);
        assertEquals(List.of("tps", "rpm", "map", "o2"), tab.chart.channels);
        BufferedImage img = paint(tab.chart);
        // rpm (red) reaches its top where the engine starts: 8 of the 15.9 s shown against time,
        // where 40 of the 119 steps would put it by record index.
        int rise = rise(img);
        // The expected fraction is 8000 / 15900, about 0.503, with 0.03 of slack for axis margins.
        double where = rise / (double) tab.chart.getPreferredSize().width;
        assertEquals(8000 / 15900.0, where, 0.03, "rpm rises at " + rise);
        assertTrue(count(img, 0x0080ff) > 50, "map in its colour 0;128;255");
    }

    @Test
    void theChartFollowsTheSlider() throws Exception {
        LogChartPanel tab = openLog(log);
        ChartPanel chart = tab.chart;
        assertEquals(0, chart.getX());
        // Setting the slider to 100 is meant to scroll the chart to its end, so its x turns
        // negative.
        onEdt(() -> tab.slider.setValue(100));
        // At the slider's end the chart's right end meets the view's right edge.
        assertTrue(chart.getX() < 0);
        // Within one pixel, the view width equals the chart's x offset plus its preferred width.
        assertEquals(tab.layers.getWidth(), chart.getX() + chart.getPreferredSize().width, 1);
    }

    @Test
    void arrowKeysMoveTheCursorAndPageAtTheViewsEdges() throws Exception {
        LogChartPanel tab = openLog(log);
        ChartPanel chart = tab.chart;
        // The counter is shared by both loops, capping them at 300 and then 600 presses in total
        // so a stuck cursor ends the test.
        int presses = 0;
        while (tab.slider.getValue() == 0 && presses++ < 300) key(chart, KeyEvent.VK_RIGHT);
        assertEquals(1, tab.slider.getValue(), "stepping past the right edge pages forward");
        // The cursor index where paging happened must lie inside the engine-on part of the 120
        // records.
        int last = chart.selectedIndex;
        assertTrue(last > 40 && last < 119, "cursor at the view's right edge, " + last);
        while (tab.slider.getValue() == 1 && presses++ < 600) key(chart, KeyEvent.VK_LEFT);
        assertEquals(0, tab.slider.getValue(), "stepping past the left edge pages back");
        assertTrue(chart.selectedIndex < last);
    }

    @Test
    void addsAndRemovesChannelsThroughTheSelectionDialogAndItsSearch() throws Exception {
        LogChartPanel tab = openLog(log);
        ChartPanel chart = tab.chart;

        JDialog dialog = popupChoice(chart, "Adicionar canal");
        JList list = find(dialog, JList.class);
        JTextField search = find(dialog, JTextField.class);
        assertFalse(items(list).contains("Duty cycle do injetor"), "index 116 is past the logged frame");
        type(search, "temp");
        // The search keeps only names containing the text, in this order.
        assertEquals(List.of("Compensa\u00e7\u00e3o por temperatura do ar", "Temperatura do ar", "Temperatura do motor",
                "Tempo ap\u00f3s Launch"), items(list));
        // Index 2 under the "temp" search is Temperatura do motor, picked for coolant.
        onEdt(() -> list.setSelectedIndex(2));
        type(search, "lambda");
        assertEquals(List.of("Corre\u00e7\u00e3o por lambda", "Lambda", "Lambda alvo"), items(list));
        // a ctrl-click, then a search that shows the pick again
        onEdt(() -> list.addSelectionInterval(2, 2));
        type(search, "lambda a");
        press(dialog, "Ok");
        assertEquals(List.of("tps", "rpm", "map", "o2", "coolant", "lambdaAlvo"), chart.channels,
                "a pick made under an earlier search is added too");

        dialog = popupChoice(chart, "Remover canal");
        JList shown = find(dialog, JList.class);
        // The removal list shows the six plotted channels by display name in sorted order, with
        // uppercase ahead of lowercase.
        assertEquals(List.of("Lambda alvo", "MAP", "RPM", "Sonda O2", "TPS", "Temperatura do motor"), items(shown));
        // Index 2 is RPM, so rpm leaves the channel list.
        onEdt(() -> shown.setSelectedIndex(2));
        press(dialog, "Ok");
        assertEquals(List.of("tps", "map", "o2", "coolant", "lambdaAlvo"), chart.channels);
    }

    @Test
    void lambdaAndLambdaAlvoDrawInColoursOfTheirOwn() throws Exception {
        LogChartPanel tab = openLog(log);
        JDialog dialog = popupChoice(tab.chart, "Adicionar canal");
        JList list = find(dialog, JList.class);
        type(find(dialog, JTextField.class), "lambda");
        // a shift-click over both rows
        onEdt(() -> list.setSelectionInterval(1, 2));
        press(dialog, "Ok");
        BufferedImage img = paint(tab.chart);
        assertTrue(count(img, 0xff00ff) > 50, "lambda in its colour 255;0;255");
        assertTrue(count(img, 0x006400) > 50, "lambda alvo in its colour 0;100;0");
    }

    @Test
    void theLegendListsEachChannelWithItsValueAtTheCursor() throws Exception {
        LogChartPanel tab = openLog(log);
        LegendOverlay legend = find(tab, LegendOverlay.class);
        // The legend overlay covers the whole layered area.
        assertEquals(tab.layers.getSize(), legend.getSize());
        // At record 0 the engine is off: tps 0, rpm 0, map 100, and the O2 byte is 0.
        assertLegend(legend, "0 %", "0 rpm", "100 kPa", "0.00 V");
        // A click on the chart puts the cursor on the nearest record, here one with the engine on.
        int at = rise(paint(tab.chart)) + 30;
        onEdt(() -> tab.chart.dispatchEvent(click(tab.chart, at, 200, MouseEvent.BUTTON1)));
        assertTrue(tab.chart.selectedIndex > 40);
        assertLegend(legend, "20 %", "3000 rpm", "30 kPa", "0.00 V");
    }

    @Test
    void theTabsCloseButtonClosesItsTab() throws Exception {
        openLog(log);
        JTabbedPane tabs = find(viewer, JTabbedPane.class);
        TabHeader header = (TabHeader) tabs.getTabComponentAt(0);
        assertNotNull(header, "the tab's header with its close button");
        // The tab is titled with the log's file name only.
        assertEquals(log.getFileName().toString(), find(header, JLabel.class).getText());
        onEdt(() -> find(header, AbstractButton.class).doClick());
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    void aFileThatIsNoLogAddsNoTab() throws Exception {
        // The project file's first chars read as a record whose time field is too short: the
        // loading worker ends, its wait dialog closes and no tab is added.
        open(EXAMPLE);
        // The viewer stays open with no tab after loading fails.
        assertEquals(0, find(viewer, JTabbedPane.class).getTabCount());
        assertTrue(viewer.isShowing());
    }

    // ---- the records the viewer rests on ----

    @Test
    void recordsKeepSixteenBitValuesAndEightByteTimes() throws Exception {
        int[] wide = realtimeFrame(0, 0, 0);
        // 70000 is 0x11170; only its low 16 bits, 0x1170 = 4464, are expected back.
        wide[0] = 70000;
        // -1 is expected back as 0xFFFF = 65535.
        wide[1] = -1;
        wide[115] = 65535;
        int[] plain = realtimeFrame(1500, 40, 10);
        // The time needs more than 32 bits, so it can come back whole only if all eight bytes are
        // stored.
        long t0 = 0x0123456789ABL;
        Path p = writeLog(List.of(wide, plain, plain), List.of(t0, t0 - 5, t0 + 1000));
        // Building the panel directly reads the file without the viewer window.
        LogChartPanel read = new LogChartPanel(p, frame);
        assertEquals(3, read.dataRows.size());
        int[] row = read.dataRows.get(0);
        assertEquals(List.of(4464, 65535, 65535), List.of(row[0], row[1], row[115]), "kept to 16 bits");
        assertEquals(boxed(plain), boxed(read.dataRows.get(1)));
        // A time lower than the one before is kept as written.
        assertEquals(List.of(t0, t0 - 5, t0 + 1000), read.timestamps);
    }

    @Test
    void aLogCutShortKeepsItsWholeRecords() throws Exception {
        int[] plain = realtimeFrame(1500, 40, 10);
        Path p = writeLog(List.of(plain, plain), List.of(1000L, 2000L));
        // Dropping the last 30 bytes cuts into the second record, which is then not read at all.
        Files.write(p, Arrays.copyOf(Files.readAllBytes(p), (int) Files.size(p) - 30));
        LogChartPanel read = new LogChartPanel(p, frame);
        assertEquals(List.of(1000L), read.timestamps);
        assertEquals(1, read.dataRows.size());
    }

    // ---- the RPM-signal logger ----

    @Test
    void theToothChartShowsTheLoggersBlocksPageByPage() throws Exception {
        // Each int[] here is one tooth-logger block; the list starts empty so page counts are
        // exact.
        frame.loggedNames.clear();
        frame.loggedNames.add(toothBlock(1000));
        frame.loggedNames.add(toothBlock(2000));
        LogViewPanel view = openToothLogger();
        // The screen opens on the newest block, the last page.
        assertEquals("2 de 2", view.pageLabel.getText());
        assertEquals(List.of("toothGap"), view.chart.channelNames);
        // One row per gap in a block, 127 in all.
        assertEquals(127, view.rows.size());
        assertEquals("2000 \u00b5s", toothGap(view, 3));
        // Row 57 is where i % 58 equals 57 in toothBlock, so it holds three times the 2000 µs gap.
        assertEquals("6000 \u00b5s", toothGap(view, 57), "the gap of the missing teeth");
        // The west arrow steps back, the east one forward.
        onEdt(view.nextButton::doClick);
        assertEquals("1 de 2", view.pageLabel.getText());
        assertEquals("1000 \u00b5s", toothGap(view, 3));
        // A further press on the first page keeps it there.
        onEdt(view.nextButton::doClick);
        assertEquals("1 de 2", view.pageLabel.getText());
        onEdt(view.previousButton::doClick);
        assertEquals("2 de 2", view.pageLabel.getText());
        assertEquals("2000 \u00b5s", toothGap(view, 3));
    }

    @Test
    void whileTheToothLoggerRunsTheChartFollowsTheNewestBlock() throws Exception {
        frame.loggedNames.clear();
        frame.loggedNames.add(toothBlock(1000));
        // Paired with polling in the lines below, this status lets the screen follow new blocks.
        frame.status = "Executando";
        try {
            LogViewPanel view = openToothLogger();
            assertEquals("1 de 1", view.pageLabel.getText());
            frame.loggedNames.add(toothBlock(1500));
            // Gives the screen time to react, to show that the 1500 block alone moves nothing.
            Thread.sleep(600);
            assertEquals("1 de 1", view.pageLabel.getText(), "not before the ECU confirms the logger");
            frame.polling = true;
            frame.loggedNames.add(toothBlock(2500));
            // Once polling is set, both blocks added since opening count, giving three pages.
            waitFor("the newest block", () -> "3 de 3".equals(view.pageLabel.getText()), 10000);
            assertEquals("2500 \u00b5s", toothGap(view, 3));
        } finally {
            // Restored even on failure, since the frame is shared with the other tests.
            frame.polling = false;
            frame.status = "";
            menu("Caracter\u00edsticas do motor"); // leaving the screen stops its threads
        }
    }

    // ---- helpers ----

    /** A realtime frame as the ECU sends it: rpm and map little-endian words, tps, lambda and its target bytes. */
    static int[] realtimeFrame(int rpm, int map, int tps) {
        int[] f = new int[116];
        // Low byte first: rpm 3000 is 0x0BB8, so f[0] is 184 and f[1] is 11.
        f[0] = rpm & 0xff;
        f[1] = rpm >> 8;
        f[2] = map & 0xff;
        f[3] = map >> 8;
        f[4] = tps;
        f[11] = rpm > 0 ? 85 : 100; // lambda 1.00 stopped, 0.85 running
        f[40] = rpm > 0 ? 100 : 85; // lambda alvo the other way round
        return f;
    }

    /** 127 gaps of a 60-2 wheel, four bytes each, most significant first; the long gap triples. */
    static int[] toothBlock(int gap) {
        // 127 gaps of four bytes each make 508 values.
        int[] b = new int[508];
        for (int i = 0; i < 127; i++) {
            // Gaps 57 and 115 are the long ones, one per 58-gap turn of the wheel.
            int g = i % 58 == 57 ? 3 * gap : gap;
            // Shift 24, 16, 8, 0 takes the bytes most significant first: gap 1000 becomes 0, 0, 3,
            // 232.
            for (int k = 0; k < 4; k++) b[i * 4 + k] = (g >> (8 * (3 - k))) & 0xff;
        }
        return b;
    }

    static String toothGap(LogViewPanel view, int row) {
        // The row is formatted with the toothGap descriptor, giving text such as "2000 µs".
        return ValueConverter.formatScalarValue((int[]) view.rows.get(row), PropertiesM.getToothLogValues("toothGap"));
    }

    /** Logs the frames as the logger does: switched on, samples collected, switched off. */
    static Path writeLog(List<int[]> frames, List<Long> times) throws Exception {
        // The file is created only to get a unique name and then deleted, so its reappearance
        // shows the logger wrote it.
        Path p = Files.createTempFile("h15-", ".rtpl");
        Files.delete(p);
        files.add(p);
        JLabel stopButton = header(frame, "Parar logger.");
        setField(frame, app.ui.MainFrame.class, "logPath", p);
        // Waiting for the stop button confirms the logger is running before samples are added.
        frame.loggerState = "ativado";
        waitFor("the logger to start", stopButton::isEnabled, 10000);
        frame.loggedValues.addAll(frames);
        frame.loggedTimes.addAll(times);
        // The wait needs both the stop button off and the file present, so the file is written
        // before it is read.
        frame.loggerState = "desativado";
        waitFor("the log to be written", () -> !stopButton.isEnabled() && Files.exists(p), 10000);
        return p;
    }

    static LogChartPanel openLog(Path file) throws Exception {
        open(file);
        LogChartPanel tab = find(viewer, LogChartPanel.class);
        // Four channels mark that the chart is laid out with the default set.
        waitFor("the chart's layout", () -> tab.chart.channels.size() == 4, 10000);
        return tab;
    }

    /** Picks the file in the viewer's open dialog and waits for the loading dialog to close. */
    static void open(Path file) throws Exception {
        // Windows are compared by identity, so only a loading dialog opened by this call counts.
        Set<Window> before = Collections.newSetFromMap(new IdentityHashMap<>());
        Collections.addAll(before, Window.getWindows());
        clickLater(header(viewer, "Abrir arquivo."));
        JFileChooser chooser = waitForShowing(JFileChooser.class, c -> true);
        onEdt(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        // Returns null until a new "Aguarde..." dialog is found that is no longer displayable,
        // meaning it has been disposed.
        waitFor("the loading to end", () -> {
            for (Window w : Window.getWindows())
                if (!before.contains(w) && w instanceof JDialog && "Aguarde...".equals(((JDialog) w).getTitle())
                        && !w.isDisplayable()) return true;
            return null;
        }, 10000);
        // Flushes what the event thread still has queued from the loading, such as adding the tab.
        onEdt(() -> { });
    }

    static LogViewPanel openToothLogger() throws Exception {
        menu("Logger do Sinal de RPM");
        // The logger screen is built after the menu press, so it is waited for before use.
        LogViewPanel view = waitFor("the logger screen", () -> find(frame, LogViewPanel.class), 10000);
        waitFor("the tooth chart's layout", () -> view.chart.channelNames.size() == 1, 10000);
        return view;
    }

    static void menu(String text) throws Exception {
        pressLater(menuItem(frame, text));
    }

    /** Right-clicks the chart, picks the popup item, and returns the selection dialog it opens. */
    static JDialog popupChoice(ChartPanel chart, String item) throws Exception {
        // A right-button click at a fixed point opens the chart's popup menu.
        onEdt(() -> chart.dispatchEvent(click(chart, 100, 100, MouseEvent.BUTTON3)));
        JMenuItem popupItem = waitForShowing(JMenuItem.class, m -> item.equals(m.getText()));
        // The item is pressed with invokeLater and not waited on, so this thread can go on to wait
        // for the dialog it opens.
        SwingUtilities.invokeLater(popupItem::doClick);
        return waitForShowing(JDialog.class, d -> "Selecione uma op\u00e7\u00e3o".equals(d.getTitle()));
    }

    static void press(JDialog dialog, String text) throws Exception {
        JButton b = button(dialog, text);
        onEdt(() -> b.doClick());
        // A second, empty pass lets events queued by the click run before the caller checks the
        // results.
        onEdt(() -> { });
    }

    static void type(JTextField field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            // A key release follows the new text so that key listeners on the search field
            // refilter the list.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_A, 'a'));
        });
    }

    static void key(Component c, int code) throws Exception {
        onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
                KeyEvent.CHAR_UNDEFINED)));
    }

    static MouseEvent click(Component c, int x, int y, int button) {
        // The modifier mask matches the button, as in a real click.
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        return new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mask, x, y, 1, false, button);
    }

    static List<Object> items(JList list) {
        List<Object> r = new ArrayList<>();
        // Reads the model as it is now, so the result reflects the current search filter.
        for (int i = 0; i < list.getModel().getSize(); i++) r.add(list.getModel().getElementAt(i));
        return r;
    }

    static List<Integer> boxed(int[] a) {
        List<Integer> r = new ArrayList<>();
        for (int v : a) r.add(v);
        return r;
    }

    /** The legend box: as wide as the widest name plus the widest value, one line per channel. */
    static void assertLegend(LegendOverlay legend, String... values) throws Exception {
        String[] names = {"TPS", "RPM", "MAP", "Sonda O2"};
        // Measured with a bold 12 font of the legend's own font name, as the expected widths
        // assume.
        FontMetrics fm = legend.getFontMetrics(new Font(legend.getFont().getFontName(), Font.BOLD, 12));
        int nameWidth = 0, valueWidth = 0;
        for (String n : names) nameWidth = Math.max(nameWidth, fm.stringWidth(n));
        for (String v : values) valueWidth = Math.max(valueWidth, fm.stringWidth(v));
        BufferedImage img = paint(legend);
        int right = 0, bottom = 0;
        // The last dark pixel on the top row and on the left column mark the box's right and
        // bottom border.
        for (int x = 0; x < img.getWidth(); x++) if (dark(img.getRGB(x, 0))) right = x;
        for (int y = 0; y < img.getHeight(); y++) if (dark(img.getRGB(0, y))) bottom = y;
        // Expected width is widest name plus widest value, plus 2, plus one space.
        assertEquals(nameWidth + valueWidth + 2 + fm.stringWidth(" "), right, 1);
        // Four lines of 14 pixels plus 2 give a bottom at 58.
        assertEquals(4 * 14 + 2, bottom, 1);
    }

    static boolean dark(int rgb) {
        // Requires an alpha above 100, so transparent pixels of the ARGB image never count as
        // dark.
        return ((rgb >> 16) & 0xff) < 100 && ((rgb >> 8) & 0xff) < 100 && (rgb & 0xff) < 100 && (rgb >>> 24) > 100;
    }

    static BufferedImage paint(Component c) throws Exception {
        BufferedImage[] img = new BufferedImage[1];
        onEdt(() -> {
            // At least 1×1, since a BufferedImage cannot have a zero width or height.
            img[0] = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_ARGB);
            c.paint(img[0].getGraphics());
        });
        return img[0];
    }

    /** The first x where the rpm line (red) is at the chart's top, y 30. */
    static int rise(BufferedImage img) {
        // Columns are scanned left to right over rows 28 to 32 for exact pure red, so the first
        // hit is the leftmost point of the top line.
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 28; y <= 32; y++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) return x;
        // -1 when no pixel of the line is found in that band.
        return -1;
    }

    static int count(BufferedImage img, int rgb) {
        // Counts pixels of exactly this colour, with alpha masked off.
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }
}
