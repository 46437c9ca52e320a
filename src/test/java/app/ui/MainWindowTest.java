/*
 * Starts the program through LoadProjectFrame.main on a copy of the example project in a temp
 * folder, finds the resulting MainFrame among Frame.getFrames, and checks the window's jobs. These
 * are the title and first screen, menu greying and folding, the Save, Save As and Open round
 * trips, the save question on close, and the gauge strip's context menu and refit on resize. Each
 * window that start finds is added to opened; start skips windows already in that list, and
 * closeWindows disposes them after each test. The waits poll through ProjectWindowSupport because
 * parts such as the gauge strip are built only after the window is shown.
 */
package app.ui;

import static app.ui.ProjectWindowSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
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

    /**
     * The windows this test started or built; cleared implicitly, since JUnit creates a new
     * instance per test.
     */
    private final List<MainFrame> opened = new ArrayList<>();

    @AfterEach
    void closeWindows() throws Exception {
        for (MainFrame f : opened) {
            // Disposed on the EDT; a window that is already disposed is disposed again harmlessly.
            EventQueue.invokeAndWait(f::dispose);
        }
    }

    @Test
    void startShowsProjectWithFirstScreenGaugesAndMenu() throws Exception {
        MainFrame frame = start(copyExample(dir.resolve("exemplo.rtp")));

        // The title is built from the programmer's version property and the project path.
        String version = PropertiesM.loadProgrammerProperties().getProperty("rtprogrammer.version");
        assertEquals("RTProgrammer v" + version + " - " + frame.projectPath, frame.getTitle());
        assertEquals("menuConfigs1", frame.currentMenu);
        assertNotNull(callOnEdt(() -> find(frame, EngineSpecPanel.class)));
        assertNotNull(callOnEdt(() -> find(frame, JLabel.class, l -> l.getText() != null && l.getText().contains("Características do motor"))));

        // The strip is built when it first gets its size: one DataPanel per gauge of the file, in
        // order, titled with the gauge label.
        waitForStrip(frame, frame.gaugeNames.size());
        // The example file lists these six gauges, in this order.
        assertEquals(List.of("rpm", "map", "tps", "coolant", "battery", "lambda"), frame.gaugeNames);
        DataPanel first = callOnEdt(() -> (DataPanel) frame.gaugePanel.getComponent(0));
        assertEquals("rpm", first.getTitle());
        // The border shows the gauge label, which differs from the name used as the title.
        assertEquals("RPM", ((javax.swing.border.TitledBorder) first.getBorder()).getTitle());

        // Greyed as TuningMenus decides for the example: semi-sequential injection on 4 cylinders
        // enables the second bank and disables the per-cylinder trims.
        assertTrue(menuItem(frame, "Segunda bancada").textLabel.isEnabled());
        assertFalse(menuItem(frame, "Ajustes por cilindro").textLabel.isEnabled());

        // A group shows its items on a press and hides them on the next one.
        MenuItem injection = menuItem(frame, "Injeção");
        MenuItem sub = menuItem(frame, "Configurações de injeção");
        assertFalse(sub.isVisible());
        MenuItem last = menuItem(frame, "Ajustes por cilindro");
        // The press runs later on the EDT; the items appear while the group's expand task runs.
        pressLater(injection);
        waitFor("the group's items shown", last::isVisible, 10000);
        // The group counts as expanded only once its expand task has shown every item.
        Thread.sleep(200);
        pressLater(injection);
        waitFor("the group's items hidden", () -> !sub.isVisible(), 10000);
    }

    @Test
    void saveAsAddsRtpAndTheFileReopensWithTheSameValues() throws Exception {
        MainFrame frame = start(copyExample(dir.resolve("a.rtp")));
        // Edited through the screen's own spinner, a table cell and the gauge list.
        JSpinner displacement = callOnEdt(() -> find(frame, JSpinner.class, s -> Integer.valueOf(1600).equals(s.getValue())));
        EventQueue.invokeAndWait(() -> displacement.setValue(2000));
        // The grid array is edited in place, so the save must write this very array.
        frame.page2.getGridValues()[3][4] += 7;
        frame.gaugeNames.remove("tps");

        // Save As opens a chooser; the name "b" has no extension, and the path below expects
        // ".rtp" added.
        clickLater(frame.saveAsLabel);
        JFileChooser chooser = waitForShowing(JFileChooser.class, c -> true);
        EventQueue.invokeLater(() -> {
            chooser.setSelectedFile(new File(dir.toFile(), "b"));
            chooser.approveSelection();
        });
        answer("salvo com sucesso", 0);

        Path saved = dir.resolve("b.rtp");
        waitFor("the new path", () -> saved.equals(frame.projectPath), 10000);
        assertTrue(frame.getTitle().endsWith(" - " + saved));

        // Built directly from the saved file so its data can be compared with the first window's.
        MainFrame reopened = new MainFrame(saved);
        opened.add(reopened);
        assertEquals(frame.gaugeNames, reopened.gaugeNames);
        for (String seg : new String[] {"1", "4", "6", "9", "10", "13"}) {
            assertArrayEquals(frame.pages.getSegment(seg), reopened.pages.getSegment(seg), "segment " + seg);
        }
        // The two arrays pair the same tables by index, so the order must match.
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
        Path other = copyExample(dir.resolve("outro.rtp"));
        MainFrame frame = start(other);
        // Written into the pages directly, bypassing the screen, on the EDT.
        EventQueue.invokeAndWait(() -> ValueConverter.writeValue(frame.pages, 2400, "caractmotor", "deslocMotor"));
        frame.gaugeNames.remove("map");
        frame.gaugeNames.remove("tps");
        long size = Files.size(other);
        // Salvar writes over the open file, two gauge names (4 chars of 2 bytes each) shorter.
        clickLater(frame.saveLabel);
        // The file must shrink by exactly 2 × 4 × 2 = 16 bytes, which shows the save finished and
        // dropped both names.
        waitFor("the file saved", () -> Files.size(other) == size - 2 * 4 * 2, 10000);
        EventQueue.invokeAndWait(frame::dispose);

        MainFrame main = start(copyExample(dir.resolve("exemplo.rtp")));
        // The new window's strip is fully built before Open replaces the project.
        waitForStrip(main, 6);
        clickLater(main.openLabel);
        JFileChooser chooser = waitForShowing(JFileChooser.class, c -> true);
        EventQueue.invokeLater(() -> {
            chooser.setSelectedFile(other.toFile());
            chooser.approveSelection();
        });

        waitFor("the other project", () -> other.equals(main.projectPath) && main.getTitle().endsWith(" - " + other), 10000);
        // Four gauges remain after the two were removed in the saved file.
        waitFor("its gauges", () -> main.gaugePanel.getComponentCount() == 4, 10000);
        assertEquals(List.of("rpm", "coolant", "battery", "lambda"), main.gaugeNames);
        assertEquals(2400, ValueConverter.createSpinnerModel(main.pages, "caractmotor", "deslocMotor").getValue());
        // The open screen is built again on the new project.
        waitFor("its displacement on screen", () -> find(main, JSpinner.class, s -> Integer.valueOf(2400).equals(s.getValue())), 10000);

        // A file that is no project is refused with a message, and the open project stays.
        Path notes = Files.writeString(dir.resolve("notas.txt"), "isto n\u00e3o \u00e9 um projeto");
        clickLater(main.openLabel);
        JFileChooser again = waitForShowing(JFileChooser.class, c -> true);
        EventQueue.invokeLater(() -> {
            again.setSelectedFile(notes.toFile());
            again.approveSelection();
        });
        assertEquals("N\u00e3o foi poss\u00edvel abrir o arquivo.", answer("abrir o arquivo", 0));
        // The rejected open leaves the path and gauges of the previously loaded project.
        assertEquals(other, main.projectPath);
        assertEquals(List.of("rpm", "coolant", "battery", "lambda"), main.gaugeNames);
    }

    @Test
    void closingAsksToSaveOnlyWhenSomethingChanged() throws Exception {
        Path project = copyExample(dir.resolve("exemplo.rtp"));
        MainFrame frame = start(project);
        JSpinner displacement = callOnEdt(() -> find(frame, JSpinner.class, s -> Integer.valueOf(1600).equals(s.getValue())));
        EventQueue.invokeAndWait(() -> displacement.setValue(1800));

        // The close event is posted with invokeLater, so the save question it opens does not block
        // the test thread.
        close(frame);
        // Option 0 saves before closing.
        answer("Deseja salvar", 0);
        waitFor("the window closed", () -> !frame.isDisplayable(), 10000);
        // The same path is started again; the disposed window is in opened, so start picks the new
        // one.
        MainFrame again = start(project);
        assertEquals(1800, ValueConverter.createSpinnerModel(again.pages, "caractmotor", "deslocMotor").getValue());

        // Nothing changed since the file was read: the window closes without a question.
        close(again);
        waitFor("the window closed", () -> !again.isDisplayable(), 10000);
    }

    @Test
    void gaugeStripRemovesAddsAndRefitsOnResize() throws Exception {
        MainFrame frame = start(copyExample(dir.resolve("exemplo.rtp")));
        waitForStrip(frame, 6);

        // Right-clicks the second gauge ("map"), which the removal then takes away.
        rightClick(frame, 1);
        JMenuItem remove = waitForShowing(JMenuItem.class, m -> "Remover item".equals(m.getText()));
        EventQueue.invokeAndWait(remove::doClick);
        assertEquals(List.of("rpm", "tps", "coolant", "battery", "lambda"), frame.gaugeNames);
        waitForStrip(frame, 5);

        rightClick(frame, 0);
        JMenuItem add = waitForShowing(JMenuItem.class, m -> "Adicionar item".equals(m.getText()));
        // Clicked with invokeLater, unlike the removal, so the test thread stays free to drive the
        // picker that the click opens.
        EventQueue.invokeLater(add::doClick);
        JList<?> list = waitForShowing(JList.class, MainWindowTest::inPicker);
        EventQueue.invokeAndWait(() -> list.setSelectedValue("Dwell", false));
        JButton ok = waitForShowing(JButton.class, b -> inPicker(b) && "Ok".equals(b.getText()));
        EventQueue.invokeAndWait(ok::doClick);
        // The new gauge is placed at the index of the gauge that was right-clicked, here 0.
        assertEquals(List.of("dwell", "rpm", "tps", "coolant", "battery", "lambda"), frame.gaugeNames);
        waitFor("the dwell gauge first", () -> frame.gaugePanel.getComponentCount() == 6
                && "dwell".equals(((DataPanel) frame.gaugePanel.getComponent(0)).getTitle()), 10000);

        // Resizing the window refits the gauges to the strip's new width.
        int stripBefore = frame.gaugePanel.getWidth();
        EventQueue.invokeAndWait(() -> frame.setSize(frame.getWidth() + 300, frame.getHeight()));
        // With a strip of 1000 px, the new width is 1300 and each gauge wants (1300 − 35) / 6 =
        // 210 px, using integer division.
        waitFor("the gauges refitted", () -> frame.gaugePanel.getWidth() == stripBefore + 300
                && frame.gaugePanel.getComponent(0).getPreferredSize().width == (stripBefore + 300 - 7 * 5) / 6, 10000);
    }

    /** Starts the program as the user does, on the given project, and returns its window. */
    private MainFrame start(Path project) throws Exception {
        // Starts the program as its main does; the window appears later, so it is polled for.
        LoadProjectFrame.main(new String[] {project.toString()});
        MainFrame frame = waitFor("the program's window", () -> {
            for (Frame f : Frame.getFrames()) {
                // Windows already in opened are skipped, so restarting on the same path finds the
                // new window.
                if (f instanceof MainFrame && f.isShowing() && !opened.contains(f)
                        && project.equals(((MainFrame) f).projectPath)) {
                    return (MainFrame) f;
                }
            }
            return null;
        }, 10000);
        opened.add(frame);
        // The test cannot let the JVM exit; the closing listener still runs first.
        EventQueue.invokeAndWait(() -> frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE));
        return frame;
    }

    private static void rightClick(MainFrame frame, int gauge) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // A late resize of the window builds the strip again; lay it out as the next paint would.
            frame.gaugePanel.validate();
            Component c = frame.gaugePanel.getComponent(gauge);
            // The right click lands at the centre of the chosen gauge, at a fixed height of 37 px
            // within the strip.
            frame.gaugePanel.dispatchEvent(new MouseEvent(frame.gaugePanel, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, c.getX() + c.getWidth() / 2, 37, 1,
                    false, MouseEvent.BUTTON3));
        });
    }

    /** Waits until the strip holds n gauges and they have been laid out. */
    private static void waitForStrip(MainFrame frame, int n) throws Exception {
        // A last gauge with X > 0 shows the layout has placed the gauges and they are not all
        // still at 0.
        waitFor("the strip of " + n + " gauges", () -> frame.gaugePanel.isValid() && frame.gaugePanel.getComponentCount() == n
                && frame.gaugePanel.getComponent(n - 1).getX() > 0, 10000);
    }

    private static void close(MainFrame frame) {
        EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }

    private static boolean inPicker(Component c) {
        Window w = SwingUtilities.getWindowAncestor(c);
        // The gauge picker is recognised by its dialog title.
        return w instanceof Dialog && "Selecione uma opção".equals(((Dialog) w).getTitle());
    }
}
