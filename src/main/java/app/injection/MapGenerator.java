package app.injection;

import app.ecu.EcuMemory;
import app.io.Crc32Util;
import app.io.SerialEcu;
import app.table.ValueConverter;
import widgets.CalibrationMap;

/**
 * Builds a base map from the "Gerar mapa base" dialog inputs. Each generator spreads the RPM axis
 * from idle to maximum RPM and the load axis from vacuum to the turbo pressure (or 0 to 100% TPS),
 * fills the grid, keeps every value within the map's limits and, when the connection is ready,
 * queues the whole map to the ECU. Values are stored as TableEditorPanel shows them: columns in
 * hundreds of RPM, rows at half their display value.
 */
public final class MapGenerator
{
	/**
	 * Bottom of a MAP load axis and the atmosphere the turbo pressure is added to, in kPa. A TPS
	 * axis is read as this same 20..100 kPa span from closed to wide open throttle.
	 */
	private static final int VACUUM_KPA = 20;
	private static final int ATMOSPHERE_KPA = 100;

	private MapGenerator()
	{
	}

	/**
	 * Injection map: the cylinder filling, proportional to the load and shaped by a volumetric
	 * efficiency curve that peaks at 70% of the RPM range, scaled to the map's value range.
	 */
	public static void generateBaseMap(EcuMemory memory, SerialEcu connection, CalibrationMap map, Object turboPressure, Object maxRpm, Object idleRpm)
	{
		boolean useMap = fillAxes(memory, "configsinjecao", "algoritmoControle", map, turboPressure, maxRpm, idleRpm);
		int[][] grid = map.getGridValues();
		double topKpa = kpa(map, grid.length - 1, useMap);
		for (int row = 0; row < grid.length; row++)
		{
			for (int col = 0; col < grid[row].length; col++)
			{
				double rpmFraction = (double) col / (grid[row].length - 1);
				double efficiency = 1.0 - 0.3 * (rpmFraction - 0.7) * (rpmFraction - 0.7);
				double value = map.getSecondaryLimit() * efficiency * kpa(map, row, useMap) / topKpa;
				grid[row][col] = clamp((int) Math.round(value), map.getSecondaryOffset(), map.getSecondaryLimit());
			}
		}
		send(connection, map);
	}

	/**
	 * Ignition map, in degrees stored plus 40: 12 degrees up to 1000 RPM rising to 36 at 4000 RPM,
	 * less 0.08 degree per kPa above vacuum. A bore over 80 mm and a compression ratio over 10:1
	 * knock sooner, so each takes advance away (0.1 degree per mm, 1.5 degree per unit of ratio).
	 */
	public static void generateIgnitionMap(EcuMemory memory, SerialEcu connection, CalibrationMap map, Object turboPressure, Object maxRpm, Object idleRpm, Object cylinderDiameter, Object compressionRatio)
	{
		boolean useMap = fillAxes(memory, "configsignicao", "fonteCarga", map, turboPressure, maxRpm, idleRpm);
		double knock = 0.1 * (((Number) cylinderDiameter).doubleValue() - 80) + 1.5 * (((Number) compressionRatio).doubleValue() - 10);
		int[][] grid = map.getGridValues();
		for (int row = 0; row < grid.length; row++)
		{
			for (int col = 0; col < grid[row].length; col++)
			{
				double rise = Math.min(1.0, Math.max(0.0, (map.getColumnValues()[col] * 100 - 1000) / 3000.0));
				double advance = 12 + 24 * rise - 0.08 * (kpa(map, row, useMap) - VACUUM_KPA) - knock;
				grid[row][col] = clamp((int) Math.round(advance), map.getSecondaryOffset(), map.getSecondaryLimit()) + 40;
			}
		}
		send(connection, map);
	}

	/**
	 * Lambda target map, stored as lambda times the stoichiometric ratio in tenths (segment 1, byte
	 * 50): stoichiometric up to 70 kPa, 0.9 at atmosphere, then richer with boost down to 0.75.
	 */
	public static void generateTargetMap(EcuMemory memory, SerialEcu connection, CalibrationMap map, Object turboPressure, Object maxRpm, Object idleRpm)
	{
		boolean useMap = fillAxes(memory, "configsinjecao", "algoritmoControle", map, turboPressure, maxRpm, idleRpm);
		int stoichiometric = memory.getValue("1", 50);
		int[][] grid = map.getGridValues();
		for (int row = 0; row < grid.length; row++)
		{
			double kpa = kpa(map, row, useMap);
			double lambda;
			if (kpa <= 70)
			{
				lambda = 1.0;
			}
			else if (kpa <= ATMOSPHERE_KPA)
			{
				lambda = 1.0 - 0.1 * (kpa - 70) / (ATMOSPHERE_KPA - 70);
			}
			else
			{
				lambda = Math.max(0.75, 0.9 - 0.0006 * (kpa - ATMOSPHERE_KPA));
			}
			for (int col = 0; col < grid[row].length; col++)
			{
				grid[row][col] = clamp((int) Math.round(lambda * stoichiometric), map.getSecondaryOffset(), map.getSecondaryLimit());
			}
		}
		send(connection, map);
	}

	/**
	 * Fills both axes in ascending order and tells whether the load is MAP (else TPS), as read
	 * from the setting that also sets the map's limits.
	 */
	private static boolean fillAxes(EcuMemory memory, String tab, String key, CalibrationMap map, Object turboPressure, Object maxRpm, Object idleRpm)
	{
		map.configure();
		boolean useMap = "MAP".equals(ValueConverter.getDisplayValue(memory, tab, key));
		int idle = ((Number) idleRpm).intValue();
		int max = ((Number) maxRpm).intValue();
		int[] columns = map.getColumnValues();
		for (int i = 0; i < columns.length; i++)
		{
			int rpm = idle + (max - idle) * i / (columns.length - 1);
			int hundreds = clamp((rpm + 50) / 100, map.getMinLimit() / 100, map.getPeakLimit() / 100);
			// A narrow RPM range would repeat a value, so each column stays at least 100 RPM above
			// the one before.
			columns[i] = (i > 0) ? Math.max(hundreds, columns[i - 1] + 1) : hundreds;
		}
		int bottom = useMap ? VACUUM_KPA : 0;
		int top = useMap ? ATMOSPHERE_KPA + ((Number) turboPressure).intValue() : 100;
		int[] rows = map.getRowValues();
		for (int i = 0; i < rows.length; i++)
		{
			int load = clamp(bottom + (top - bottom) * i / (rows.length - 1), map.getPrimaryOffset(), map.getPrimaryLimit());
			rows[i] = (i > 0) ? Math.max(load / 2, rows[i - 1] + 1) : load / 2;
		}
		return useMap;
	}

	/**
	 * Pressure of a load row in kPa.
	 */
	private static double kpa(CalibrationMap map, int row, boolean useMap)
	{
		int load = map.getRowValues()[row] << 1;
		return useMap ? load : VACUUM_KPA + (ATMOSPHERE_KPA - VACUUM_KPA) * load / 100.0;
	}

	private static int clamp(int value, int min, int max)
	{
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Sends grid, columns and rows in one write at offset 0, with the CRC of the whole map.
	 */
	private static void send(SerialEcu connection, CalibrationMap map)
	{
		if (connection.isReady())
		{
			int[] values = map.getAllValues();
			connection.queueWrite(map.getTypeCode(), 0, values.length, values, Crc32Util.computeCrcBytes(values));
		}
	}
}
