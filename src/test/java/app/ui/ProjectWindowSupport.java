package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import menu.MenuItem;
import resources.PropertiesM;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;
import widgets.TableGridPanel;

/**
 * What the window tests share. Registered as an extension, it keeps one MainFrame on a copy of the
 * example project for the class, puts the example back before each test and fails a test that
 * left an uncaught exception. Its static methods run on the event thread, wait, find components,
 * fields, menu items and messages, and tell which project bytes a change moved.
 */
public final class ProjectWindowSupport implements BeforeAllCallback, AfterAllCallback, BeforeEachCallback, AfterEachCallback {

    public static final Path EXAMPLE = Paths.get("projetos/exemplo.rtp");
    /** The segments and maps a project holds, in the order snapshot gives them. */
    public static final String[] SEGMENTS = {"1", "4", "6", "9", "10", "13"};
    public static final String[] MAPS = {"page2", "page5", "page3", "page8", "page12", "page13", "page14", "page15", "page6", "page7", "page20"};
    private static final Properties DESCRIPTORS = PropertiesM.loadProgrammerProperties();

    /** The window of the test class, made on the event thread before its first test. */
    public MainFrame frame;
    /** What was thrown uncaught since the test began. */
    public final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
    private final boolean visible;
    private final boolean eventThreadOnly;
    private Path project;
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * visible: the window is shown; eventThreadOnly: only what the event thread throws counts.
     */
    public ProjectWindowSupport(boolean visible, boolean eventThreadOnly) {
        this.visible = visible;
        this.eventThreadOnly = eventThreadOnly;
    }

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        project = copyExample(Files.createTempFile("window-", ".rtp"));
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (!eventThreadOnly || EventQueue.isDispatchThread()) {
                uncaught.add(e);
            }
        });
        frame = callOnEdt(() -> {
            MainFrame f = new MainFrame(project);
            f.setVisible(visible);
            return f;
        });
    }

    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        copyExample(project);
        onEdt(() -> {
            frame.loadProject();
            TuningMenus.refreshMenuStates(frame);
        });
        uncaught.clear();
    }

    @Override
    public void afterEach(ExtensionContext context) {
        assertTrue(uncaught.isEmpty(), () -> "uncaught exceptions: " + uncaught);
    }

    @Override
    public void afterAll(ExtensionContext context) throws Exception {
        onEdt(frame::dispose);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        Files.deleteIfExists(project);
    }

    /** Writes the example project over target and returns target. */
    public static Path copyExample(Path target) throws java.io.IOException {
        Files.copy(EXAMPLE, target, StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    // ---------------------------------------------------------------- the event thread and waiting

    public interface EdtAction {
        void run() throws Exception;
    }

    public interface EdtTask<T> {
        T call() throws Exception;
    }

    /** Runs the action on the event thread and waits for it; what it throws is thrown here. */
    public static void onEdt(EdtAction action) {
        callOnEdt(() -> {
            action.run();
            return null;
        });
    }

    /** Runs the task on the event thread, waits for it and returns its result. */
    public static <T> T callOnEdt(EdtTask<T> task) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Runnable run = () -> {
            try {
                result.set(task.call());
            } catch (Throwable t) {
                failure.set(t);
            }
        };
        if (EventQueue.isDispatchThread()) {
            run.run();
        } else {
            try {
                EventQueue.invokeAndWait(run);
            } catch (InterruptedException | InvocationTargetException e) {
                throw new AssertionError(e);
            }
        }
        Throwable t = failure.get();
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t != null) {
            throw new AssertionError("exception on the event thread", t);
        }
        return result.get();
    }

    /** Asks the condition on this thread every 20 ms until it holds; fails after millis. */
    public static void waitUntil(String what, BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited " + millis + " ms for: " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Asks the probe on the event thread every 20 ms until it gives something other than null or
     * false, and returns that; fails after millis.
     */
    public static <T> T waitFor(String what, EdtTask<T> probe, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        T found = callOnEdt(probe);
        while (found == null || Boolean.FALSE.equals(found)) {
            if (System.currentTimeMillis() > end) {
                fail("waited " + millis + " ms for: " + what);
            }
            Thread.sleep(20);
            found = callOnEdt(probe);
        }
        return found;
    }

    // ---------------------------------------------------------------- finding components and fields

    /** The components of the type under root, root itself first, in depth-first order. */
    public static <T extends Component> List<T> findAll(Component root, Class<T> type, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(findAll(c, type, test));
            }
        }
        return found;
    }

    public static <T extends Component> List<T> findAll(Component root, Class<T> type) {
        return findAll(root, type, c -> true);
    }

    /** The first component of the type under root that passes the test, or null. */
    public static <T extends Component> T find(Component root, Class<T> type, Predicate<? super T> test) {
        List<T> all = findAll(root, type, test);
        return all.isEmpty() ? null : all.get(0);
    }

    public static <T extends Component> T find(Component root, Class<T> type) {
        return find(root, type, c -> true);
    }

    /** The first showing component of the type, in any showing window (a window itself counts), or null. */
    public static <T extends Component> T findShowing(Class<T> type, Predicate<? super T> test) {
        for (Window w : Window.getWindows()) {
            T found = w.isShowing() ? find(w, type, (T c) -> c.isShowing() && test.test(c)) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits up to 10 s for findShowing to find one. */
    public static <T extends Component> T waitForShowing(Class<T> type, Predicate<? super T> test) throws InterruptedException {
        return waitFor(type.getSimpleName() + " on screen", () -> findShowing(type, test), 10000);
    }

    /** The field's value, looked up in type and its superclasses. */
    public static Object field(Object owner, Class<?> type, String name) {
        try {
            return declared(type, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void setField(Object owner, Class<?> type, String name, Object value) {
        try {
            declared(type, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declared(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + type.getName());
    }

    /** A screen's control, by the name of its field. */
    public static Component field(JPanel screen, String name) {
        Object value = field(screen, screen.getClass(), name);
        assertNotNull(value, name);
        return (Component) value;
    }

    // ---------------------------------------------------------------- the window's controls

    /** The first button with this text under root. */
    public static JButton button(Component root, String text) {
        JButton b = find(root, JButton.class, x -> text.equals(x.getText()));
        assertNotNull(b, "button " + text);
        return b;
    }

    /** The one header label with this tool tip. */
    public static JLabel header(Container root, String toolTip) {
        List<JLabel> all = callOnEdt(() -> findAll(root, JLabel.class, l -> toolTip.equals(l.getToolTipText())));
        assertEquals(1, all.size(), toolTip);
        return all.get(0);
    }

    /** The side menu item with this text. */
    public static MenuItem menuItem(MainFrame frame, String text) {
        MenuItem item = callOnEdt(() -> find(frame.menuPanel, MenuItem.class, m -> text.equals(m.textLabel.getText())));
        assertNotNull(item, "menu item " + text);
        return item;
    }

    /** Whether the side menu item of this name is enabled (its text is not greyed). */
    public static boolean menuEnabled(MainFrame frame, String name) {
        MenuItem item = callOnEdt(() -> find(frame.menuPanel, MenuItem.class, m -> name.equals(m.getName())));
        assertNotNull(item, "menu item named " + name);
        return item.textLabel.isEnabled();
    }

    /** A left click at (5, 5), dispatched later on the event thread: it may open a modal dialog. */
    public static void clickLater(Component c) {
        EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** A left press at (5, 5), as the side menu items take it, dispatched later on the event thread. */
    public static void pressLater(Component c) {
        EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** Hands a mouse press (or click) straight to the component's listeners, on the event thread. */
    public static void mouse(Component c, int id, int x, int y, int clicks) {
        onEdt(() -> {
            MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false);
            for (MouseListener l : c.getMouseListeners()) {
                if (id == MouseEvent.MOUSE_PRESSED) {
                    l.mousePressed(e);
                } else {
                    l.mouseClicked(e);
                }
            }
        });
    }

    /**
     * Hands a key press straight to the component's listeners, on the event thread: a dispatched
     * key event may wait for a pending focus change.
     */
    public static void pressKey(Component c, int code, char ch) {
        onEdt(() -> {
            KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch);
            for (KeyListener l : c.getKeyListeners()) {
                l.keyPressed(e);
            }
        });
    }

    // ---------------------------------------------------------------- messages

    /** A message's text: the string, or the labels' texts of a message component. */
    private static String messageOf(JOptionPane pane) {
        Object message = pane.getMessage();
        if (!(message instanceof Component)) {
            return String.valueOf(message);
        }
        StringBuilder s = new StringBuilder();
        for (JLabel l : findAll((Component) message, JLabel.class)) {
            s.append(l.getText());
        }
        return s.toString();
    }

    /** The option pane on screen whose message holds part, or null. */
    public static JOptionPane optionPane(String part) {
        return callOnEdt(() -> findShowing(JOptionPane.class, p -> messageOf(p).contains(part)));
    }

    /**
     * Waits up to 30 s for a message holding part, presses its button at index (0 is Ok or Sim),
     * waits for it to close and returns its text.
     */
    public static String answer(String part, int button) throws InterruptedException {
        JOptionPane pane = waitFor("a message with: " + part, () -> optionPane(part), 30000);
        String message = callOnEdt(() -> messageOf(pane));
        JButton b = callOnEdt(() -> findAll(pane, JButton.class).get(button));
        EventQueue.invokeLater(b::doClick);
        waitFor("the message to close", () -> !pane.isShowing(), 5000);
        return message;
    }

    // ---------------------------------------------------------------- the project's bytes

    public static CalibrationMap map(MainFrame frame, String name) {
        return (CalibrationMap) field(frame, MainFrame.class, name);
    }

    /** The segments' bytes, then the maps' values. */
    public static int[][] snapshot(MainFrame frame) {
        int[][] s = new int[SEGMENTS.length + MAPS.length][];
        for (int i = 0; i < SEGMENTS.length; i++) {
            s[i] = frame.pages.getSegment(SEGMENTS[i]).clone();
        }
        for (int i = 0; i < MAPS.length; i++) {
            s[SEGMENTS.length + i] = map(frame, MAPS[i]).getAllValues();
        }
        return s;
    }

    /** Every changed bit must lie in one of the keys (descriptor or map); the first must change. */
    public static void assertOnlyChanged(int[][] before, int[][] after, String[] keys, String what) {
        boolean firstChanged = false;
        for (int i = 0; i < before.length; i++) {
            for (int j = 0; j < before[i].length; j++) {
                int bits = before[i][j] ^ after[i][j];
                if (bits == 0) {
                    continue;
                }
                boolean owned = false;
                for (int k = 0; k < keys.length; k++) {
                    if (owns(keys[k], i, j, bits)) {
                        owned = true;
                        firstChanged |= k == 0;
                    }
                }
                if (!owned) {
                    String where = i < SEGMENTS.length ? "segment " + SEGMENTS[i] + " byte " + j : MAPS[i - SEGMENTS.length] + "[" + j + "]";
                    fail(what + " changed " + where + " (" + before[i][j] + " -> " + after[i][j] + ") outside " + Arrays.toString(keys));
                }
            }
        }
        if (keys.length > 0) {
            assertTrue(firstChanged, what + " did not change " + keys[0]);
        }
    }

    /** Whether a descriptor (tab.key of rtprogrammer.properties) or map name covers these bits. */
    private static boolean owns(String key, int area, int offset, int bits) {
        if (area >= SEGMENTS.length) {
            return key.equals(MAPS[area - SEGMENTS.length]);
        }
        String value = DESCRIPTORS.getProperty(key);
        if (value == null) {
            return false;
        }
        String[] d = value.split(";");
        if (!d[1].equals(SEGMENTS[area])) {
            return false;
        }
        int start = Integer.parseInt(d[3]);
        if ("combobox".equals(d[0])) {
            String[] range = d[4].split(":");
            int mask = ((1 << (Integer.parseInt(range[1]) + 1)) - 1) & ~((1 << Integer.parseInt(range[0])) - 1);
            return offset == start && (bits & ~mask) == 0;
        }
        int length;
        if ("array".equals(d[0])) {
            length = Integer.parseInt(d[4]) * ("8".equals(d[2]) ? 1 : 2);
        } else {
            length = "U8".equals(d[2]) || "S8".equals(d[2]) || "8".equals(d[2]) ? 1 : 2;
        }
        return offset >= start && offset < start + length;
    }

    /** What a control shows: spinner value, combo item, field text, curve or table cells. */
    public static String shown(Component c) {
        return callOnEdt(() -> {
            if (c instanceof JSpinner) {
                return String.valueOf(((JSpinner) c).getValue());
            }
            if (c instanceof JComboBox) {
                return String.valueOf(((JComboBox<?>) c).getSelectedItem());
            }
            if (c instanceof JTextField) {
                return ((JTextField) c).getText();
            }
            if (c instanceof TableGridPanel) {
                return Arrays.toString((String[]) field(c, TableGridPanel.class, "yValues"));
            }
            return Arrays.deepToString(((CalibrationMap) field(c, TableEditorPanel.class, "model")).getGridValues());
        });
    }
}
