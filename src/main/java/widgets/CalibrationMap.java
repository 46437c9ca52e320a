/*
 * Holds a calibration table: a grid of cell values, a column axis and a row axis, plus limits and
 * offsets that configure chooses. The constructor stores the arrays and calls configure. configure
 * picks ranges from the type code and, for most types, from a setting read through ValueConverter
 * out of the EcuMemory. Callers then query axis and grid extremes, export everything as one flat
 * array, or map a cell to a position counted from baseIndex.
 */
package widgets;

import app.ecu.EcuMemory;
import app.table.ValueConverter;
import java.io.Serializable;

public final class CalibrationMap implements Serializable {
    /**
     * Only type code 8 changes minLimit, lowering it to 0; every other type keeps these two
     * defaults.
     */
    private int peakLimit = 25500;
    private int minLimit = 100;
    private int primaryLimit;
    private int primaryOffset;
    private int secondaryLimit;
    private int secondaryOffset;
    private int[] columnValues;
    private int[] rowValues;
    private int[][] gridValues;
    /**
     * Final, so configure always takes the same branch for a given map; only the setting values it
     * reads can change the chosen limits.
     */
    private final String typeCode;
    /**
     * Added to every flatIndex result; for type 7 it also selects the limit set, split at 80 and
     * 160.
     */
    private final int baseIndex;
    private final EcuMemory settings;

    public CalibrationMap(int[] columnValues, int[] rowValues, int[][] gridValues, String typeCode, int baseIndex, EcuMemory settings) {
        super();
        this.settings = settings;
        this.columnValues = columnValues;
        this.rowValues = rowValues;
        this.gridValues = gridValues;
        this.typeCode = typeCode;
        this.baseIndex = baseIndex;
        this.configure();
    }

    /**
     * Calling this again re-reads the settings. A type code matching no branch leaves the four
     * limit and offset fields as they were, which is 0 on the first call. In the load-based
     * branches a setting showing MAP gives a primary limit of 511, and anything else gives 100.
     * For example, type 2 with algoritmoControle showing MAP ends with primary 511/0 and secondary
     * 255/0.
     */
    public final void configure() {
        String chargeSource;
        if ("2".equals(this.typeCode)) {
            chargeSource = ValueConverter.getDisplayValue(this.settings, "configsinjecao", "algoritmoControle");
            this.secondaryLimit = 255;
            this.secondaryOffset = 0;
            if ("MAP".equals(chargeSource)) {
                this.primaryLimit = 511;
                this.primaryOffset = 0;
            } else {
                this.primaryLimit = 100;
                this.primaryOffset = 0;
            }
        } else if ("3".equals(this.typeCode)) {
            // Ignition maps read fonteCarga from the ignition settings instead of the injection
            // control algorithm, and their secondary range is shifted by -40.
            chargeSource = ValueConverter.getDisplayValue(this.settings, "configsignicao", "fonteCarga");
            this.secondaryLimit = 215;
            this.secondaryOffset = -40;
            if ("MAP".equals(chargeSource)) {
                this.primaryLimit = 511;
                this.primaryOffset = 0;
            } else {
                this.primaryLimit = 100;
                this.primaryOffset = 0;
            }
        } else if ("5".equals(this.typeCode)) {
            chargeSource = ValueConverter.getDisplayValue(this.settings, "configsinjecao", "algoritmoControle");
            this.secondaryLimit = 255;
            this.secondaryOffset = 0;
            if ("MAP".equals(chargeSource)) {
                this.primaryLimit = 511;
                this.primaryOffset = 0;
            } else {
                this.primaryLimit = 100;
                this.primaryOffset = 0;
            }
        } else if ("7".equals(this.typeCode)) {
            // baseIndex below 80, from 80 to 159, and 160 or above pick three limit sets. For
            // example, baseIndex 120 takes the middle set, with no setting read.
            if (this.baseIndex < 80) {
                chargeSource = ValueConverter.getDisplayValue(this.settings, "boostcontrol", "modo");
                // Fixo gives a secondary limit of 100; any other boost mode gives 511.
                if ("Fixo".equals(chargeSource)) {
                    this.secondaryLimit = 100;
                    this.secondaryOffset = 0;
                } else {
                    this.secondaryLimit = 511;
                    this.secondaryOffset = 0;
                }
                this.primaryLimit = 255;
                this.primaryOffset = 0;
            } else if (this.baseIndex < 160) {
                this.secondaryLimit = 100;
                this.secondaryOffset = 0;
                this.primaryLimit = 255;
                this.primaryOffset = 0;
            } else {
                chargeSource = ValueConverter.getDisplayValue(this.settings, "configsinjecao", "algoritmoControle");
                this.secondaryLimit = 100;
                this.secondaryOffset = 0;
                if ("MAP".equals(chargeSource)) {
                    this.primaryLimit = 511;
                    this.primaryOffset = 0;
                } else {
                    this.primaryLimit = 100;
                    this.primaryOffset = 0;
                }
            }
        } else if ("8".equals(this.typeCode)) {
            chargeSource = ValueConverter.getDisplayValue(this.settings, "configsinjecao", "algoritmoControle");
            this.secondaryLimit = 50;
            this.secondaryOffset = -50;
            if ("MAP".equals(chargeSource)) {
                this.primaryLimit = 511;
                this.primaryOffset = 0;
            } else {
                this.primaryLimit = 100;
                this.primaryOffset = 0;
            }

            // peakLimit is set to the value it already starts with, so only minLimit actually
            // changes here.
            this.peakLimit = 25500;
            this.minLimit = 0;
        }

        // This is a separate if rather than another else-if, but typeCode holds one value, so it
        // cannot also match an earlier branch.
        if ("11".equals(this.typeCode)) {
            chargeSource = ValueConverter.getDisplayValue(this.settings, "configsinjecao", "fonteCarga");
            this.secondaryLimit = 255;
            this.secondaryOffset = 0;
            if ("MAP".equals(chargeSource)) {
                this.primaryLimit = 511;
                this.primaryOffset = 0;
            } else {
                this.primaryLimit = 100;
                this.primaryOffset = 0;
            }
        }
    }

    /**
     * The setters and getters store and hand out the arrays themselves, so a change made through
     * one holder is seen by the map and by every other holder.
     */
    public final void setColumnValues(int[] columnValues) {
        this.columnValues = columnValues;
    }

    /**
     * The value comes before the index; an index outside the current column array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setColumnValueAt(int value, int index) {
        this.columnValues[index] = value;
    }

    public final void setRowValues(int[] rowValues) {
        this.rowValues = rowValues;
    }

    public final void setRowValueAt(int value, int index) {
        this.rowValues[index] = value;
    }

    public final void setGridValues(int[][] gridValues) {
        this.gridValues = gridValues;
    }

    public final int[] getColumnValues() {
        return this.columnValues;
    }

    public final int[] getRowValues() {
        return this.rowValues;
    }

    public final int[][] getGridValues() {
        return this.gridValues;
    }

    // Grid cells row by row, followed by the column axis and then the row axis.
    public final int[] getAllValues() {
        // The grid size is the row count times the column count of the first row.
        int gridColumns = this.gridValues.length == 0 ? 0 : this.gridValues[0].length;
        // Every row is assumed to be as long as the first. For example, a 2x3 grid with 3 columns
        // and 2 rows gives 6 + 3 + 2 = 11 values: column values at positions 6 to 8 and row values
        // at 9 and 10.
        int[] values = new int[this.gridValues.length * gridColumns + this.columnValues.length + this.rowValues.length];
        int index = 0;
        // index is shared by the three loops, so each section starts where the previous one
        // stopped.
        for (int rowIdx = 0; rowIdx < this.gridValues.length; ++rowIdx)
            for (int colIdx = 0; colIdx < this.gridValues[0].length; ++colIdx) {
                values[index] = this.gridValues[rowIdx][colIdx];
                ++index;
            }

        for (int i = 0; i < this.columnValues.length; ++i) {
            values[index] = this.columnValues[i];
            ++index;
        }

        for (int i = 0; i < this.rowValues.length; ++i) {
            values[index] = this.rowValues[i];
            ++index;
        }

        return values;
    }

    public final int getSecondaryLimit() {
        return this.secondaryLimit;
    }

    public final int getSecondaryOffset() {
        return this.secondaryOffset;
    }

    public final int getPeakLimit() {
        return this.peakLimit;
    }

    public final int getMinLimit() {
        return this.minLimit;
    }

    public final int getColumnMax() {
        // Seeding with element 0 makes an empty axis throw ArrayIndexOutOfBoundsException rather
        // than return a value; the other min and max methods behave the same way.
        int maxValue = this.columnValues[0];
        for (int i = 0; i < this.columnValues.length; ++i)
            if (this.columnValues[i] > maxValue)
                maxValue = this.columnValues[i];

        return maxValue;
    }

    public final int getColumnMin() {
        int minValue = this.columnValues[0];
        for (int i = 0; i < this.columnValues.length; ++i)
            if (this.columnValues[i] < minValue)
                minValue = this.columnValues[i];

        return minValue;
    }

    public final int getPrimaryLimit() {
        return this.primaryLimit;
    }

    public final int getPrimaryOffset() {
        return this.primaryOffset;
    }

    public final int getRowMax() {
        int maxValue = this.rowValues[0];
        for (int i = 0; i < this.rowValues.length; ++i)
            if (this.rowValues[i] > maxValue)
                maxValue = this.rowValues[i];

        return maxValue;
    }

    public final int getRowMin() {
        int minValue = this.rowValues[0];
        for (int i = 0; i < this.rowValues.length; ++i)
            if (this.rowValues[i] < minValue)
                minValue = this.rowValues[i];

        return minValue;
    }

    public final int getGridMax() {
        // Unlike getAllValues, this scans each row to its own length; an empty grid or an empty
        // first row throws.
        int maxValue = this.gridValues[0][0];
        for (int rowIdx = 0; rowIdx < this.gridValues.length; ++rowIdx)
            for (int colIdx = 0; colIdx < this.gridValues[rowIdx].length; ++colIdx)
                if (this.gridValues[rowIdx][colIdx] > maxValue)
                    maxValue = this.gridValues[rowIdx][colIdx];

        return maxValue;
    }

    public final String getTypeCode() {
        return this.typeCode;
    }

    // Row-major position of the cell, shifted by the map's base index.
    public final int flatIndex(int row, int col) {
        // Starting at -1 and adding one per cell up to and including (row, col) yields row * width
        // + col, with width taken from the first grid row. For example, width 16, row 2, col 3 and
        // baseIndex 80 give 32 + 3 + 80 = 115. Row and col are not checked against the grid.
        int index = -1;
        for (int currentRow = 0; currentRow <= row; ++currentRow)
            if (currentRow == row)
                for (int currentCol = 0; currentCol <= col; ++currentCol)
                    ++index;
            else
                for (int currentCol = 0; currentCol < this.gridValues[0].length; ++currentCol)
                    ++index;

        return index + this.baseIndex;
    }

    public final int getBaseIndex() {
        return this.baseIndex;
    }
}
