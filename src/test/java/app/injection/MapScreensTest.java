package app.injection;

import static app.ui.ProjectWindowSupport.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.jogamp.opengl.awt.GLCanvas;

import app.plot.SurfacePanel;
import app.ui.MainFrame;
import app.ui.ProjectWindowSupport;
import widgets.AutoFillTextField;
import widgets.CalibrationMap;
import widgets.TableEditorPanel;

/**
 * The Mapas screens opened from MainFrame on a copy of the example project: each map's table and
 * 3D surface, the editor's keys, dialogs and axis headers, the generate dialogs, saving, and the
 * live cursor fed from MainFrame's realtime frame.
 */
class MapScreensTest
{
	@RegisterExtension
	static final ProjectWindowSupport window = new ProjectWindowSupport(true, false);
	private static MainFrame frame;

	@BeforeAll
	static void startProgram() throws Exception
	{
		frame = window.frame;
		// The map menus wait for this: GLProfile's start must end.
		waitUntil("GLProfile.initSingleton to finish", () -> !frame.starting, 20000);
	}

	// ---------------------------------------------------------------- one test per map screen

	/**
	 * Mapa de injeção: a dragged selection raised with '=', then "Gerar Mapa" with the values
	 * typed; the surface is drawn and redrawn after generation, and the project saves the map.
	 */
	@Test
	void injectionMap() throws Exception
	{
		InjectionMapPanel screen = open("menuMapas1", InjectionMapPanel.class);
		assertSame(frame.page2, screen.mapData);
		TableEditorPanel grid = screen.mapGrid;
		int[][] before = copy(frame.page2.getGridValues());
		drag(grid, 0, 0, 1, 1);
		pressKey(grid, KeyEvent.VK_EQUALS, '=');
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				assertEquals(before[r][c] + (r < 2 && c < 2 ? 1 : 0), frame.page2.getGridValues()[r][c]);

		BufferedImage shown = surface(screen);
		generate(screen.planarWrap, d -> {
			spin(d, "rpmLenta", 900);
			spin(d, "rpmMax", 7000);
			spin(d, "pressaoTurboMax", 100);
		});
		assertEquals(9, frame.page2.getColumnValues()[0]);
		assertEquals(70, frame.page2.getColumnValues()[15]);
		assertEquals(100, frame.page2.getRowValues()[15]);
		assertFalse(sameImage(shown, surface(screen)), "the surface did not follow the map");
		savedAndReloaded(f -> f.page2);
	}

	/**
	 * Mapa de ignição: '-' takes one degree off the selected cell, then "Gerar Mapa" asks the
	 * five engine values and fills the map from them; the project saves it.
	 */
	@Test
	void ignitionMap() throws Exception
	{
		IgnitionMapPanel screen = open("menuMapas2", IgnitionMapPanel.class);
		assertSame(frame.page3, screen.data);
		int old = frame.page3.getGridValues()[2][3];
		press(screen.grid, 2, 3);
		pressKey(screen.grid, KeyEvent.VK_MINUS, '-');
		assertEquals(old - 1, frame.page3.getGridValues()[2][3]);

		generate(screen.generateButton, d -> {
			spin(d, "rpmLenta", 800);
			spin(d, "rpmMax", 6500);
			spin(d, "pressaoTurboMax", 0);
			spin(d, "diametroCil", 86);
			spin(d, "taxaCompres", 10.5);
		});
		assertEquals(8, frame.page3.getColumnValues()[0]);
		assertEquals(65, frame.page3.getColumnValues()[15]);
		assertEquals(50, frame.page3.getRowValues()[15]);
		surface(screen);
		savedAndReloaded(f -> f.page3);
	}

	/**
	 * Mapa alvo lambda: a digit key opens the entry dialog, and the typed lambda (with a comma) is
	 * stored times the stoichiometric ratio (segment 1, byte 50 = 147); the project saves it.
	 */
	@Test
	void lambdaTargetMap() throws Exception
	{
		LambdaTargetMapPanel screen = open("menuMapas3", LambdaTargetMapPanel.class);
		assertSame(frame.page5, screen.data);
		press(screen.grid, 0, 0);
		CountDownLatch done = later(() -> pressKey(screen.grid, KeyEvent.VK_0, '0'));
		enter("0,9");
		finished(done);
		assertEquals(132, frame.page5.getGridValues()[0][0]);
		surface(screen);
		savedAndReloaded(f -> f.page5);
	}

	/**
	 * Mapa de injeção - Segunda bancada: an 8x8 table; a double click on the bottom row header
	 * edits the first load value (shown doubled, stored halved); the project saves it.
	 */
	@Test
	void secondBankMap() throws Exception
	{
		SecondBankInjectionPanel screen = open("menuMapas4", SecondBankInjectionPanel.class);
		assertEquals(8, screen.grid.rows);
		assertEquals(8, frame.page8.getGridValues().length);
		int old = frame.page8.getRowValues()[0];
		assertEquals(String.valueOf(old * 2), doubleClickAndEnter(screen.grid, 0, screen.grid.rows - 1, "24"));
		assertEquals(12, frame.page8.getRowValues()[0]);
		surface(screen);
		savedAndReloaded(f -> f.page8);
	}

	/**
	 * Mapa de injeção Secundário: a double click on a column header edits that RPM (stored in
	 * hundreds); opening a project then asks to save the change, and saves it.
	 */
	@Test
	void secondaryInjectionMap() throws Exception
	{
		SecondaryInjectionMapPanel screen = open("menuMapas5", SecondaryInjectionMapPanel.class);
		assertEquals(16, screen.grid.columns);
		int old = frame.page20.getColumnValues()[0];
		assertEquals(String.valueOf(old * 100), doubleClickAndEnter(screen.grid, 1, screen.grid.rows, "600"));
		assertEquals(6, frame.page20.getColumnValues()[0]);
		surface(screen);
		int[] edited = frame.page20.getAllValues();
		CountDownLatch done = later(() -> mouse(header(frame, "Abrir arquivo."), MouseEvent.MOUSE_CLICKED, new Point(5, 5), 1));
		JFileChooser chooser = waitForShowing(JFileChooser.class, c -> true);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(frame.projectPath.toFile());
			chooser.approveSelection();
		});
		assertEquals("Deseja salvar as altera\u00e7\u00f5es realizadas no projeto?", answer("Deseja salvar", 0));
		finished(done);
		assertArrayEquals(edited, frame.page20.getAllValues());
	}

	// ---------------------------------------------------------------- the editor's rules

	/**
	 * Values stay within the map's limits: '=' and '-' stop at them, multiply clamps, and typed
	 * cell or axis values outside them are refused with the code's message, changing nothing.
	 */
	@Test
	void limitsAreKept() throws Exception
	{
		InjectionMapPanel injection = open("menuMapas1", InjectionMapPanel.class);
		TableEditorPanel grid = injection.mapGrid;
		press(grid, 0, 0);
		CountDownLatch done = later(() -> pressKey(grid, KeyEvent.VK_2, '2'));
		enter("255");
		finished(done);
		pressKey(grid, KeyEvent.VK_EQUALS, '=');
		assertEquals(255, frame.page2.getGridValues()[0][0]);

		press(grid, 1, 0);
		int old = frame.page2.getGridValues()[1][0];
		done = later(() -> pressKey(grid, KeyEvent.VK_3, '3'));
		enter("300");
		assertEquals("Insira um valor entre 0 e 255!", answer("Insira", 0));
		finished(done);
		assertEquals(old, frame.page2.getGridValues()[1][0]);

		done = later(() -> pressKey(grid, KeyEvent.VK_M, 'm'));
		enter("Multiplicar", "10");
		finished(done);
		assertEquals(255, frame.page2.getGridValues()[1][0]);

		int column = frame.page2.getColumnValues()[4];
		done = later(() -> doubleClick(grid, 5, grid.rows));
		enter("30000");
		assertEquals("Insira um valor entre 100 e 25500!", answer("Insira", 0));
		finished(done);
		assertEquals(column, frame.page2.getColumnValues()[4]);

		int row = frame.page2.getRowValues()[2];
		done = later(() -> doubleClick(grid, 0, grid.rows - 3));
		enter("600");
		assertEquals("Insira um valor entre 0 e 511!", answer("Insira", 0));
		finished(done);
		assertEquals(row, frame.page2.getRowValues()[2]);

		// Ignition is shown as stored - 40, down to -40.
		IgnitionMapPanel ignition = open("menuMapas2", IgnitionMapPanel.class);
		press(ignition.grid, 0, 0);
		done = later(() -> pressKey(ignition.grid, KeyEvent.VK_4, '4'));
		enter("-39");
		finished(done);
		assertEquals(1, frame.page3.getGridValues()[0][0]);
		pressKey(ignition.grid, KeyEvent.VK_MINUS, '-');
		pressKey(ignition.grid, KeyEvent.VK_MINUS, '-');
		assertEquals(0, frame.page3.getGridValues()[0][0]);
		// A decimal typed into a map of whole numbers is cut toward zero, as the axis entries are.
		setCell(ignition.grid, 0, 0, "-38,5");
		assertEquals(2, frame.page3.getGridValues()[0][0]);
	}

	/**
	 * Model row 0 is the bottom screen row and column 0 the left one: the arrow keys start at the
	 * bottom-left cell and move from there; the row and column headers show the axes in that
	 * order (load doubled, RPM in hundreds, a typed 3550 stored as 35).
	 */
	@Test
	void axisOrder() throws Exception
	{
		InjectionMapPanel screen = open("menuMapas1", InjectionMapPanel.class);
		TableEditorPanel grid = screen.mapGrid;
		int[][] before = copy(frame.page2.getGridValues());
		pressKey(grid, KeyEvent.VK_UP, '\uffff');
		pressKey(grid, KeyEvent.VK_EQUALS, '=');
		assertEquals(before[0][0] + 1, frame.page2.getGridValues()[0][0]);
		pressKey(grid, KeyEvent.VK_UP, '\uffff');
		pressKey(grid, KeyEvent.VK_RIGHT, '\uffff');
		pressKey(grid, KeyEvent.VK_RIGHT, '\uffff');
		pressKey(grid, KeyEvent.VK_EQUALS, '=');
		assertEquals(before[1][2] + 1, frame.page2.getGridValues()[1][2]);
		pressKey(grid, KeyEvent.VK_LEFT, '\uffff');
		pressKey(grid, KeyEvent.VK_DOWN, '\uffff');
		pressKey(grid, KeyEvent.VK_DOWN, '\uffff');
		pressKey(grid, KeyEvent.VK_MINUS, '-');
		assertEquals(before[0][1] - 1, frame.page2.getGridValues()[0][1]);

		assertEquals(String.valueOf(frame.page2.getRowValues()[0] * 2), doubleClickAndEnter(grid, 0, grid.rows - 1, null));
		assertEquals(String.valueOf(frame.page2.getRowValues()[15] * 2), doubleClickAndEnter(grid, 0, 0, null));
		int last = frame.page2.getColumnValues()[15];
		assertEquals(String.valueOf(last * 100), doubleClickAndEnter(grid, 16, grid.rows, "3550"));
		assertEquals(35, frame.page2.getColumnValues()[15]);
	}

	/**
	 * A dragged rectangle is what '=' raises, 'H' fills each row of it linearly between its end
	 * cells and 'V' each column; the ignition map does this in degrees (stored - 40).
	 */
	@Test
	void selectionEdits() throws Exception
	{
		IgnitionMapPanel screen = open("menuMapas2", IgnitionMapPanel.class);
		TableEditorPanel grid = screen.grid;
		int[][] g = frame.page3.getGridValues();
		int[][] before = copy(g);
		drag(grid, 3, 2, 5, 6);
		pressKey(grid, KeyEvent.VK_EQUALS, '=');
		for (int r = 0; r < 16; r++)
			for (int c = 0; c < 16; c++)
				assertEquals(before[r][c] + (r >= 3 && r <= 5 && c >= 2 && c <= 6 ? 1 : 0), g[r][c], "cell " + r + "," + c);

		setCell(grid, 4, 2, "10");
		setCell(grid, 4, 6, "30");
		drag(grid, 4, 2, 4, 6);
		pressKey(grid, KeyEvent.VK_H, 'h');
		assertArrayEquals(new int[] {50, 55, 60, 65, 70}, Arrays.copyOfRange(g[4], 2, 7));

		setCell(grid, 0, 9, "0");
		setCell(grid, 3, 9, "-9");
		drag(grid, 3, 9, 0, 9);
		pressKey(grid, KeyEvent.VK_V, 'v');
		assertArrayEquals(new int[] {40, 37, 34, 31}, new int[] {g[0][9], g[1][9], g[2][9], g[3][9]});
	}

	/**
	 * The generate dialogs refuse values outside their ranges with the code's message and put the
	 * nearest allowed value in place, which the generated map then uses.
	 */
	@Test
	void generateDialogsRefuseOutOfRange() throws Exception
	{
		InjectionMapPanel injection = open("menuMapas1", InjectionMapPanel.class);
		generate(injection.planarWrap, d -> {
			spin(d, "rpmLenta", 1000);
			spin(d, "rpmMax", 7000);
			assertEquals("Insira um valor entre 0 e 400!", refused(d, "pressaoTurboMax", 500));
			assertEquals(400, spinner(d, "pressaoTurboMax").getValue());
			assertEquals("Insira um valor entre 0 e 18000!", refused(d, "rpmMax", 20000));
			assertEquals(18000, spinner(d, "rpmMax").getValue());
		});
		assertEquals(250, frame.page2.getRowValues()[15]);
		assertEquals(180, frame.page2.getColumnValues()[15]);

		IgnitionMapPanel ignition = open("menuMapas2", IgnitionMapPanel.class);
		generate(ignition.generateButton, d -> {
			assertEquals("Insira um valor entre 0 e 18000!", refused(d, "rpmLenta", -5));
			assertEquals(0, spinner(d, "rpmLenta").getValue());
			spin(d, "rpmMax", 6000);
			assertEquals("Insira um valor entre 0 e 1000!", refused(d, "diametroCil", 1200));
			assertEquals("Insira um valor entre 0.0 e 30.0!", refused(d, "taxaCompres", 35.0));
			assertEquals(30.0, spinner(d, "taxaCompres").getValue());
		});
		// Idle 0 lies under the map's 100 RPM minimum, so the first column is 1 (100 RPM).
		assertEquals(1, frame.page3.getColumnValues()[0]);
		assertEquals(60, frame.page3.getColumnValues()[15]);
	}

	/**
	 * While running, the cursor follows RPM and MAP from MainFrame's realtime frame and is held
	 * at the axes' ends when the engine is outside the map.
	 */
	@Test
	void liveCursorFollowsRealtimeFrame() throws Exception
	{
		String status = frame.status;
		frame.status = "Executando";
		try
		{
			InjectionMapPanel screen = open("menuMapas1", InjectionMapPanel.class);
			TableEditorPanel grid = screen.mapGrid;
			realtime(3000, 60);
			waitUntil("the cursor to follow", () -> cursor(grid, "rpmCursor") == 3000 && cursor(grid, "loadCursor") == 60, 3000);
			int rpmMax = frame.page2.getColumnMax() * 100;
			int loadMax = frame.page2.getRowMax() * 2;
			realtime(rpmMax + 2000, loadMax + 100);
			waitUntil("the cursor held at the axes' ends",
					() -> cursor(grid, "rpmCursor") == rpmMax && cursor(grid, "loadCursor") == loadMax, 3000);
		}
		finally
		{
			frame.status = status;
			Arrays.fill(frame.burnSizes, 0);
			EventQueue.invokeAndWait(() -> frame.showMenu("menuConfigs1"));
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Shows the menu's screen the way the Mapas items do and waits for its layout. */
	private static <T extends Container> T open(String menu, Class<T> type) throws Exception
	{
		EventQueue.invokeAndWait(() -> frame.showMenu(menu));
		T screen = find(frame.getContentPane(), type);
		assertNotNull(screen, menu);
		TableEditorPanel grid = find(screen, TableEditorPanel.class);
		waitUntil("the table's layout", () -> grid.isShowing() && grid.getHeight() > grid.rows * 10, 5000);
		assertNotNull(find(screen, SurfacePanel.class), "no surface on " + menu);
		return screen;
	}

	/** Waits until the surface's canvas has drawn and returns what it shows on screen. */
	private static BufferedImage surface(Container screen) throws Exception
	{
		GLCanvas canvas = find(find(screen, SurfacePanel.class), GLCanvas.class);
		waitUntil("an OpenGL context for the surface",
				() -> canvas.isRealized() && canvas.getContext() != null && canvas.getContext().isCreated(), 10000);
		Thread.sleep(400);
		Point at = canvas.getLocationOnScreen();
		BufferedImage image = new Robot().createScreenCapture(new Rectangle(at, canvas.getSize()));
		int colored = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) != 0)
					colored++;
		assertTrue(colored > image.getWidth() * image.getHeight() / 50, "the surface is not drawn");
		return image;
	}

	private static boolean sameImage(BufferedImage a, BufferedImage b)
	{
		if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight())
			return false;
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
		return true;
	}

	/** Clicks the save button, reloads the project file and finds the map as it was. */
	private static void savedAndReloaded(Function<MainFrame, CalibrationMap> map) throws Exception
	{
		int[] edited = map.apply(frame).getAllValues();
		JLabel save = header(frame, "Salvar arquivo.");
		EventQueue.invokeAndWait(() -> mouse(save, MouseEvent.MOUSE_CLICKED, new Point(5, 5), 1));
		EventQueue.invokeAndWait(frame::loadProject);
		assertArrayEquals(edited, map.apply(frame).getAllValues());
	}

	/** Clicks the generate button, fills its dialog and presses Ok. */
	private static void generate(JButton button, DialogFill fill) throws Exception
	{
		CountDownLatch done = later(button::doClick);
		JDialog dialog = dialog("Gerar mapa base");
		fill.fill(dialog);
		JButton ok = button(dialog, "Ok");
		EventQueue.invokeAndWait(ok::doClick);
		finished(done);
	}

	private interface DialogFill
	{
		void fill(JDialog dialog) throws Exception;
	}

	private static JSpinner spinner(JDialog dialog, String name)
	{
		for (JSpinner s : findAll(dialog, JSpinner.class))
			if (name.equals(s.getName()))
				return s;
		fail("no spinner " + name);
		return null;
	}

	private static void spin(JDialog dialog, String name, Object value) throws Exception
	{
		JSpinner s = spinner(dialog, name);
		EventQueue.invokeAndWait(() -> s.setValue(value));
	}

	/** Sets a value the spinner refuses and returns the message shown. */
	private static String refused(JDialog dialog, String name, Object value) throws Exception
	{
		JSpinner s = spinner(dialog, name);
		CountDownLatch done = later(() -> s.setValue(value));
		String message = answer("Insira", 0);
		finished(done);
		return message;
	}

	private static void setCell(TableEditorPanel grid, int row, int col, String text) throws Exception
	{
		press(grid, row, col);
		CountDownLatch done = later(() -> pressKey(grid, KeyEvent.VK_1, '1'));
		enter(text);
		finished(done);
	}

	/**
	 * Double-clicks the screen cell, answers the entry dialog with text (or cancels on null) and
	 * returns the value the dialog showed first.
	 */
	private static String doubleClickAndEnter(TableEditorPanel grid, int screenCol, int screenRow, String text) throws Exception
	{
		CountDownLatch done = later(() -> doubleClick(grid, screenCol, screenRow));
		String shown = enter(text);
		finished(done);
		return shown;
	}

	private static void doubleClick(TableEditorPanel grid, int screenCol, int screenRow)
	{
		Point p = new Point(screenCol * grid.cellWidth + grid.cellWidth / 2, screenRow * grid.cellHeight + grid.cellHeight / 2);
		mouse(grid, MouseEvent.MOUSE_PRESSED, p, 1);
		mouse(grid, MouseEvent.MOUSE_CLICKED, p, 2);
	}

	/** Presses on the data cell of model row and column. */
	private static void press(TableEditorPanel grid, int row, int col) throws Exception
	{
		EventQueue.invokeAndWait(() -> mouse(grid, MouseEvent.MOUSE_PRESSED, at(grid, row, col), 1));
	}

	/** Drags from one model cell to another. */
	private static void drag(TableEditorPanel grid, int row0, int col0, int row1, int col1) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			mouse(grid, MouseEvent.MOUSE_PRESSED, at(grid, row0, col0), 1);
			mouse(grid, MouseEvent.MOUSE_DRAGGED, at(grid, row1, col1), 0);
		});
	}

	private static Point at(TableEditorPanel grid, int row, int col)
	{
		return new Point((col + 1) * grid.cellWidth + grid.cellWidth / 2, (grid.rows - 1 - row) * grid.cellHeight + grid.cellHeight / 2);
	}

	private static void mouse(Component c, int id, Point p, int clicks)
	{
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
				p.x, p.y, clicks, false, MouseEvent.BUTTON1));
	}

	/** Runs the action on the event thread without waiting: it opens a modal dialog. */
	private static CountDownLatch later(Runnable action)
	{
		CountDownLatch done = new CountDownLatch(1);
		EventQueue.invokeLater(() -> {
			try
			{
				action.run();
			}
			catch (Throwable t)
			{
				window.uncaught.add(t);
			}
			finally
			{
				done.countDown();
			}
		});
		return done;
	}

	private static void finished(CountDownLatch done) throws InterruptedException
	{
		assertTrue(done.await(10, TimeUnit.SECONDS), "the action did not finish");
	}

	/**
	 * Answers the "Entrada" (or titled) dialog: waits until its field holds its first text, types text over
	 * it and presses OK (Cancel for null). Returns the first text.
	 */
	private static String enter(String text) throws Exception
	{
		return enter("Entrada", text);
	}

	private static String enter(String title, String text) throws Exception
	{
		JDialog dialog = dialog(title);
		AutoFillTextField field = find(dialog, AutoFillTextField.class);
		waitUntil("the entry field to get its text", () -> field.getHighlighter() != null, 3000);
		String first = field.getText();
		JOptionPane pane = find(dialog, JOptionPane.class);
		List<JButton> buttons = findAll(pane, JButton.class);
		EventQueue.invokeAndWait(() -> {
			if (text != null)
				field.setText(text);
			buttons.get(text != null ? 0 : 1).doClick();
		});
		return first;
	}

	private static JDialog dialog(String title) throws Exception
	{
		return waitForShowing(JDialog.class, d -> title.equals(d.getTitle()));
	}

	/** Puts rpm and MAP in the realtime frame where realtime.rpm and realtime.map read them. */
	private static void realtime(int rpm, int map)
	{
		frame.burnSizes[0] = rpm & 0xff;
		frame.burnSizes[1] = rpm >> 8;
		frame.burnSizes[2] = map & 0xff;
		frame.burnSizes[3] = map >> 8;
	}

	private static int cursor(TableEditorPanel grid, String name)
	{
		return (Integer) field(grid, TableEditorPanel.class, name);
	}

	private static int[][] copy(int[][] grid)
	{
		int[][] c = new int[grid.length][];
		for (int i = 0; i < grid.length; i++)
			c[i] = grid[i].clone();
		return c;
	}
}
