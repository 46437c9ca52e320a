package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.bluetooth.EngineSpecPanel;
import app.table.ValueConverter;
import footer.DataPanel;
import loadScreen.LoadProjectFrame;
import menu.MenuItem;
import resources.PropertiesM;
import widgets.CalibrationMap;

/**
 * The main window's own jobs, started as the user starts the program (LoadProjectFrame.main with a
 * project) and driven through its header labels, gauge strip, side menu and dialogs.
 */
class MainWindowTest {

    @TempDir
    Path dir;

    private final List<MainFrame> opened = new ArrayList<>();

    @AfterEach
    void closeWindows() throws Exception {
        for (MainFrame f : opened) {
            EventQueue.invokeAndWait(f::dispose);
        }
    }

    @Test
    void startShowsProjectWithFirstScreenGaugesAndMenu() throws Exception {
        MainFrame frame = start(copyExample("exemplo.rtp"));

        String version = PropertiesM.loadProgrammerProperties().getProperty("rtprogrammer.version");
        assertEquals("RTProgrammer v" + version + " - " + frame.projectPath, frame.getTitle());
        assertEquals("menuConfigs1", frame.currentMenu);
        assertNotNull(find(frame, EngineSpecPanel.class, p -> true));
        assertNotNull(find(frame, JLabel.class, l -> l.getText() != null && l.getText().contains("Características do motor")));

        // The strip is built when it first gets its size: one DataPanel per gauge of the file, in
        // order, titled with the gauge label.
        waitForStrip(frame, frame.gaugeNames.size());
        assertEquals(List.of("rpm", "map", "tps", "coolant", "battery", "lambda"), frame.gaugeNames);
        DataPanel first = onEdt(() -> (DataPanel) frame.gaugePanel.getComponent(0));
        assertEquals("rpm", first.getTitle());
        assertEquals("RPM", ((javax.swing.border.TitledBorder) first.getBorder()).getTitle());

        // Greyed as TuningMenus decides for the example: semi-sequential injection on 4 cylinders
        // enables the second bank and disables the per-cylinder trims.
        assertTrue(menuLabel(frame, "Segunda bancada").isEnabled());
        assertFalse(menuLabel(frame, "Ajustes por cilindro").isEnabled());

        // A group shows its items on a press and hides them on the next one.
        MenuItem injection = (MenuItem) menuLabel(frame, "Injeção").getParent();
        MenuItem sub = (MenuItem) menuLabel(frame, "Configurações de injeção").getParent();
        assertFalse(sub.isVisible());
        MenuItem last = (MenuItem) menuLabel(frame, "Ajustes por cilindro").getParent();
        press(injection);
        waitFor(last::isVisible);
        // The group counts as expanded only once its expand task has shown every item.
        Thread.sleep(200);
        press(injection);
        waitFor(() -> !sub.isVisible());
    }

    @Test
    void saveAsAddsRtpAndTheFileReopensWithTheSameValues() throws Exception {
        MainFrame frame = start(copyExample("a.rtp"));
        // Edited through the screen's own spinner, a table cell and the gauge list.
        JSpinner displacement = find(frame, JSpinner.class, s -> Integer.valueOf(1600).equals(s.getValue()));
        EventQueue.invokeAndWait(() -> displacement.setValue(2000));
        frame.page2.getGridValues()[3][4] += 7;
        frame.gaugeNames.remove("tps");

        clickLater(frame.saveAsLabel);
        JFileChooser chooser = waitForShowing(frame, JFileChooser.class, c -> true);
        EventQueue.invokeLater(() -> {
            chooser.setSelectedFile(new File(dir.toFile(), "b"));
            chooser.approveSelection();
        });
        answer(frame, "salvo com sucesso", JOptionPane.OK_OPTION);

        Path saved = dir.resolve("b.rtp");
        waitFor(() -> saved.equals(frame.projectPath));
        assertTrue(frame.getTitle().endsWith(" - " + saved));

        MainFrame reopened = new MainFrame(saved);
        opened.add(reopened);
        assertEquals(frame.gaugeNames, reopened.gaugeNames);
        for (String seg : new String[] {"1", "4", "6", "9", "10", "13"}) {
            assertArrayEquals(frame.pages.getSegment(seg), reopened.pages.getSegment(seg), "segment " + seg);
        }
        CalibrationMap[] written = {frame.page2, frame.page5, frame.page3, frame.page8, frame.page12,
            frame.page13, frame.page14, frame.page15, frame.page6, frame.page7, frame.page20};
        CalibrationMap[] read = {reopened.page2, reopened.page5, reopened.page3, reopened.page8, reopened.page12,
            reopened.page13, reopened.page14, reopened.page15, reopened.page6, reopened.page7, reopened.page20};
        for (int i = 0; i < written.length; i++) {
            assertArrayEquals(written[i].getAllValues(), read[i].getAllValues(), "table " + i);
            assertEquals(written[i].getTypeCode(), read[i].getTypeCode());
            assertEquals(written[i].getBaseIndex(), read[i].getBaseIndex());
        }
        assertEquals(2000, ValueConverter.createSpinnerModel(reopened.pages, "caractmotor", "deslocMotor").getValue());
    }

    @Test
    void openLoadsTheChosenProjectIntoScreenAndGauges() throws Exception {
        Path other = copyExample("outro.rtp");
        MainFrame frame = start(other);
        EventQueue.invokeAndWait(() -> ValueConverter.writeValue(frame.pages, 2400, "caractmotor", "deslocMotor"));
        frame.gaugeNames.remove("map");
        frame.gaugeNames.remove("tps");
        long size = Files.size(other);
        // Salvar writes over the open file, two gauge names (4 chars of 2 bytes each) shorter.
        clickLater(frame.saveLabel);
        waitFor(() -> Files.size(other) == size - 2 * 4 * 2);
        EventQueue.invokeAndWait(frame::dispose);

        MainFrame main = start(copyExample("exemplo.rtp"));
        waitForStrip(main, 6);
        clickLater(main.openLabel);
        JFileChooser chooser = waitForShowing(main, JFileChooser.class, c -> true);
        EventQueue.invokeLater(() -> {
            chooser.setSelectedFile(other.toFile());
            chooser.approveSelection();
        });

        waitFor(() -> other.equals(main.projectPath) && main.getTitle().endsWith(" - " + other));
        waitFor(() -> main.gaugePanel.getComponentCount() == 4);
        assertEquals(List.of("rpm", "coolant", "battery", "lambda"), main.gaugeNames);
        assertEquals(2400, ValueConverter.createSpinnerModel(main.pages, "caractmotor", "deslocMotor").getValue());
        // The open screen is built again on the new project.
        waitFor(() -> find(main, JSpinner.class, s -> Integer.valueOf(2400).equals(s.getValue())) != null);
    }

    @Test
    void closingAsksToSaveOnlyWhenSomethingChanged() throws Exception {
        Path project = copyExample("exemplo.rtp");
        MainFrame frame = start(project);
        JSpinner displacement = find(frame, JSpinner.class, s -> Integer.valueOf(1600).equals(s.getValue()));
        EventQueue.invokeAndWait(() -> displacement.setValue(1800));

        close(frame);
        answer(frame, "Deseja salvar", JOptionPane.YES_OPTION);
        waitFor(() -> !frame.isDisplayable());
        MainFrame again = start(project);
        assertEquals(1800, ValueConverter.createSpinnerModel(again.pages, "caractmotor", "deslocMotor").getValue());

        // Nothing changed since the file was read: the window closes without a question.
        close(again);
        waitFor(() -> !again.isDisplayable());
    }

    @Test
    void gaugeStripRemovesAddsAndRefitsOnResize() throws Exception {
        MainFrame frame = start(copyExample("exemplo.rtp"));
        waitForStrip(frame, 6);

        rightClick(frame, 1);
        JMenuItem remove = waitForShowing(frame, JMenuItem.class, m -> "Remover item".equals(m.getText()));
        EventQueue.invokeAndWait(remove::doClick);
        assertEquals(List.of("rpm", "tps", "coolant", "battery", "lambda"), frame.gaugeNames);
        waitForStrip(frame, 5);

        rightClick(frame, 0);
        JMenuItem add = waitForShowing(frame, JMenuItem.class, m -> "Adicionar item".equals(m.getText()));
        EventQueue.invokeLater(add::doClick);
        JList<?> list = waitForShowing(null, JList.class, MainWindowTest::inPicker);
        EventQueue.invokeAndWait(() -> list.setSelectedValue("Dwell", false));
        JButton ok = waitForShowing(null, JButton.class, b -> inPicker(b) && "Ok".equals(b.getText()));
        EventQueue.invokeAndWait(ok::doClick);
        assertEquals(List.of("dwell", "rpm", "tps", "coolant", "battery", "lambda"), frame.gaugeNames);
        waitFor(() -> frame.gaugePanel.getComponentCount() == 6
                && "dwell".equals(((DataPanel) frame.gaugePanel.getComponent(0)).getTitle()));

        // Resizing the window refits the gauges to the strip's new width.
        int stripBefore = frame.gaugePanel.getWidth();
        EventQueue.invokeAndWait(() -> frame.setSize(frame.getWidth() + 300, frame.getHeight()));
        waitFor(() -> onEdt(() -> frame.gaugePanel.getWidth() == stripBefore + 300
                && frame.gaugePanel.getComponent(0).getPreferredSize().width == (stripBefore + 300 - 7 * 5) / 6));
    }

    private Path copyExample(String name) throws Exception {
        Path p = dir.resolve(name);
        Files.copy(Paths.get("projetos/exemplo.rtp"), p);
        return p;
    }

    /** Starts the program as the user does, on the given project, and returns its window. */
    private MainFrame start(Path project) throws Exception {
        LoadProjectFrame.main(new String[] {project.toString()});
        AtomicReference<MainFrame> found = new AtomicReference<>();
        waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainFrame && f.isShowing() && !opened.contains(f)
                        && project.equals(((MainFrame) f).projectPath)) {
                    found.set((MainFrame) f);
                    return true;
                }
            }
            return false;
        });
        MainFrame frame = found.get();
        opened.add(frame);
        // The test cannot let the JVM exit; the closing listener still runs first.
        EventQueue.invokeAndWait(() -> frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE));
        return frame;
    }

    private static JLabel menuLabel(MainFrame frame, String text) throws Exception {
        return onEdt(() -> {
            for (Component c : frame.menuPanel.getComponents()) {
                if (c instanceof MenuItem && text.equals(((MenuItem) c).textLabel.getText())) {
                    return ((MenuItem) c).textLabel;
                }
            }
            throw new AssertionError("no menu item " + text);
        });
    }

    private static void press(Component c) {
        EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    private static void clickLater(Component c) {
        EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    private static void rightClick(MainFrame frame, int gauge) throws Exception {
        EventQueue.invokeAndWait(() -> {
            Component c = frame.gaugePanel.getComponent(gauge);
            frame.gaugePanel.dispatchEvent(new MouseEvent(frame.gaugePanel, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, c.getX() + c.getWidth() / 2, 37, 1,
                    false, MouseEvent.BUTTON3));
        });
    }

    /** Waits until the strip holds n gauges and they have been laid out. */
    private static void waitForStrip(MainFrame frame, int n) throws Exception {
        waitFor(() -> onEdt(() -> frame.gaugePanel.isValid() && frame.gaugePanel.getComponentCount() == n
                && frame.gaugePanel.getComponent(n - 1).getX() > 0));
    }

    private static void close(MainFrame frame) {
        EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }

    private static boolean inPicker(Component c) {
        Window w = SwingUtilities.getWindowAncestor(c);
        return w instanceof Dialog && "Selecione uma opção".equals(((Dialog) w).getTitle());
    }

    /** Waits for a JOptionPane of the window whose message contains text and answers it with value. */
    private static void answer(Window owner, String text, int value) throws Exception {
        JOptionPane pane = waitForShowing(owner, JOptionPane.class, p -> {
            Object m = p.getMessage();
            String s = m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m);
            return s.contains(text);
        });
        EventQueue.invokeLater(() -> pane.setValue(value));
    }

    /** Waits for a showing component in the window or the windows it owns (any window if null). */
    private static <T extends Component> T waitForShowing(Window owner, Class<T> type, Predicate<T> test)
            throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            found.set(showing(owner, type, test));
            return found.get() != null;
        });
        return found.get();
    }

    private static <T extends Component> T showing(Window owner, Class<T> type, Predicate<T> test) {
        try {
            return onEdt(() -> {
                List<Window> windows = new ArrayList<>();
                if (owner == null) {
                    windows.addAll(List.of(Window.getWindows()));
                } else {
                    windows.add(owner);
                    windows.addAll(List.of(owner.getOwnedWindows()));
                }
                for (Window w : windows) {
                    T t = search(w, type, c -> c.isShowing() && test.test(c));
                    if (t != null) {
                        return t;
                    }
                }
                return null;
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        try {
            return onEdt(() -> search(root, type, test));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = search(child, type, test);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(50);
        }
    }
}
