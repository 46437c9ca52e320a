/*
 * Draws an editable calibration grid from a CalibrationMap: a left column of row-axis values, a
 * bottom row of column-axis values, and data cells tinted from blue through green to red by raw
 * value against the grid maximum. Mouse presses, drags and arrow keys set a rectangular selection
 * held in selectionStart and selRow/selCol. Double-clicks and keys validate input, store accepted
 * text in pendingText and call applyEdit. applyEdit converts display units back to raw, updates
 * the model arrays and, when the SerialEcu link is ready, queues each changed run with a CRC of
 * all model values. While running, paintComponent also overlays a crosshair at the live load and
 * RPM that updateLiveCursor reads.
 */
package widgets;

import app.io.Crc32Util;
import app.io.SerialEcu;
import app.table.ValueConverter;
import app.ui.MainFrame;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The panel is its own mouse, motion and key listener, so all input handling and painting share
 * the same fields. Screen cell (x, y) has x = 0 for the row-header column and y = rows for the
 * column-header row. Data cell (j+1, i) shows model grid entry [rows-1-i][j], so model row 0 is
 * drawn at the bottom of the data area.
 */
public final class TableEditorPanel extends JPanel
        implements KeyListener, MouseListener, MouseMotionListener {

    /**
     * Used only to test isReady and to queue writes after an edit; when it is not ready, edits
     * change the in-memory model only.
     */
    private SerialEcu connection;
    /**
     * Grid size in data cells, not counting the header column and header row; the constructor
     * overwrites these defaults.
     */
    public int columns = 16;
    public int rows = 16;
    /**
     * Pixel size of one cell. Hit-testing divides pointer coordinates by these, and the crosshair
     * maths lines up with cell centres when the panel is (columns+1)*cellWidth wide and
     * (rows+1)*cellHeight high.
     */
    public int cellWidth = 60;
    public int cellHeight = 30;
    /**
     * Scratch cell coordinates: taken from the pointer on press and drag (header column counted),
     * or set to the target of an arrow-key move.
     */
    private int cellX = 0;
    private int cellY = 0;
    /**
     * Moving corner of the selection, in screen rows and columns of the data area. Both at -1
     * means nothing has been selected yet; applyEdit then does nothing and the arrow keys use it
     * to seed a starting cell.
     */
    public int selRow = -1;
    public int selCol = -1;
    private boolean valid = false;
    /**
     * Last cell under the pointer or reached by an arrow key, shifted so x = -1 is the row-header
     * column and y = rows is the column-header row; mouseClicked picks its editor from this value.
     */
    private Point mouseCell = new Point(-1, -1);
    /**
     * Fixed corner of the selection, set on a press or arrow move; with selRow/selCol it bounds an
     * inclusive rectangle that may run in either direction.
     */
    public Point selectionStart = new Point(-1, -1);
    /**
     * Validated text passed from a dialog to applyEdit, which parses it for editText and multiply;
     * rejected input resets it to empty.
     */
    private String pendingText = "";
    private final CalibrationMap model;
    /**
     * Set only in the constructor; when true, paintComponent draws the live crosshair.
     */
    private boolean running = false;
    final MainFrame mainFrame;
    /**
     * Live RPM and load used for the crosshair; paintComponent clamps them in place to the axis
     * range on each paint.
     */
    int rpmCursor;
    int loadCursor;
    /**
     * Selects which live value feeds loadCursor: exactly "MAP" reads the map scalar, and any other
     * text reads the tps scalar.
     */
    String loadAxis;
    /**
     * When false, every input handler ignores its event and paintComponent greys out the whole
     * panel.
     */
    private boolean enabled = true;
    /**
     * Starts as an unstarted thread so stopWorker can call isAlive without a null check; an
     * unstarted thread reports not alive.
     */
    private Thread worker = new Thread();

    /**
     * Stores the model, link and frame and registers the panel as its own listener. The repaint
     * thread is started only if the frame status equals the running literal at construction time,
     * so a panel built while stopped never gets the thread or the crosshair.
     */
    public TableEditorPanel(SerialEcu connection, CalibrationMap model, MainFrame mainFrame, String loadAxis, int columns, int rows) {
        this.connection = connection;
        this.model = model;
        this.mainFrame = mainFrame;
        this.loadAxis = loadAxis;
        this.columns = columns;
        this.rows = rows;

        // The key listener only receives events while the panel has focus, which mousePressed
        // requests.
        this.addMouseMotionListener(this);
        this.addMouseListener(this);
        this.addKeyListener(this);

        System.out.println(this.model.getTypeCode());

        if ("Executando".equals(mainFrame.status)) {
            this.running = true;
            // The thread is given this panel; stopWorker is the only place here that interrupts
            // it.
            this.worker = new GaugeRepaintThread(this);
            this.worker.start();
        }
    }

    /**
     * Only requests interruption of the repaint thread if it is still alive. It does not wait for
     * the thread to end, and the initial unstarted thread is skipped.
     */
    public final void stopWorker() {
        if (this.worker.isAlive()) {
            this.worker.interrupt();
        }
    }

    /**
     * Paints one cell at screen cell (x, y): a black outline, then either a white fill for header
     * cells or a colour from the value ramp for data cells, then an optional translucent white
     * wash for selection, then the centred text. The color argument is the raw value that drives
     * the ramp, separate from the display text.
     */
    private void drawCell(Graphics g, int x, int y, String text, int color, boolean selected, boolean range) {
        g.setColor(new Color(0, 0, 0));
        g.drawRect(x * this.cellWidth + 1, y * this.cellHeight + 1, this.cellWidth - 1, this.cellHeight - 1);

        // Header cells
        if (x == 0 || y == this.rows) {
            // Header cells ignore the colour value and get a white fill inset by 4 pixels, so the
            // black outline stays visible around them.
            g.setColor(new Color(255, 255, 255));
            g.fillRect(x * this.cellWidth + 4, y * this.cellHeight + 4, this.cellWidth - 5, this.cellHeight - 5);
        } else {
            int color1 = color;
            float max = (float) this.model.getGridMax();
            if (!"5".equals(this.model.getTypeCode()) && !"3".equals(this.model.getTypeCode())
                    && !"8".equals(this.model.getTypeCode()) && "7".equals(this.model.getTypeCode())) {
                this.model.getBaseIndex();
            }
            // The ramp splits 0..max into four quarter bands. With max 200: value 25 gives
            // (0,127,255), 75 gives (0,255,127), 125 gives (127,255,0) and 175 gives (255,127,0).
            // Colour therefore runs blue, cyan, green, yellow, red as the value rises.
            float value = (float) color1;
            // Negative values are clamped to 0, so they take the pure blue at the bottom of the
            // lowest band.
            if (value < (float) 0) value = 0;

            if (value < max / 4.0) {
                g.setColor(new Color(0, (int) (255 * (value / (max / 4))), 255));
                g.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2, this.cellWidth - 2, this.cellHeight - 2);
            } else if (value < max / 4.0 * 2.0) {
                g.setColor(new Color(0, 255, (int) (255 - 255 * ((value - (max / 4)) / (max / 4)))));
                g.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2, this.cellWidth - 2, this.cellHeight - 2);
            } else if (value < max / 4.0 * 3.0) {
                g.setColor(new Color((int) (255 * ((value - max / 4 * 2) / (max / 4))), 255, 0));
                g.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2, this.cellWidth - 2, this.cellHeight - 2);
            } else {
                g.setColor(new Color(255, (int) (255 - 255 * ((value - max / 4 * 3) / (max / 4))), 0));
                g.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2, this.cellWidth - 2, this.cellHeight - 2);
            }

        }

        // Selected cells get a white wash with alpha 180 over the ramp colour, which lightens the
        // cell while the hue stays visible.
        if (range || selected) {
            g.setColor(new Color(255, 255, 255, 180));
            g.fillRect(this.cellWidth * x + 2, this.cellHeight * y + 2, this.cellWidth - 2, this.cellHeight - 2);
        }

        // Font height is 40% of the cell height, for example 12 points for 30-pixel cells, so the
        // text scales with cellHeight.
        g.setFont(new Font(g.getFont().getFontName(), Font.PLAIN, (int) (this.cellHeight * 0.4f)));
        g.setColor(new Color(0, 0, 0));
        // Type "5" text is shown with a decimal comma. paintComponent first forces a point, so
        // this replacement works whatever separator the formatter's locale produced.
        if ("5".equals(this.model.getTypeCode())) text = text.replace(".", ",");

        // Text is centred horizontally from its measured width; the baseline sits slightly above
        // mid-height, offset by half the font height.
        int stringWidth = g.getFontMetrics().stringWidth(text);
        g.drawString(text, (int) (x * this.cellWidth + this.cellWidth / 2.0 - stringWidth / 2.0),
                y * this.cellHeight + (this.cellHeight / 2 - 2) + g.getFontMetrics().getHeight() / 2);
    }

    /**
     * Paints in this order: the outline, row headers, column headers and data cells, then the live
     * crosshair if running, then a grey veil if disabled. Later layers draw over earlier ones, so
     * the order matters.
     */
    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        // LCD subpixel antialiasing keeps the small cell numbers readable.
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2.setColor(new Color(0, 0, 0));
        g2.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);

        // Crosshair position in pixels; it stays 0 if the live value falls in no bracketing axis
        // interval.
        double cursorY = 0, cursorX = 0;

        // Draw Row Headers
        for (int i = this.rows - 1; i >= 0; i--) {
            // Screen row i shows model row rows-1-i, so the first row value sits at the bottom.
            // Type "7" with base index 0 or 80 shows the stored value; every other map shows it
            // doubled, so a stored 50 is shown as 100.
            if ("7".equals(this.model.getTypeCode()) && (this.model.getBaseIndex() == 0 || this.model.getBaseIndex() == 80)) {
                this.drawCell(g2, 0, i, Integer.toString(this.model.getRowValues()[this.rows - 1 - i]), this.model.getRowValues()[this.rows - 1 - i], false, false);
            } else {
                this.drawCell(g2, 0, i, Integer.toString(this.model.getRowValues()[this.rows - 1 - i] << 1), this.model.getRowValues()[this.rows - 1 - i], false, false);
            }
        }

        // Draw Column Headers
        for (int i = 0; i < this.columns; i++) {
            // Column headers sit in screen row rows, shifted one column right past the header
            // column, and show the stored value times 100, so 25 is shown as 2500.
            this.drawCell(g2, i + 1, this.rows, Integer.toString(this.model.getColumnValues()[i] * 100), this.model.getColumnValues()[i], false, false);
        }

        for (int i = this.rows - 1; i >= 0; i--) {
            for (int j = 0; j < this.columns; j++) {

                // A cell is selected when its row lies between selRow and selectionStart.y and its
                // column between selCol and selectionStart.x, inclusive and in either order.
                // Before any selection all four are -1, so no data cell matches.
                if (((i <= this.selRow && i >= this.selectionStart.y)
                        || (i >= this.selRow && i <= this.selectionStart.y))
                        && ((j <= this.selCol && j >= this.selectionStart.x) || (j >= this.selCol && j <= this.selectionStart.x))) {

                    if ("5".equals(this.model.getTypeCode())) {

                        // Type "5" shows raw * 0.1 / octane, where octane is the pages value times
                        // 0.1, rounded half-even to three decimals. If that value is 50, octane is
                        // 5.0 and raw 20 is shown as 0.400, drawn as 0,400.
                        float octane = mainFrame.pages.getValue("1", 50) * 0.1f;
                        float newValue = this.model.getGridValues()[this.rows - 1 - i][j] * (0.1f / octane);
                        BigDecimal bdk = new BigDecimal(newValue).setScale(3, RoundingMode.HALF_EVEN);
                        double doubleKnock = bdk.doubleValue();
                        // The comma-to-point swap normalises a locale decimal comma, so drawCell's
                        // point-to-comma step gives one consistent result.
                        this.drawCell(g2, j + 1, i, (new DecimalFormat("0.000").format(doubleKnock)).replace(",", "."),
                                this.model.getGridValues()[this.rows - 1 - i][j], true, true);

                    } else if ("3".equals(this.model.getTypeCode())) {
                        // Type "3" shows raw minus 40, so raw 100 reads 60.
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (this.model.getGridValues()[this.rows - 1 - i][j] - (float) 40)),
                                this.model.getGridValues()[this.rows - 1 - i][j], true, true);

                    } else if ("8".equals(this.model.getTypeCode())) {
                        // Type "8" shows raw minus 128, so raw 120 reads -8.
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (this.model.getGridValues()[this.rows - 1 - i][j] - (float) 128)),
                                this.model.getGridValues()[this.rows - 1 - i][j], true, true);

                    } else if ("7".equals(this.model.getTypeCode()) && this.model.getBaseIndex() == 0) {
                        // Only base index 0 doubles type "7" data values; other type "7" tables
                        // show them raw in the branch below.
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (this.model.getGridValues()[this.rows - 1 - i][j] << 1)),
                                this.model.getGridValues()[this.rows - 1 - i][j], true, true);

                    } else {
                        // All other maps show the raw integer unchanged.
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (float) this.model.getGridValues()[this.rows - 1 - i][j]),
                                this.model.getGridValues()[this.rows - 1 - i][j], true, true);
                    }
                } else {

                    // These are the same display conversions as the selected branch, drawn without
                    // the selection wash; the two branches must be kept in step.
                    if ("5".equals(this.model.getTypeCode())) {

                        float octane = mainFrame.pages.getValue("1", 50) * 0.1f;
                        float newValue = this.model.getGridValues()[this.rows - 1 - i][j] * (0.1f / octane);
                        BigDecimal bdk = new BigDecimal(newValue).setScale(3, RoundingMode.HALF_EVEN);
                        double doubleKnock = bdk.doubleValue();
                        this.drawCell(g2, j + 1, i, (new DecimalFormat("0.000").format(doubleKnock)).replace(",", "."),
                                this.model.getGridValues()[this.rows - 1 - i][j], false, false);

                    } else if ("3".equals(this.model.getTypeCode())) {
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (this.model.getGridValues()[this.rows - 1 - i][j] - (float) 40)),
                                this.model.getGridValues()[this.rows - 1 - i][j], false, false);

                    } else if ("8".equals(this.model.getTypeCode())) {
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (this.model.getGridValues()[this.rows - 1 - i][j] - (float) 128)),
                                this.model.getGridValues()[this.rows - 1 - i][j], false, false);

                    } else if ("7".equals(this.model.getTypeCode()) && this.model.getBaseIndex() == 0) {
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (this.model.getGridValues()[this.rows - 1 - i][j] << 1)),
                                this.model.getGridValues()[this.rows - 1 - i][j], false, false);

                    } else {
                        this.drawCell(g2, j + 1, i, Integer.toString((int) (float) this.model.getGridValues()[this.rows - 1 - i][j]),
                                this.model.getGridValues()[this.rows - 1 - i][j], false, false);
                    }
                }
            }
        }

        // The live load is placed vertically and the live RPM horizontally, each by linear
        // interpolation between neighbouring axis values, in the same scaled units the headers
        // show.
        if (this.running) {
            // Draw live map cursor
            int height = this.getHeight();
            int height2 = this.cellWidth;
            int newValue, baseValue;
            // Load limits use the same scaling as the row headers, so the comparison is made in
            // displayed units.
            if ("7".equals(this.model.getTypeCode()) && (this.model.getBaseIndex() == 0 || this.model.getBaseIndex() == 80)) {
                newValue = this.model.getRowMax();
                baseValue = this.model.getRowMin();
            } else {
                newValue = this.model.getRowMax() << 1;
                baseValue = this.model.getRowMin() << 1;
            }
            // Out-of-range loads are clamped and pinned to the centre of the top data row for the
            // maximum, or of the bottom data row for the minimum. The bottom data row sits one
            // cell above the panel's lower edge because of the header row.
            if (this.loadCursor >= newValue) {
                this.loadCursor = newValue;
                cursorY = this.cellHeight / 2;
            } else if (this.loadCursor <= baseValue) {
                this.loadCursor = baseValue;
                cursorY = this.getHeight() - this.cellHeight - this.cellHeight / 2;
            } else {
                // Finds row values j and j+1 that bracket the load and interpolates between them.
                // Rows must ascend for a match, and since the loop does not stop, the last
                // matching interval wins. Example with cellHeight 30, a 510-pixel panel, 50 at
                // j=2, 60 at j=3 and load 55: pCy 15, loadY 90, cursorY 390, midway between the
                // row centres 405 and 375.
                for (int j = 0; j < this.rows; j++) {
                    if (j < this.rows - 1) {
                        if ("7".equals(this.model.getTypeCode()) && (this.model.getBaseIndex() == 0 || this.model.getBaseIndex() == 80)) {
                            if (this.loadCursor >= this.model.getRowValues()[j] && this.loadCursor <= this.model.getRowValues()[j + 1]) {
                                float yMin = this.model.getRowValues()[j];
                                float yMax = this.model.getRowValues()[j + 1];
                                float pCy = (float) 0 + ((float) this.cellHeight / (float) (yMax - yMin)) * (this.loadCursor - yMin);
                                float loadY = j * this.cellHeight + this.cellHeight / 2 + pCy;
                                cursorY = this.getHeight() - this.cellHeight - loadY;
                            }
                        } else {
                            if (this.loadCursor >= this.model.getRowValues()[j] << 1 && this.loadCursor <= this.model.getRowValues()[j + 1] << 1) {
                                float yMin = this.model.getRowValues()[j] << 1;
                                float yMax = this.model.getRowValues()[j + 1] << 1;
                                float pCy = (float) 0 + ((float) this.cellHeight / (float) (yMax - yMin)) * (this.loadCursor - yMin);
                                float loadY = j * this.cellHeight + this.cellHeight / 2 + pCy;
                                cursorY = this.getHeight() - this.cellHeight - loadY;
                            }
                        }
                    }
                }
            }

            // Calculate X pos of live map cursor
            height = this.getWidth();
            height2 = this.cellWidth;
            // RPM limits are the column axis values times 100, matching the header text.
            newValue = this.model.getColumnMax() * 100;
            baseValue = this.model.getColumnMin() * 100;

            // Clamped RPMs land on the centre of the last data column (width minus half a cell) or
            // of the first one (1.5 cells in, past the header column).
            if (this.rpmCursor >= newValue) {
                this.rpmCursor = newValue;
                cursorX = (this.getWidth() - this.cellWidth - this.cellWidth / 2);
                cursorX += this.cellWidth;
            } else if (this.rpmCursor <= baseValue) {
                this.rpmCursor = baseValue;
                cursorX = (this.cellWidth / 2);
                cursorX += this.cellWidth;
            } else {
                // Interpolates between column values i and i+1, then adds one cell for the header
                // column. With cellWidth 60, 10 and 15 at i=3 and 4, and RPM 1250: pCx 30, rpmX
                // 240, cursorX 300, midway between the column centres 270 and 330.
                for (int i = 0; i < this.columns; i++) {
                    if (i < this.columns - 1) {
                        if (this.rpmCursor >= this.model.getColumnValues()[i] * 100 && this.rpmCursor <= this.model.getColumnValues()[i + 1] * 100) {
                            float xMin = this.model.getColumnValues()[i] * 100;
                            float xMax = this.model.getColumnValues()[i + 1] * 100;
                            float pCx = 0f + ((float) this.cellWidth / (xMax - xMin)) * (this.rpmCursor - xMin);
                            float rpmX = i * this.cellWidth + this.cellWidth / 2 + pCx;
                            cursorX = rpmX;
                            cursorX += this.cellWidth;
                        }
                    }
                }
            }
            // Draw live cursor lines
            g2.setStroke(new BasicStroke(2));
            // Each crosshair line stops a quarter cell short of the centre, leaving room for a
            // half-cell box. A 2-pixel translucent black pass is drawn first and a 1-pixel
            // translucent purple pass on top, so the purple line shows a dark edge on any cell
            // colour.
            g2.setColor(new Color(0, 0, 0, 150));
            g2.drawLine(0, (int) cursorY, (int) (cursorX - this.cellWidth / 4.0), (int) cursorY);
            g2.drawLine((int) (cursorX + this.cellWidth / 4.0), (int) cursorY, this.getWidth(), (int) cursorY);
            g2.drawLine((int) cursorX, 0, (int) cursorX, (int) (cursorY - this.cellHeight / 4.0));
            g2.drawLine((int) cursorX, (int) (cursorY + this.cellHeight / 4.0), (int) cursorX, this.getHeight());
            // Draw cursor box
            g2.drawRect((int) (cursorX - this.cellWidth / 4.0), (int) (cursorY - this.cellHeight / 4.0),
                    (int) (this.cellWidth / 2.0), (int) (this.cellHeight / 2.0));
            // Overlay the same lines in purple
            g2.setStroke(new BasicStroke(1));
            g2.setColor(new Color(160, 32, 240, 150));
            g2.drawLine(0, (int) cursorY, (int) (cursorX - this.cellWidth / 4.0), (int) cursorY);
            g2.drawLine((int) (cursorX + this.cellWidth / 4.0), (int) cursorY, this.getWidth(), (int) cursorY);
            g2.drawLine((int) cursorX, 0, (int) cursorX, (int) (cursorY - this.cellHeight / 4.0));
            g2.drawLine((int) cursorX, (int) (cursorY + this.cellHeight / 4.0), (int) cursorX, this.getHeight());
            // Draw cursor box
            g2.drawRect((int) (cursorX - this.cellWidth / 4.0), (int) (cursorY - this.cellHeight / 4.0),
                    (int) (this.cellWidth / 2.0), (int) (this.cellHeight / 2.0));
        }

        // Disabled panels get a translucent grey layer over everything, drawn last so it also
        // covers the crosshair.
        if (!this.enabled) {
            g2.setColor(new Color(71, 71, 71, 150));
            g2.drawRect(0, 0, this.getWidth(), this.getHeight());
            g2.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
    }

    /**
     * Applies one edit kind (editText, minus, plus, horinterp, verinterp or multiply) to every
     * selected cell, row by row in model order. Each map type converts the raw value to its
     * display units, applies the edit, clamps where the branch does so and converts back.
     * Secondary limits are therefore display units for the offset types and raw for type "5".
     */
    private void applyEdit(String editType) {

        // With no selection yet (the -1 sentinel), there is nothing to change.
        if (selRow < 0 || selectionStart.y < 0) return;
        int startY, endY;
        // Screen rows are flipped to model rows and ordered so that startY <= endY. With rows 16,
        // selectionStart.y 3 and selRow 5, this gives startY 10 and endY 12.
        if (selRow - selectionStart.y > 0) {
            startY = rows - 1 - selRow;
            endY = rows - 1 - selectionStart.y;
        } else {
            startY = rows - 1 - selectionStart.y;
            endY = rows - 1 - selRow;
        }

        int startX, endX;
        // Columns need no flip, only ordering so that startX <= endX.
        if (selCol - selectionStart.x > 0) {
            startX = selectionStart.x;
            endX = selCol;
        } else {
            startX = selCol;
            endX = selectionStart.x;
        }

        // Collects the new values of the current row so the row can be sent as one contiguous run.
        List<Integer> tempSelectedList = new ArrayList<>();

        for (int i = startY; i <= endY; i++) {

            for (int j = startX; j <= endX; j++) {
                int newValue = 0;
                // Type "5" edits raw values directly, except typed text, which is in display
                // units.
                if ("5".equals(this.model.getTypeCode())) {
                    float octane = mainFrame.pages.getValue("1", 50) * 0.1f;
                    int indexedValue = this.model.getGridValues()[i][j];
                    if ("editText".equals(editType)) {
                        // Typed display text is turned into raw by multiplying by octane, rounding
                        // half-even to one decimal and scaling by 10. With octane 5.0, typed 0.4
                        // gives 2.0 and raw 20, the inverse of the paint formula.
                        float parsedValue = Float.valueOf(pendingText.replace(",", "."));
                        BigDecimal bdk = new BigDecimal(parsedValue * octane).setScale(1,
                                RoundingMode.HALF_EVEN);
                        newValue = (int) (bdk.floatValue() * 10);
                    } else if ("minus".equals(editType)) {
                        // Steps move one raw unit and clamp to the secondary limits, which are raw
                        // for this type.
                        int lowerLimit = this.model.getSecondaryOffset();
                        newValue = indexedValue - 1;
                        if (newValue < lowerLimit) newValue = lowerLimit;
                    } else if ("plus".equals(editType)) {
                        int upperLimit = this.model.getSecondaryLimit();
                        newValue = indexedValue + 1;
                        if (newValue > upperLimit) newValue = upperLimit;
                    } else if ("horinterp".equals(editType)) {
                        // A one-column selection leaves each cell unchanged. Otherwise each cell
                        // is set on the straight line between the row's startX and endX values,
                        // using truncating integer division: 10 and 20 across three steps give 13
                        // and 16, and the end cell comes back exactly as 20.
                        if (startX == endX) {
                            newValue = indexedValue;
                        } else {
                            // Endpoints are read from the model while cells are overwritten left
                            // to right. This stays correct because startX is rewritten with its
                            // own value and endX is only written on the last step.
                            newValue = this.model.getGridValues()[i][startX] + (j - startX)
                                    * (this.model.getGridValues()[i][endX] - this.model.getGridValues()[i][startX])
                                    / (endX - startX);
                        }
                    } else if ("verinterp".equals(editType)) {
                        // Vertical interpolation runs down each column between model rows startY
                        // and endY. Rows are written from startY onward with endY last, so both
                        // endpoint rows are read before they change.
                        if (endY == startY) {
                            newValue = indexedValue;
                        } else {
                            newValue = this.model.getGridValues()[startY][j] + (i - startY)
                                    * (this.model.getGridValues()[endY][j] - this.model.getGridValues()[startY][j])
                                    / (endY - startY);
                        }
                    } else if ("multiply".equals(editType)) {
                        // Multiply scales the raw value, truncates toward zero and clamps, so raw
                        // 25 times 1.5 gives 37; keyPressed limits the factor to 0.01..10.
                        float parsedValue = Float.valueOf(pendingText.replace(",", "."));
                        int upperLimit = this.model.getSecondaryLimit();
                        int lowerLimit = this.model.getSecondaryOffset();
                        newValue = (int) (indexedValue * parsedValue);
                        if (newValue > upperLimit) newValue = upperLimit;
                        else if (newValue < lowerLimit) newValue = lowerLimit;
                    }
                } else if ("3".equals(this.model.getTypeCode())) {
                    // Type "3" works in display units (raw-40), and the secondary limits are
                    // compared in display units too. A typed decimal is truncated toward zero,
                    // as the header edits do.
                    if ("editText".equals(editType)) newValue = (int) Float.parseFloat(pendingText.replace(",", "."));
                    else if ("minus".equals(editType)) {
                        int lowerLimit = this.model.getSecondaryOffset();
                        // Stepping works on raw minus 40 and is clamped in those units. Raw 100
                        // shows as 60, plus gives 61, and the +40 below stores 101.
                        newValue = this.model.getGridValues()[i][j] - 40 - 1;
                        if (newValue < lowerLimit) newValue = lowerLimit;
                    } else if ("plus".equals(editType)) {
                        int upperLimit = this.model.getSecondaryLimit();
                        newValue = this.model.getGridValues()[i][j] - 40 + 1;
                        if (newValue > upperLimit) newValue = upperLimit;
                    } else if ("horinterp".equals(editType)) {
                        if (startX == endX) {
                            newValue = this.model.getGridValues()[i][j] - 40;
                        } else {
                            // Because the 40 cancels in the difference, this equals raw
                            // interpolation shifted down by 40, which the +40 below restores.
                            newValue = this.model.getGridValues()[i][startX] - 40 + (j - startX)
                                    * ((this.model.getGridValues()[i][endX]) - 40 - (this.model.getGridValues()[i][startX] - 40))
                                    / (endX - startX);
                        }
                    } else if ("verinterp".equals(editType)) {
                        if (endY == startY) {
                            System.out.println(this.model.getGridValues()[i][j]);
                            newValue = this.model.getGridValues()[i][j] - 40;
                            System.out.println(newValue);
                        } else {
                            newValue = this.model.getGridValues()[startY][j] - 40 + (i - startY)
                                    * ((this.model.getGridValues()[endY][j]) - 40 - (this.model.getGridValues()[startY][j] - 40))
                                    / (endY - startY);
                        }
                    } else if ("multiply".equals(editType)) {
                        float parsedValue = Float.valueOf(pendingText.replace(",", "."));
                        int upperLimit = this.model.getSecondaryLimit();
                        int lowerLimit = this.model.getSecondaryOffset();
                        // Multiply scales the displayed value, not the raw one: raw 100 (shown 60)
                        // times 1.5 gives 90 and stores 130.
                        newValue = (int) ((this.model.getGridValues()[i][j] - 40) * parsedValue);
                        if (newValue > upperLimit) newValue = upperLimit;
                        else if (newValue < lowerLimit) newValue = lowerLimit;
                    }
                    // Converts the display-unit result back to raw.
                    newValue = newValue + 40;
                } else if ("8".equals(this.model.getTypeCode())) {
                    // Type "8" follows the same pattern with an offset of 128: typed numbers are
                    // display units, and the result is shifted back below.
                    if ("editText".equals(editType)) newValue = (int) Float.parseFloat(pendingText.replace(",", "."));
                    else if ("minus".equals(editType)) {
                        int lowerLimit = this.model.getSecondaryOffset();
                        newValue = this.model.getGridValues()[i][j] - 128 - 1;
                        if (newValue < lowerLimit) newValue = lowerLimit;
                    } else if ("plus".equals(editType)) {
                        int upperLimit = this.model.getSecondaryLimit();
                        newValue = this.model.getGridValues()[i][j] - 128 + 1;
                        if (newValue > upperLimit) newValue = upperLimit;
                    } else if ("horinterp".equals(editType)) {
                        if (startX == endX) {
                            newValue = this.model.getGridValues()[i][j] - 128;
                        } else {
                            newValue = this.model.getGridValues()[i][startX] - 128 + (j - startX)
                                    * ((this.model.getGridValues()[i][endX]) - 128 - (this.model.getGridValues()[i][startX] - 128))
                                    / (endX - startX);
                        }
                    } else if ("verinterp".equals(editType)) {
                        if (endY == startY) {
                            System.out.println(this.model.getGridValues()[i][j]);
                            newValue = this.model.getGridValues()[i][j] - 128;
                            System.out.println(newValue);
                        } else {
                            newValue = this.model.getGridValues()[startY][j] - 128 + (i - startY)
                                    * ((this.model.getGridValues()[endY][j]) - 128 - (this.model.getGridValues()[startY][j] - 128))
                                    / (endY - startY);
                        }
                    } else if ("multiply".equals(editType)) {
                        float parsedValue = Float.valueOf(pendingText.replace(",", "."));
                        int upperLimit = this.model.getSecondaryLimit();
                        int lowerLimit = this.model.getSecondaryOffset();
                        // Scaling around the 128 offset keeps the sign: raw 120 (shown -8) times 2
                        // gives -16 and stores 112. The cast truncates toward zero.
                        newValue = (int) ((this.model.getGridValues()[i][j] - 128) * parsedValue);
                        if (newValue > upperLimit) newValue = upperLimit;
                        else if (newValue < lowerLimit) newValue = lowerLimit;
                    }
                    // Converts the display-unit result back to raw by adding 128.
                    newValue = newValue + 128;
                } else if ("7".equals(this.model.getTypeCode())) {
                    // Type "7" with base index 0 works in doubled display units. Steps move by 2
                    // shown units, which is one raw unit, and limits are compared in doubled
                    // units.
                    if (this.model.getBaseIndex() == 0) {
                        if ("editText".equals(editType)) newValue = (int) Float.parseFloat(pendingText.replace(",", "."));
                        else if ("minus".equals(editType)) {
                            int lowerLimit = this.model.getSecondaryOffset();
                            newValue = (this.model.getGridValues()[i][j] << 1) - 2;
                            if (newValue < lowerLimit) newValue = lowerLimit;
                        } else if ("plus".equals(editType)) {
                            int upperLimit = this.model.getSecondaryLimit();
                            // Raw 50 shows as 100; plus gives 102, and the halving below stores
                            // 51.
                            newValue = (this.model.getGridValues()[i][j] << 1) + 2;
                            if (newValue > upperLimit) newValue = upperLimit;
                        } else if ("horinterp".equals(editType)) {
                            if (startX == endX) {
                                newValue = this.model.getGridValues()[i][j] << 1;
                            } else {
                                newValue = (this.model.getGridValues()[i][startX] << 1) + (j - startX)
                                        * ((this.model.getGridValues()[i][endX] << 1) - (this.model.getGridValues()[i][startX] << 1))
                                        / (endX - startX);
                            }
                        } else if ("verinterp".equals(editType)) {
                            if (endY == startY) {
                                System.out.println(this.model.getGridValues()[i][j]);
                                newValue = this.model.getGridValues()[i][j] << 1;
                                System.out.println(newValue);
                            } else {
                                newValue = (this.model.getGridValues()[startY][j] << 1) + (i - startY)
                                        * ((this.model.getGridValues()[endY][j] << 1) - (this.model.getGridValues()[startY][j] << 1))
                                        / (endY - startY);
                            }
                        } else if ("multiply".equals(editType)) {
                            float parsedValue = Float.valueOf(pendingText.replace(",", "."));
                            int upperLimit = this.model.getSecondaryLimit();
                            int lowerLimit = this.model.getSecondaryOffset();
                            newValue = (int) ((this.model.getGridValues()[i][j] << 1) * parsedValue);
                            if (newValue > upperLimit) newValue = upperLimit;
                            else if (newValue < lowerLimit) newValue = lowerLimit;
                        }
                        // Halving converts back to raw with integer division, so an odd typed
                        // value loses its low bit: typed 101 stores 50.
                        newValue = newValue / 2;
                    } else {
                        // Other type "7" tables, including base index 80, edit raw values in the
                        // same way as the default branch.
                        if ("editText".equals(editType)) newValue = (int) Float.parseFloat(pendingText.replace(",", "."));
                        else if ("minus".equals(editType)) {
                            int lowerLimit = this.model.getSecondaryOffset();
                            newValue = this.model.getGridValues()[i][j] - 1;
                            if (newValue < lowerLimit) newValue = lowerLimit;
                        } else if ("plus".equals(editType)) {
                            int upperLimit = this.model.getSecondaryLimit();
                            newValue = this.model.getGridValues()[i][j] + 1;
                            if (newValue > upperLimit) newValue = upperLimit;
                        } else if ("horinterp".equals(editType)) {
                            if (startX == endX) {
                                newValue = this.model.getGridValues()[i][j];
                            } else {
                                newValue = this.model.getGridValues()[i][startX] + (j - startX)
                                        * (this.model.getGridValues()[i][endX] - this.model.getGridValues()[i][startX])
                                        / (endX - startX);
                            }
                        } else if ("verinterp".equals(editType)) {
                            if (endY == startY) {
                                newValue = this.model.getGridValues()[i][j];
                            } else {
                                newValue = this.model.getGridValues()[startY][j] + (i - startY)
                                        * (this.model.getGridValues()[endY][j] - this.model.getGridValues()[startY][j])
                                        / (endY - startY);
                            }
                        } else if ("multiply".equals(editType)) {
                            float parsedValue = Float.valueOf(pendingText.replace(",", "."));
                            int upperLimit = this.model.getSecondaryLimit();
                            int lowerLimit = this.model.getSecondaryOffset();
                            newValue = (int) (this.model.getGridValues()[i][j] * parsedValue);
                            if (newValue > upperLimit) newValue = upperLimit;
                            else if (newValue < lowerLimit) newValue = lowerLimit;
                        }
                    }
                } else {
                    // By default display equals raw, so typed text is truncated to an integer and
                    // stored directly: 12.9 stores 12.
                    if ("editText".equals(editType)) {
                        newValue = (int) Float.parseFloat(pendingText.replace(",", "."));
                    } else if ("minus".equals(editType)) {
                        int lowerLimit = this.model.getSecondaryOffset();
                        newValue = this.model.getGridValues()[i][j] - 1;
                        if (newValue < lowerLimit) newValue = lowerLimit;
                    } else if ("plus".equals(editType)) {
                        int upperLimit = this.model.getSecondaryLimit();
                        newValue = this.model.getGridValues()[i][j] + 1;
                        if (newValue > upperLimit) newValue = upperLimit;
                    } else if ("horinterp".equals(editType)) {
                        if (startX == endX) {
                            newValue = this.model.getGridValues()[i][j];
                        } else {
                            newValue = this.model.getGridValues()[i][startX]
                                    + (j - startX)
                                    * (this.model.getGridValues()[i][endX] - this.model.getGridValues()[i][startX])
                                    / (endX - startX);
                        }
                    } else if ("verinterp".equals(editType)) {
                        if (endY == startY) {
                            newValue = this.model.getGridValues()[i][j];
                        } else {
                            newValue = this.model.getGridValues()[startY][j]
                                    + (i - startY)
                                    * (this.model.getGridValues()[endY][j] - this.model.getGridValues()[startY][j])
                                    / (endY - startY);
                        }
                    } else if ("multiply".equals(editType)) {
                        float parsedValue = Float.valueOf(pendingText.replace(",", "."));
                        int upperLimit = this.model.getSecondaryLimit();
                        int lowerLimit = this.model.getSecondaryOffset();
                        newValue = (int) (this.model.getGridValues()[i][j] * parsedValue);
                        if (newValue > upperLimit) newValue = upperLimit;
                        else if (newValue < lowerLimit) newValue = lowerLimit;
                    }
                }

                // The model array is updated in place before the next cell. This lets
                // interpolation read endpoints that are already final, and it means the checksum
                // below sees the new values.
                this.model.getGridValues()[i][j] = newValue;
                tempSelectedList.add(newValue);
            }

            // Copies the row's values into an int array for queueWrite; the list is then cleared
            // so the next row starts empty.
            int[] values = new int[tempSelectedList.size()];
            for (int i2 = 0; i2 < values.length; i2++) {
                values[i2] = tempSelectedList.get(i2);
            }

            tempSelectedList.clear();

            // When the link is ready, each selected row is queued separately, starting at
            // flatIndex(model row, startX) with length endX-startX+1. The CRC covers all model
            // values as they stand after this row, so rows later in the loop are not yet included.
            // When the link is not ready, only the model changes.
            if (connection.isReady()) {
                int[] calcChecksum;
                calcChecksum = Crc32Util.computeCrcBytes(this.model.getAllValues());
                connection.queueWrite(this.model.getTypeCode(), this.model.flatIndex(i, startX), values.length, values, calcChecksum);
            }
        }
    }

    /**
     * Turns all input handling and the grey overlay on or off; repaint makes the change visible at
     * once.
     */
    public final void setTableEnabled(boolean editable) {
        this.enabled = editable;
        repaint();
    }

    /**
     * Extends the selection to the dragged-over cell while keeping the anchor set by mousePressed.
     * The cell is clamped to the data area, so dragging over headers or outside the panel selects
     * the nearest edge cell: with cellWidth 60, x 30 is header column -1 and selects column 0.
     */
    public final void mouseDragged(MouseEvent e) {
        if (this.enabled) {
            this.cellX = e.getX() / this.cellWidth;
            this.cellY = e.getY() / this.cellHeight;

            // Subtracting 1 skips the row-header column; mouseCell keeps the unclamped value.
            this.mouseCell.x = this.cellX - 1;
            this.mouseCell.y = this.cellY;

            if (this.mouseCell.x >= 0 && this.mouseCell.x <= this.columns - 1) {
                this.selCol = this.mouseCell.x;
            } else if (this.mouseCell.x < 0) {
                this.selCol = 0;
            } else if (this.mouseCell.x > this.columns - 1) {
                this.selCol = this.columns - 1;
            }

            if (this.mouseCell.y >= 0 && this.mouseCell.y <= this.rows - 1) {
                this.selRow = this.mouseCell.y;
            } else if (this.mouseCell.y < 0) {
                this.selRow = 0;
            } else if (this.mouseCell.y > this.rows - 1) {
                this.selRow = this.rows - 1;
            }

            this.repaint();
        }
    }

    /**
     * Hovering changes nothing; only presses and drags move the selection.
     */
    public final void mouseMoved(MouseEvent e) {
    }

    /**
     * On a double-click, opens an input dialog chosen from mouseCell as last set by mousePressed:
     * row header, column header or data cell. An accepted in-range value is written to the model
     * and, when the link is ready, queued with a CRC of all model values. Out-of-range input shows
     * a message and clears pendingText.
     */
    public final void mouseClicked(MouseEvent e) {
        if (this.enabled) {
            if (e.getClickCount() == 2 && !e.isConsumed()) {
                // In the row-header column, y must be a data row, which excludes the bottom-left
                // corner cell.
                if (this.mouseCell.x == -1 && this.mouseCell.y < this.rows) {
                    String value;
                    // The dialog is pre-filled in the same units the header shows.
                    if ("7".equals(this.model.getTypeCode()) && (this.model.getBaseIndex() == 0 || this.model.getBaseIndex() == 80)) {
                        value = String.valueOf(this.model.getRowValues()[this.rows - 1 - this.mouseCell.y]);
                    } else {
                        value = String.valueOf(this.model.getRowValues()[this.rows - 1 - this.mouseCell.y] << 1);
                    }
                    AutoFillTextField inputField = new AutoFillTextField(String.valueOf(value));
                    int answer;
                    if ((answer = JOptionPane.showConfirmDialog(this, inputField, "Entrada", JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.OK_OPTION) {
                        String enteredValue = inputField.getText();
                        if (!enteredValue.isEmpty()) {
                            // The primary offset and limit are compared with the typed number in
                            // displayed units, before conversion.
                            int minVal = this.model.getPrimaryOffset();
                            int maxVal = this.model.getPrimaryLimit();
                            float enteredValue2 = Float.valueOf(enteredValue);

                            String errorMsg = "Insira um valor entre " + minVal + " e " + maxVal + "!";
                            if (enteredValue2 > maxVal) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.valid = false;
                                this.pendingText = "";
                            } else if (enteredValue2 < minVal) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.valid = false;
                                this.pendingText = "";
                            } else {
                                this.pendingText = enteredValue;
                                int[] values = new int[1];
                                if ("7".equals(this.model.getTypeCode()) && (this.model.getBaseIndex() == 0 || this.model.getBaseIndex() == 80)) {
                                    // The range-checked Float above is truncated toward zero.
                                    values[0] = (int) enteredValue2;
                                } else {
                                    // Other maps store half the shown value. The cast happens
                                    // before the division, so typed 151.9 becomes 151 and then 75.
                                    values[0] = (int) enteredValue2 / 2;
                                }
                                // rows-1-mouseCell.y is the model row index of the clicked header.
                                this.model.setRowValueAt(values[0], this.rows - 1 - this.mouseCell.y);
                                if (this.connection.isReady()) {
                                    int[] calcChecksum = Crc32Util.computeCrcBytes(this.model.getAllValues());
                                    // The write address depends on the map type: type "7" and "8"
                                    // add their own fixed offsets to the base index plus the model
                                    // row, and other types use a fixed start of 272 plus the model
                                    // row.
                                    if ("7".equals(this.model.getTypeCode())) {
                                        this.connection.queueWrite(this.model.getTypeCode(), this.model.getBaseIndex() + 64 + 8
                                                + (this.rows - 1) - this.mouseCell.y, values.length, values, calcChecksum);
                                    } else if ("8".equals(this.model.getTypeCode())) {
                                        this.connection.queueWrite(this.model.getTypeCode(), this.model.getBaseIndex() + 36 + 6
                                                + (this.rows - 1) - this.mouseCell.y, values.length, values, calcChecksum);
                                    } else {
                                        this.connection.queueWrite(this.model.getTypeCode(), 272
                                                + (this.rows - 1) - this.mouseCell.y, values.length, values, calcChecksum);
                                    }
                                }
                            }
                        }
                    }
                } else if (this.mouseCell.y == this.rows && this.mouseCell.x >= 0) {
                    // The column-header row is pre-filled with the stored value times 100, as
                    // painted.
                    String value = String.valueOf(this.model.getColumnValues()[this.mouseCell.x] * 100);
                    AutoFillTextField inputField = new AutoFillTextField(String.valueOf(value));
                    int answer;
                    if ((answer = JOptionPane.showConfirmDialog(this, inputField, "Entrada", JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.OK_OPTION) {
                        String enteredValue = inputField.getText();
                        if (!enteredValue.isEmpty()) {
                            // The min and peak limits are compared with the typed number in
                            // displayed units.
                            int minVal = this.model.getMinLimit();
                            int maxVal = this.model.getPeakLimit();
                            float enteredValue2 = Float.valueOf(enteredValue);

                            String errorMsg = "Insira um valor entre " + minVal + " e " + maxVal + "!";
                            if (enteredValue2 > maxVal) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.pendingText = "";
                            } else if (enteredValue2 < minVal) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.pendingText = "";
                            } else {
                                this.pendingText = enteredValue;
                                int[] values = new int[1];
                                // The stored value is the typed number truncated and then divided
                                // by 100 with integer division, so 2550 and 2599 both store 25.
                                values[0] = (int) enteredValue2 / 100;
                                this.model.setColumnValueAt(values[0], this.mouseCell.x);
                                if (this.connection.isReady()) {
                                    int[] calcChecksum = Crc32Util.computeCrcBytes(this.model.getAllValues());
                                    // Address is the base index plus a type-specific offset plus
                                    // the column for types "7" and "8", otherwise 256 plus the
                                    // column.
                                    if ("7".equals(this.model.getTypeCode())) {
                                        this.connection.queueWrite(this.model.getTypeCode(), this.model.getBaseIndex() + 64
                                                + this.mouseCell.x, values.length, values, calcChecksum);
                                    } else if ("8".equals(this.model.getTypeCode())) {
                                        this.connection.queueWrite(this.model.getTypeCode(), this.model.getBaseIndex() + 36
                                                + this.mouseCell.x, values.length, values, calcChecksum);
                                    } else {
                                        this.connection.queueWrite(this.model.getTypeCode(), 256
                                                + this.mouseCell.x, values.length, values, calcChecksum);
                                    }
                                }
                            }
                        }
                    }
                } else if (this.mouseCell.x >= 0 && this.mouseCell.y < this.rows) {
                    // For a data cell, the pre-filled value comes from selectionStart, which the
                    // press of this double-click set to the clicked cell. It is converted to the
                    // same display units paintComponent uses.
                    int cellY = this.rows - 1 - this.selectionStart.y;
                    int cellX = this.selectionStart.x;
                    String value;
                    if ("5".equals(this.model.getTypeCode())) {
                        float octane = mainFrame.pages.getValue("1", 50) * 0.1f;
                        float newValue = this.model.getGridValues()[cellY][cellX] * (0.1f / octane);
                        BigDecimal bdk = new BigDecimal(newValue).setScale(3, RoundingMode.HALF_EVEN);
                        double doubleKnock = bdk.doubleValue();
                        DecimalFormat df = new DecimalFormat("0.000");
                        // This DecimalFormat output is not normalised, so the field shows the
                        // default locale's separator; the parse below accepts either a comma or a
                        // point.
                        value = df.format(doubleKnock);
                    } else if ("3".equals(this.model.getTypeCode())) {
                        value = String.valueOf(this.model.getGridValues()[cellY][cellX] - 40);
                    } else if ("8".equals(this.model.getTypeCode())) {
                        value = String.valueOf(this.model.getGridValues()[cellY][cellX] - 128);
                    } else if ("7".equals(this.model.getTypeCode()) && this.model.getBaseIndex() == 0) {
                        value = String.valueOf(this.model.getGridValues()[cellY][cellX] << 1);
                    } else {
                        value = String.valueOf(this.model.getGridValues()[cellY][cellX]);
                    }
                    AutoFillTextField inputField = new AutoFillTextField(String.valueOf(value));
                    int answer;
                    if ((answer = JOptionPane.showConfirmDialog(this, inputField, "Entrada", JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.OK_OPTION) {
                        String enteredValue = inputField.getText();
                        if (!enteredValue.isEmpty()) {
                            // Secondary limits are raw for type "5" and display units for the
                            // other types, matching applyEdit.
                            int minVal = this.model.getSecondaryOffset();
                            int maxVal = this.model.getSecondaryLimit();
                            float enteredValue2 = Float.valueOf(enteredValue.replace(",", "."));

                            // For type "5", the raw limits are turned into display numbers for the
                            // message, and the input is turned into raw tenths for the check. With
                            // octane 5.0 and max 200, the message says 4.0; typed 3.5 becomes
                            // 17.5, which passes against 20.0.
                            if ("5".equals(this.model.getTypeCode())) {
                                float octane = mainFrame.pages.getValue("1", 50) * 0.1f;
                                BigDecimal bdk2 = new BigDecimal(minVal * 0.1f / octane).setScale(3, RoundingMode.HALF_EVEN);
                                double minDisplay = bdk2.doubleValue();

                                BigDecimal bdk3 = new BigDecimal(maxVal * 0.1f / octane).setScale(3, RoundingMode.HALF_EVEN);
                                double maxDisplay = bdk3.doubleValue();

                                String errorMsg = "Insira um valor entre " + minDisplay + " e " + maxDisplay + "!";

                                BigDecimal bdk = new BigDecimal(enteredValue2 * octane).setScale(1, RoundingMode.HALF_EVEN);
                                enteredValue2 = bdk.floatValue();

                                if (enteredValue2 > maxVal * 0.1f) {
                                    JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                    this.pendingText = "";
                                } else if (enteredValue2 < minVal * 0.1f) {
                                    JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                    this.pendingText = "";
                                } else {

                                    // pendingText keeps the typed display text, and applyEdit
                                    // parses and converts it again for every selected cell.
                                    this.pendingText = enteredValue;
                                    applyEdit("editText");
                                }
                            } else {
                                // Other types compare the typed number directly, in the units the
                                // cell is shown in.
                                String errorMsg = "Insira um valor entre " + minVal + " e " + maxVal + "!";

                                if (enteredValue2 > maxVal) {
                                    JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                    this.pendingText = "";
                                } else if (enteredValue2 < minVal) {
                                    JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                    this.pendingText = "";
                                } else {

                                    this.pendingText = enteredValue;
                                    applyEdit("editText");
                                }
                            }
                        }
                    }
                }

                this.repaint();
            }
        }
    }

    /**
     * Takes keyboard focus so the key handlers work, and records the pointer cell in mouseCell for
     * mouseClicked. Only for data cells does it set both selection corners to that cell,
     * collapsing any earlier range; presses on headers leave the selection as it was.
     */
    public final void mousePressed(MouseEvent e) {
        if (this.enabled) {
            this.requestFocus();
            this.cellX = e.getX() / this.cellWidth;
            this.cellY = e.getY() / this.cellHeight;

            this.mouseCell.x = this.cellX - 1;
            this.mouseCell.y = this.cellY;

            if (this.mouseCell.x >= 0 && this.mouseCell.x <= this.columns - 1 &&
                    this.mouseCell.y >= 0 && this.mouseCell.y <= this.rows - 1) {

                this.selectionStart.x = this.mouseCell.x;
                this.selectionStart.y = this.mouseCell.y;

                this.selCol = this.mouseCell.x;
                this.selRow = this.mouseCell.y;
            }
            this.repaint();
        }
    }

    public final void mouseReleased(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void keyTyped(KeyEvent e) {
    }

    /**
     * Keyboard edits act on the current selection. A digit opens an input pre-filled with that
     * digit, minus and plus step values, H and V interpolate, M multiplies, and the arrow keys
     * move a one-cell selection.
     */
    public final void keyPressed(KeyEvent e) {
        if (this.enabled) {
            if ((e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() <= KeyEvent.VK_9)
                    || (e.getKeyCode() >= KeyEvent.VK_NUMPAD0 && e.getKeyCode() <= KeyEvent.VK_NUMPAD9)) {

                // Pressing 7, for example, opens the field with "7" so typing can continue the
                // number; validation then matches the data-cell double-click.
                AutoFillTextField inputField = new AutoFillTextField(String.valueOf(e.getKeyChar()));
                int answer;
                if ((answer = JOptionPane.showConfirmDialog(this, inputField, "Entrada", JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.OK_OPTION) {
                    String enteredValue = inputField.getText();
                    if (!enteredValue.isEmpty()) {
                        int minVal = this.model.getSecondaryOffset();
                        int maxVal = this.model.getSecondaryLimit();
                        float enteredValue2 = Float.valueOf(enteredValue.replace(",", "."));

                        if ("5".equals(this.model.getTypeCode())) {
                            float octane = mainFrame.pages.getValue("1", 50) * 0.1f;
                            BigDecimal bdk2 = new BigDecimal(minVal * 0.1f / octane).setScale(3, RoundingMode.HALF_EVEN);
                            double minDisplay = bdk2.doubleValue();

                            BigDecimal bdk3 = new BigDecimal(maxVal * 0.1f / octane).setScale(3, RoundingMode.HALF_EVEN);
                            double maxDisplay = bdk3.doubleValue();

                            String errorMsg = "Insira um valor entre " + minDisplay + " e " + maxDisplay + "!";

                            BigDecimal bdk = new BigDecimal(enteredValue2 * octane).setScale(1, RoundingMode.HALF_EVEN);
                            enteredValue2 = bdk.floatValue();

                            if (enteredValue2 > maxVal * 0.1f) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.pendingText = "";
                            } else if (enteredValue2 < minVal * 0.1f) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.pendingText = "";
                            } else {
                                this.pendingText = enteredValue;
                                applyEdit("editText");
                            }
                        } else {
                            String errorMsg = "Insira um valor entre " + minVal + " e " + maxVal + "!";

                            if (enteredValue2 > maxVal) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.pendingText = "";
                            } else if (enteredValue2 < minVal) {
                                JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                                this.pendingText = "";
                            } else {
                                this.pendingText = enteredValue;
                                applyEdit("editText");
                            }
                        }
                    }
                }
                this.repaint();

            } else if ((e.getKeyCode() == KeyEvent.VK_MINUS || e.getKeyCode() == KeyEvent.VK_SUBTRACT)) {
                // The minus and numpad subtract keys step every selected cell down one unit; the
                // equals and numpad add keys step it up.
                applyEdit("minus");
                this.repaint();
            } else if ((e.getKeyCode() == KeyEvent.VK_EQUALS || e.getKeyCode() == KeyEvent.VK_ADD)) {
                applyEdit("plus");
                this.repaint();
            } else if (e.getKeyCode() == KeyEvent.VK_H) {
                // H and V fill the selection by straight-line interpolation between its edge
                // columns or its edge rows.
                applyEdit("horinterp");
                this.repaint();
            } else if (e.getKeyCode() == KeyEvent.VK_V) {
                applyEdit("verinterp");
                this.repaint();
            } else if (e.getKeyCode() == KeyEvent.VK_M) {
                AutoFillTextField inputField = new AutoFillTextField("");
                int answer;
                if ((answer = JOptionPane.showConfirmDialog(this, inputField, "Multiplicar", JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.OK_OPTION) {
                    String enteredValue = inputField.getText();
                    if (!enteredValue.isEmpty()) {
                        // The factor bounds are fixed at 0.01 to 10, independent of the map's
                        // limits; applyEdit then clamps the products.
                        float minVal = 0.01f;
                        float maxVal = 10.0f;
                        float enteredValue2 = Float.valueOf(enteredValue.replace(",", "."));

                        String errorMsg = "Insira um valor entre " + minVal + " e " + maxVal + "!";

                        if (enteredValue2 > maxVal) {
                            JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                            this.pendingText = "";
                        } else if (enteredValue2 < minVal) {
                            JOptionPane.showMessageDialog(null, errorMsg, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
                            this.pendingText = "";
                        } else {
                            this.pendingText = enteredValue;
                            applyEdit("multiply");
                        }
                    }
                }
                this.repaint();
            } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                // With no selection yet, seeding selRow to rows makes the first UP land on the
                // bottom data row in column 0. The DOWN, LEFT and RIGHT seeds land on that same
                // cell.
                if (this.selRow == -1 && this.selCol == -1) {
                    this.selRow = this.rows;
                    this.selCol = 0;
                }
                this.cellY = this.selRow - 1;
                this.mouseCell.x = this.selCol;
                this.mouseCell.y = this.cellY;
                // A move that stays in range collapses the selection to the new cell. At an edge
                // the move is refused and the selection collapses onto the current cell instead.
                if (this.mouseCell.x >= 0 && this.mouseCell.x <= this.columns - 1 &&
                        this.mouseCell.y >= 0 && this.mouseCell.y <= this.rows - 1) {
                    this.selectionStart.x = this.mouseCell.x;
                    this.selectionStart.y = this.mouseCell.y;
                    this.selCol = this.mouseCell.x;
                    this.selRow = this.mouseCell.y;
                } else {
                    this.selectionStart.x = this.selCol;
                    this.selectionStart.y = this.selRow;
                }
                this.repaint();
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                // Moving down the screen goes one model row lower, since screen rows are flipped.
                if (this.selRow == -1 && this.selCol == -1) {
                    this.selRow = this.rows - 2;
                    this.selCol = 0;
                }
                this.cellY = this.selRow + 1;
                this.mouseCell.x = this.selCol;
                this.mouseCell.y = this.cellY;
                if (this.mouseCell.x >= 0 && this.mouseCell.x <= this.columns - 1 &&
                        this.mouseCell.y >= 0 && this.mouseCell.y <= this.rows - 1) {
                    this.selectionStart.x = this.mouseCell.x;
                    this.selectionStart.y = this.mouseCell.y;
                    this.selCol = this.mouseCell.x;
                    this.selRow = this.mouseCell.y;
                } else {
                    this.selectionStart.x = this.selCol;
                    this.selectionStart.y = this.selRow;
                }
                this.repaint();
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                // Moving left from column 0 leaves the selection where it is, collapsed to one
                // cell.
                if (this.selRow == -1 && this.selCol == -1) {
                    this.selRow = this.rows - 1;
                    this.selCol = 1;
                }
                this.cellX = this.selCol - 1;
                this.mouseCell.x = this.cellX;
                this.mouseCell.y = this.selRow;
                if (this.mouseCell.x >= 0 && this.mouseCell.x <= this.columns - 1 &&
                        this.mouseCell.y >= 0 && this.mouseCell.y <= this.rows - 1) {
                    this.selectionStart.x = this.mouseCell.x;
                    this.selectionStart.y = this.mouseCell.y;
                    this.selCol = this.mouseCell.x;
                    this.selRow = this.mouseCell.y;
                } else {
                    this.selectionStart.x = this.selCol;
                    this.selectionStart.y = this.selRow;
                }
                this.repaint();
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                // Seeding selCol to -1 makes the first RIGHT land on column 0.
                if (this.selRow == -1 && this.selCol == -1) {
                    this.selRow = this.rows - 1;
                    this.selCol = -1;
                }
                this.cellX = this.selCol + 1;
                this.mouseCell.x = this.cellX;
                this.mouseCell.y = this.selRow;
                if (this.mouseCell.x >= 0 && this.mouseCell.x <= this.columns - 1 &&
                        this.mouseCell.y >= 0 && this.mouseCell.y <= this.rows - 1) {
                    this.selectionStart.x = this.mouseCell.x;
                    this.selectionStart.y = this.mouseCell.y;
                    this.selCol = this.mouseCell.x;
                    this.selRow = this.mouseCell.y;
                } else {
                    this.selectionStart.x = this.selCol;
                    this.selectionStart.y = this.selRow;
                }
                this.repaint();
            }
        }
    }

    public final void keyReleased(KeyEvent e) {
    }

    // Reads the live load (MAP or TPS) and RPM values used for the cursor overlay
    static void updateLiveCursor(TableEditorPanel panel) {
        // Each scalar is formatted as text and parsed with Integer.valueOf, so it must be a plain
        // integer string or a NumberFormatException is thrown. Values are stored unclamped, and
        // paintComponent clamps them on the next paint.
        TableEditorPanel target = panel;
        // Load comes from the map scalar only when loadAxis is exactly "MAP"; any other axis name,
        // including null, reads tps.
        if ("MAP".equals(target.loadAxis)) {
            target.loadCursor = Integer.valueOf(ValueConverter.formatScalar(target.mainFrame.burnSizes, "map"));
        } else {
            target.loadCursor = Integer.valueOf(ValueConverter.formatScalar(target.mainFrame.burnSizes, "tps"));
        }
        // paintComponent compares this RPM with the column values times 100.
        target.rpmCursor = Integer.valueOf(ValueConverter.formatScalar(target.mainFrame.burnSizes, "rpm"));
    }
}
