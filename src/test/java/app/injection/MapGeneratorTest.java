/*
 * Each test builds its own memory() and zeroed 16x16 map(), runs one MapGenerator method on them,
 * and then applies the shared checkAxes and checkGrid before its own trend checks. memory() picks
 * MAP through two combo writes and puts 147 at segment "1", byte 50. map() passes the same memory
 * to the CalibrationMap, so the generator and the map work on one EcuMemory.
 */
package app.injection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ecu.EcuMemory;
import app.io.SerialEcu;
import app.table.ValueConverter;
import org.junit.jupiter.api.Test;
import widgets.CalibrationMap;

/**
 * Runs each generator on its dialog's inputs, with MAP as the load source and no connection, and
 * checks the axes and grid it fills.
 */
class MapGeneratorTest
{
	private static EcuMemory memory()
	{
		EcuMemory memory = new EcuMemory(new int[128], new int[128], new int[128], new int[192], new int[192], new int[128]);
		ValueConverter.writeComboValue(memory, "MAP", "configsinjecao", "algoritmoControle");
		ValueConverter.writeComboValue(memory, "MAP", "configsignicao", "fonteCarga");
		// The target test expects this 147 back in its first cell as lambda 1.
		memory.setValue("1", 50, 147);
		return memory;
	}

	private static CalibrationMap map(EcuMemory memory, String typeCode)
	{
		// Axes and grid start at zero, so the checks see only what the generator wrote.
		return new CalibrationMap(new int[16], new int[16], new int[16][16], typeCode, 0, memory);
	}

	/**
	 * Columns run from idle to maximum RPM in hundreds, rows from 20 kPa to atmosphere plus turbo
	 * at half their value, both ascending and within the map's limits.
	 */
	private static void checkAxes(CalibrationMap map, int turbo, int maxRpm, int idleRpm)
	{
		int[] columns = map.getColumnValues();
		int[] rows = map.getRowValues();
		assertEquals(idleRpm / 100, columns[0]);
		assertEquals(maxRpm / 100, columns[15]);
		// 20 kPa is stored halved as 10; with turbo 150 the top row is (100 + 150) / 2 = 125.
		assertEquals(10, rows[0]);
		assertEquals((100 + turbo) / 2, rows[15]);
		for (int i = 1; i < 16; i++)
		{
			assertTrue(columns[i] > columns[i - 1]);
			assertTrue(rows[i] > rows[i - 1]);
		}
		// Axes are scaled back to RPM and kPa before meeting the limits, e.g. column 9 becomes 900
		// RPM.
		assertTrue(columns[0] * 100 >= map.getMinLimit() && columns[15] * 100 <= map.getPeakLimit());
		assertTrue(rows[0] * 2 >= map.getPrimaryOffset() && rows[15] * 2 <= map.getPrimaryLimit());
	}

	/**
	 * Every cell, less the type's display shift, lies within the map's value limits.
	 */
	private static void checkGrid(CalibrationMap map, int shift)
	{
		// Ignition passes shift 40, so a stored 55 is checked against the limits as 15.
		for (int[] row : map.getGridValues())
			for (int value : row)
				assertTrue(value - shift >= map.getSecondaryOffset() && value - shift <= map.getSecondaryLimit());
	}

	@Test
	void baseMapFollowsLoad()
	{
		EcuMemory memory = memory();
		CalibrationMap map = map(memory, "2");
		MapGenerator.generateBaseMap(memory, new SerialEcu(null), map, 150, 7000, 900);
		checkAxes(map, 150, 7000, 900);
		checkGrid(map, 0);
		int[][] grid = map.getGridValues();
		for (int col = 0; col < 16; col++)
		{
			for (int row = 1; row < 16; row++)
				assertTrue(grid[row][col] >= grid[row - 1][col]);
			// With turbo 150 the top row is 250 kPa against 20 kPa at the bottom, so fuel must
			// grow more than fourfold up each column.
			assertTrue(grid[15][col] > 4 * grid[0][col]);
		}
		assertTrue(grid[15][11] > 240);
	}

	@Test
	void ignitionMapLosesAdvanceWithLoadAndCompression()
	{
		EcuMemory memory = memory();
		CalibrationMap low = map(memory, "3");
		MapGenerator.generateIgnitionMap(memory, new SerialEcu(null), low, 100, 7000, 900, 86, 9.5);
		checkAxes(low, 100, 7000, 900);
		checkGrid(low, 40);
		CalibrationMap high = map(memory, "3");
		MapGenerator.generateIgnitionMap(memory, new SerialEcu(null), high, 100, 7000, 900, 92, 11.5);
		checkGrid(high, 40);
		int[][] lowGrid = low.getGridValues();
		int[][] highGrid = high.getGridValues();
		for (int row = 0; row < 16; row++)
			for (int col = 0; col < 16; col++)
			{
				// The larger bore and higher compression of the second map cost advance in every
				// cell.
				assertTrue(highGrid[row][col] < lowGrid[row][col]);
				if (row > 0)
					assertTrue(lowGrid[row][col] <= lowGrid[row - 1][col]);
				if (col > 0)
					assertTrue(lowGrid[row][col] >= lowGrid[row][col - 1]);
			}
		// Advance at full RPM is higher at light load than at full load, and higher than light
		// load at idle.
		assertTrue(lowGrid[0][15] > lowGrid[15][15]);
		assertTrue(lowGrid[0][15] > lowGrid[0][0]);
	}

	@Test
	void targetMapRicherUnderBoost()
	{
		EcuMemory memory = memory();
		CalibrationMap map = map(memory, "5");
		MapGenerator.generateTargetMap(memory, new SerialEcu(null), map, 100, 7000, 900);
		checkAxes(map, 100, 7000, 900);
		checkGrid(map, 0);
		int[][] grid = map.getGridValues();
		// Stored as lambda times 147: 147 is lambda 1.
		assertEquals(147, grid[0][0]);
		for (int row = 1; row < 16; row++)
			assertTrue(grid[row][5] <= grid[row - 1][5]);
		// 0.9 * 147 is 132.3, so the top row of column 5 must be richer than lambda 0.9.
		assertTrue(grid[15][5] < 0.9 * 147);

		CalibrationMap boosted = map(memory, "5");
		MapGenerator.generateTargetMap(memory, new SerialEcu(null), boosted, 250, 7000, 900);
		checkAxes(boosted, 250, 7000, 900);
		// Turbo 250 lifts the top row to (100 + 250) / 2 = 175, or 350 kPa, where the target must
		// be richer still.
		assertTrue(boosted.getGridValues()[15][5] < grid[15][5]);
	}
}
