/*
 * Plots logged channels as line charts against time and lets the user move a cursor over the
 * samples. calculateXPositions turns each data row's timestamp into an x pixel. calculate then
 * adds four default channels on its first call and converts each channel into y pixels for the
 * range the slider picks. paintComponent draws those paths, a time axis and the cursor, but only
 * once calculating is false. Each channel sits at the same index in channels, minValues,
 * maxValues, pixelPaths, values and workers, and a background thread per channel fills values so
 * later pixel passes can skip re-evaluating the data rows.
 */
package app.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import resources.PropertiesM;
import app.table.ValueConverter;
import app.ui2.LogChartPanel;

/**
 * Listens to its own mouse and key events, registered in the constructor; key events depend on the
 * focus that mouseClicked requests.
 */
public final class ChartPanel extends JPanel implements KeyListener, MouseListener, MouseMotionListener {
    /**
     * Default colour for a channel with no matching entry in channelConfigs, partly transparent
     * with alpha 200.
     */
    public static final Color LINE_COLOR = new Color(0, 204, 0, 200);
    private static final Stroke LINE_STROKE = new BasicStroke(2f);

    /**
     * Owner that supplies the canvas size, slider, timestamps, data rows and session pages read
     * throughout this class.
     */
    LogChartPanel logChart;
    private int contentWidth = 0;
    /**
     * Per-channel minimum and maximum over all data rows, boxed Doubles, used to stretch each
     * channel over the full plot height.
     */
    List maxValues = new ArrayList();
    List minValues = new ArrayList();
    /**
     * x pixel of each data row in content coordinates, starting at 0 and growing with elapsed
     * time, one entry per row.
     */
    private int xPositions[] ;
    /**
     * Per channel, y pixels for rows firstVisibleIndex through lastVisibleIndex inclusive, so
     * entry 0 belongs to firstVisibleIndex.
     */
    List pixelPaths = new ArrayList();
    /**
     * Per channel, one Double per x position, holding -10000 until the worker thread has computed
     * that row.
     */
    List values = new ArrayList();
    /**
     * Per-channel worker thread; an unstarted placeholder Thread holds the index until
     * startCalculation replaces it.
     */
    List workers = new ArrayList();
    private int cursorX = 0;
    public int selectedIndex = 0;
    /**
     * Channel names in display order; the index of a name is its index in every other per-channel
     * list.
     */
    public ArrayList channels = new ArrayList();
    /**
     * Colour entries, each a String array of channel name followed by red, green, blue and alpha
     * as decimal text.
     */
    private List channelConfigs = resources.PropertiesM.getColorEntries();

    public ChartPanel(LogChartPanel logChart)
    {
        this.logChart = logChart;
        setBackground(Color.white);

        this.addMouseMotionListener(this);
        this.addMouseListener(this);
        this.addKeyListener(this);


    }
    /**
     * Window computed by calculatePixels from the slider: viewEnd and scrollOffset are pixel
     * bounds, firstVisibleIndex and lastVisibleIndex the rows at those bounds; shared by all
     * channels and read by paintComponent and keyPressed.
     */
    private int viewEnd ;
    private int lastVisibleIndex ;
    private int scrollOffset ;
    private int firstVisibleIndex ;
    /**
     * True until calculate first completes; paintComponent draws nothing while it is set, and
     * calculate adds the default channels only while it is set.
     */
    private boolean calculating = true;
    private boolean dirty =false;
    private boolean pendingUpdate = false;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The look and feel stores the scroll bar width as an Integer; every vertical layout step
        // here subtracts the same value, so axis, paths and cursor agree.
        int scrollBarWidth = (int) UIManager.get("ScrollBar.width");

        if(!calculating){

            // The axis sits 80 pixels plus the scroll bar width above the canvas bottom, which is
            // exactly where calculatePixels maps each channel's minimum.
            int y = logChart.canvas.getHeight() - 50 - scrollBarWidth - 30;
            int x = 0;

            g2.drawLine(x, y, contentWidth, y);

            long t1 =logChart.timestamps.get(logChart.timestamps.size()-1);
            long t0 = logChart.timestamps.get(0);
            // pixels per second; the visible width spans 10000 ms
            int tempoPixelRatio = (int) (1000.0 * (logChart.canvas.getWidth() - 60)) / 10000;

            // Elapsed milliseconds the next tick must reach; it starts at one second, so no label
            // is drawn at 0.
            long labelWidth = 1000;
            y = logChart.canvas.getHeight() - 50 - scrollBarWidth - 30;
            int pixelsToGrade = y + 8;
            Font labelsFont = new Font(g2.getFont().getFontName(),Font.PLAIN,12);
            g2.setFont(labelsFont);
            for (int currentPoint = 0; currentPoint < xPositions.length; currentPoint++) {

                // A tick goes at the first row reaching the threshold, which then moves to the
                // next whole second after that row; elapsed 2350 ms draws "2s" and sets 3000, and
                // a jump from 2350 to 4100 labels only "4s". Every row is checked, not just the
                // visible ones, and timestamps are read by row index, so they must cover every x
                // position.
                if (logChart.timestamps.get(currentPoint)-logChart.timestamps.get(0) >= labelWidth) {
                    // draw a tick and a time label for every full second
                    g2.drawLine(xPositions[currentPoint], y, xPositions[currentPoint], pixelsToGrade);
                    String xLabel = (logChart.timestamps.get(currentPoint)-logChart.timestamps.get(0))/1000+"s";
                    int stringWidth = g2.getFontMetrics().stringWidth(xLabel);
                    g2.drawString(xLabel, xPositions[currentPoint] - stringWidth / 2, pixelsToGrade + labelsFont.getSize());
                    labelWidth = ((logChart.timestamps.get(currentPoint)-logChart.timestamps.get(0)) / 1000 + 1) * 1000;

                }
            }

            Stroke oldStroke = g2.getStroke();
            g2.setStroke(LINE_STROKE);
            // The colour resets to the default for each channel before the lookup, so an unmatched
            // channel never inherits the previous channel's colour.
            for (int h = 0; h < pixelPaths.size(); h++) {
                g2.setColor(LINE_COLOR);

                // When several entries share the name, the last one wins; the four numeric fields
                // go through Integer.valueOf, which throws on non-numeric text.
                for (int c = 0; c < channelConfigs.size(); c++){
                    if(((String)channels.get(h)).equals(((String[])channelConfigs.get(c))[0])) {
                        g2.setColor(new Color(Integer.valueOf(((String[]) channelConfigs.get(c))[1]), Integer.valueOf(((String[]) channelConfigs.get(c))[2]), Integer.valueOf(((String[]) channelConfigs.get(c))[3]), Integer.valueOf(((String[]) channelConfigs.get(c))[4])));
                    }
                }

                // Connects consecutive visible rows, shifting the path index by firstVisibleIndex;
                // a window of a single row draws nothing.
                for (int i = firstVisibleIndex; i < lastVisibleIndex; i++) {
                        g2.drawLine(xPositions[i], (Integer) ((List) pixelPaths.get(h)).get(i-firstVisibleIndex), xPositions[i + 1], (int) ((Integer) ((List) pixelPaths.get(h)).get(i+1-firstVisibleIndex)));
                }

            }


            // The cursor runs vertically from the axis up to y 30, the top of the plot band.
            int cursor_x1 = cursorX;
            int cursor_x2 = cursorX;
            int cursor_y1 = (int) (logChart.canvas.getSize().height - 50 - scrollBarWidth - 30.0);
            int cursor_y2 = 30;
            g2.setColor(new Color(0, 0, 255 ,180));
            g2.setStroke(new BasicStroke(1.5f));
            g2.drawLine(cursor_x1, cursor_y1, cursor_x2, cursor_y2);

            pendingUpdate = false;
            dirty =false;
        }

    }

    /**
     * Must run after resetValues for the same index, because the worker writes with set and needs
     * the list already holding one slot per x position.
     */
    private void startCalculation(int i) {

        // fills the channel's values in a background thread
        List channelValues = (List) values.get(i);
        // The list object and name are captured now, so the thread keeps writing to this channel's
        // list even after removals shift later indexes.
        String channelName = (String) channels.get(i);
        Runnable calculation = () -> {
            int scrollBarWidth = (int) UIManager.get("ScrollBar.width");
            String channelGroupAndName[] = new String[1]; channelGroupAndName[0] = "---";
            int currentPoint;

            String[]  realTimeValues = PropertiesM.getRealtimeValues(channelName);
            String[] unit_s1 = new String[1];
            unit_s1[0] = "";
            String units[] = new String[1];
            units[0] = "";

                       String []channelInfo  =realTimeValues;

                double  scalarScale = 0.0;
                // For scalarEquation channels, field 10 holds a target split on the dot into two
                // parts; the second part is the variable name in the expression from field 5. The
                // session's current value for that target fills the variable, and the evaluated
                // result is the scale applied to every row.
                if ("scalarEquation".equals(channelInfo[0])){

                    String target = channelInfo[10];

                    String[] ecuId = target.split("\\.");

                    SpinnerNumberModel model =
                            ValueConverter.createSpinnerModel(logChart.session.pages, ecuId[0], ecuId[1]);
                    SpinnerNumberModel numberModel = (SpinnerNumberModel) model;

                    double value = numberModel.getNumber().doubleValue();

                    Expression e = new ExpressionBuilder(channelInfo[5]).variables(ecuId[1]).build()
                            .setVariable(ecuId[1], (double) value);
                    scalarScale = e.evaluate();


                }
                // Checks the interrupt flag before each point, so removeChannel's interrupt ends
                // the loop at the next point; rows are read by the same index, so dataRows must be
                // at least as long as the value list.
                for (currentPoint = 0; !Thread.currentThread().isInterrupted() && currentPoint < channelValues.size(); currentPoint++) {

                        double channelValue = 0;
                        if ("scalarEquation".equals(channelInfo[0])) {

                            channelValue = ValueConverter.evaluateScalar(logChart.dataRows.get(currentPoint ), channelInfo, scalarScale);
                        } else {

                            // Other channels are formatted as text and only the first
                            // space-separated token is parsed, so a number followed by a unit
                            // yields the number; non-numeric text throws inside the worker.
                            channelValue = Double.valueOf(ValueConverter.formatScalarValue(logChart.dataRows.get(currentPoint ), channelInfo).split(" ")[0]);
                        }


                        channelValues.set(currentPoint,channelValue);

                }


        };
        Thread worker = new Thread(calculation);
        worker.start();
        // Replaces the placeholder at index i, so removeChannel can interrupt this thread.
        workers.set(i,worker);

    }
    /**
     * Refills the channel's list with one -10000 marker per x position; calculatePixels treats any
     * marker in the visible range as a reason to evaluate the rows itself.
     */
    void resetValues(int i){

            ((List) values.get(i)).clear();

            // -10000 marks a value that is not calculated yet
            for (int j = 0; j < xPositions.length; j++) {
                ((List) values.get(i)).add(-10000D);

            }

        }
    /**
     * Requires calculateXPositions first, since resetValues, calculatePixels and the cursor lookup
     * all use xPositions. The four default channels are built only on the first call; later calls
     * only rebuild pixel paths and the cursor.
     */
    public void calculate(){
        final long startX = System.nanoTime();

        if ( this.calculating) {
            // loop to create each default series.
            for (int c = 0 ; c < 4; c++) {

                String s = "tps";
                if(c == 1) s = "rpm";
                else if(c == 2) s = "map";
                else if (c == 3) s = "o2";
                channels.add(s);
                double[] minMax = computeMinMax(s);
                minValues.add(minMax[0]);
                maxValues.add(minMax[1]);
                System.out.println("added");

                pixelPaths.add(new ArrayList());
                values.add(new ArrayList());
                workers.add(new Thread());

                resetValues(values.size() - 1);
                // Starts last, so the value list already holds its markers when the worker begins
                // setting entries.
                startCalculation(values.size() -1);


            }
        }
        System.out.println("Calculating...");

        for(int k = 0; k < channels.size(); k++) {

            ((List) pixelPaths.get(k)).clear();

            // Each call also recomputes the shared window fields, which depend only on the slider
            // and the content width.
            this.calculatePixels(k);

        }

        // Places the cursor on the x of selectedIndex; if selectedIndex is past the last row,
        // cursorX keeps its old value.
        for (int g = 0; g < xPositions.length; g++){

            if (selectedIndex == g) {
                cursorX = xPositions[g];
            }
        }

        // Cleared only after every path exists, so a paint before this point draws nothing instead
        // of partial data.
        this.calculating = false;
        System.out.println("End Calculating...");

    }
    /**
     * Each step is the time difference times the usable width, canvas width minus 60, divided by
     * 10000, so 10 seconds fill the canvas. With a 1060-pixel canvas and rows 100 ms apart, each
     * step is 100 * 1000 / 10000 = 10 pixels. Fractions are truncated per step, so very short gaps
     * can leave neighbouring rows at the same x.
     */
    public void calculateXPositions() {
        System.out.println("Calculating x points...");
        contentWidth = 0;

        // One slot per data row; timestamps are read by the same index, so the two lists must line
        // up.
        xPositions = new int[logChart.dataRows.size()];

        int currentPoint = 0;
        double pixelsIn100ms;
        int pixelsPerSecond = 0;
        pixelsIn100ms = (logChart.canvas.getWidth()-60);

        for (currentPoint = 0; currentPoint < logChart.dataRows.size(); currentPoint++) {
            if (currentPoint > 0) {
                // If the current point isn't the first point, calculate the x position based on its timestamp relative
                // to the previous point's timestamp.

                pixelsPerSecond = (int)((logChart.timestamps.get(currentPoint) - logChart.timestamps.get(currentPoint-1))*pixelsIn100ms)/10000;
                // A backwards timestamp only prints both times; the negative step is still
                // applied, so x positions can decrease.
                if (logChart.timestamps.get(currentPoint) - logChart.timestamps.get(currentPoint-1)< 0) {
                    System.out.println("Tempo atual é menor que o tempo anterior");
                    System.out.println(logChart.timestamps.get(currentPoint));
                    System.out.println(logChart.timestamps.get(currentPoint-1));
                }
                // contentWidth grows by the same step as each x position, so it always equals the
                // last row's x.
                contentWidth += pixelsPerSecond;
                xPositions[currentPoint] = xPositions[currentPoint - 1] + pixelsPerSecond;

            } else{
                // If it's the first point, start the point position at zero.

                contentWidth += contentWidth;
                xPositions[currentPoint] = 0;
            }
        }
        System.out.println("End calculating x points...");
    }

    /**
     * Converts one channel into y pixels for the rows under the current slider window and stores
     * them at that index in pixelPaths. Every call also resets the shared window fields, so a call
     * for one channel moves the window for all.
     */
    void calculatePixels(int index){
        int tick;
        int scrollBarWidth = (int) UIManager.get("ScrollBar.width");
        double pixelsPerOneYUnit = 0;
        int i = index;
        String[] realTimeValues = PropertiesM.getRealtimeValues((String)channels.get(i));
        String channelGroupAndName[] = new String[1];
        channelGroupAndName[0] = "---";

        if (((Double) maxValues.get(i)).doubleValue() != ((Double) minValues.get(i)).doubleValue()) {

            // The plot band is the canvas height minus 50, the scroll bar width and 60; height 500
            // with a 15-pixel scroll bar leaves 375 pixels, and min 0 with max 100 gives 3.75
            // pixels per unit.
            pixelsPerOneYUnit = (logChart.canvas.getSize().height - 50 - scrollBarWidth - 60)

                    / ((Double) maxValues.get(i) - (Double) minValues.get(i));

        } else {

            // When max equals min, the y computation below ignores this ratio and centres the line
            // instead.
            pixelsPerOneYUnit = (logChart.canvas.getSize().height - 50 - scrollBarWidth - 60)
                    / (Double) maxValues.get(i) ;
        }

        System.out.println(logChart.slider.getValue());
        // The slider value, 0 to 100, is taken as a percentage of content width minus usable
        // width; slider 50 with content 5000 and usable width 1000 gives offset 2000 and viewEnd
        // 3000.
        long offset = (long) percentOf(logChart.slider.getValue(), 0, 100, 0, contentWidth - (logChart.canvas.getWidth() -60));

        // final position of the view at the time of the painting;

        viewEnd = (int) offset + (logChart.canvas.getWidth() -60);


        lastVisibleIndex = 0;
        scrollOffset = (int) offset;
        firstVisibleIndex = 0;

        // The first row at or past viewEnd closes the window, so one row beyond the edge is
        // included and the line reaches the edge; if none is found the index stays 0 unless the
        // next check applies.
        for (int m = 0; m < xPositions.length; m++) {
            if (xPositions[m] >= viewEnd) {

                lastVisibleIndex = m;

                break;
            }
        }

        // When the view reaches past the content, which also happens whenever the content is
        // narrower than the canvas, every row up to the last is visible.
        if (viewEnd > contentWidth) {

            lastVisibleIndex = xPositions.length - 1;

        }

        // The first row at or past the offset opens the window; 0 if none qualifies.
        for (int m = 0; m < xPositions.length; m++) {
            if (xPositions[m] >= scrollOffset) {

                firstVisibleIndex = m;

                break;
            }
        }


        // Any -10000 marker in the window means the worker hasn't reached that row yet.
        boolean noDataloss = true;
        int iss = firstVisibleIndex;
        for (; iss < lastVisibleIndex + 1; iss++) {
            if ((Double) ((List) values.get(i)).get(iss) == -10000) {
                noDataloss = false;
                break;
            }

        }

        // if the background values aren't ready for the visible range, calculate them from the data rows
        if (!noDataloss) {

            // Evaluates the visible rows directly on the calling thread, with the same scalar
            // scale steps as the worker, and does not store them in values.
            String[] unit_s1 = new String[1];
            unit_s1[0] = "";
            String[] ecuId = new String[1];
            ecuId[0] = "";


            String[]  realTimeValues2 = realTimeValues;
            double  scalarScale = 0.0;
            if ("scalarEquation".equals(realTimeValues2[0])){

                String target = realTimeValues2[10];

                String[] ecuId2 = target.split("\\.");

                SpinnerNumberModel model =
                        ValueConverter.createSpinnerModel(logChart.session.pages, ecuId2[0], ecuId2[1]);
                SpinnerNumberModel numberModel = (SpinnerNumberModel) model;

                double value = numberModel.getNumber().doubleValue();

                Expression e = new ExpressionBuilder(realTimeValues2[5]).variables(ecuId2[1]).build()
                        .setVariable(ecuId2[1], (double) value);
                scalarScale = e.evaluate();


            }

            ((List) pixelPaths.get(i)).clear();

            for (tick = firstVisibleIndex; tick < lastVisibleIndex + 1; tick++) {

                double channelValue = 0;
                if ("scalarEquation".equals(realTimeValues[0])) {

                    channelValue = ValueConverter.evaluateScalar(logChart.dataRows.get(tick), realTimeValues, scalarScale);
                } else {

                    channelValue = Double.valueOf(ValueConverter.formatScalarValue(logChart.dataRows.get(tick), realTimeValues).split(" ")[0]);
                }

                int yPoint;
                if (((Double) maxValues.get(i)).doubleValue() != ((Double) minValues.get(i)).doubleValue()) {
                    // Higher values get smaller y: with max 100, 3.75 pixels per unit and a value
                    // of 40, y = (100 - 40) * 3.75 + 30 = 255.
                    yPoint = (int) (((Double) maxValues.get(i) - channelValue) * pixelsPerOneYUnit + 30);

                } else {
                    // A constant channel becomes a flat line in the middle of the band, 375 / 2 +
                    // 30 = 217 in the example above.
                    yPoint = (int) ((logChart.canvas.getSize().height - 50 - scrollBarWidth - 60
                            ) / 2.0f) + 30;
                }

                ((List) pixelPaths.get(i)).add(yPoint);
            }
            System.out.println("size" + ((List) pixelPaths.get(i)).size());
        }else {

            ((List) pixelPaths.get(i)).clear();
            // Every visible row has a worker value here, so the paths are built from values
            // without touching the data rows.
            for (tick = firstVisibleIndex; tick < lastVisibleIndex + 1; tick++) {

                int yPoint;

                if (((Double) maxValues.get(i)).doubleValue() != ((Double) minValues.get(i)).doubleValue()) {
                    yPoint = (int) (((Double) maxValues.get(i) - (Double) ((List) values.get(i)).get(tick)) * pixelsPerOneYUnit + 30);

                } else {
                    yPoint = (int) ((logChart.canvas.getSize().height - 50 - scrollBarWidth - 60
                            ) / 2.0f) + 30;
                }

                ((List) pixelPaths.get(i)).add(yPoint);
            }


        }


    }

    /**
     * Evaluates the channel on every data row on the caller's thread and returns {min, max}; row 0
     * seeds both, so dataRows must not be empty.
     */
    private double[] computeMinMax(String str){
        String[]  realTimeValues = PropertiesM.getRealtimeValues(str);
        String channelGroupAndName[] = new String[1]; channelGroupAndName[0] = "---";
        double min = 0.0D, max = 0.0D;

        String[] unit_s1 = new String[1];
        unit_s1[0] = "";
        String ecuId[] = new String[1];
        ecuId[0] ="";


        String[]  realTimeValues2 = realTimeValues;
        double  scalarScale = 0.0;
        if ("scalarEquation".equals(realTimeValues2[0])){

            String target1 = realTimeValues2[10];

            String[] ecuId2 = target1.split("\\.");

            SpinnerNumberModel model =
                    ValueConverter.createSpinnerModel(logChart.session.pages, ecuId2[0], ecuId2[1]);
            SpinnerNumberModel numberModel = (SpinnerNumberModel) model;

            double value = numberModel.getNumber().doubleValue();

            Expression e = new ExpressionBuilder(realTimeValues2[5]).variables(ecuId2[1]).build()
                    .setVariable(ecuId2[1], (double) value);
            scalarScale = e.evaluate();


        }
        double channelValue = 0;
        if ("scalarEquation".equals(realTimeValues[0])) {

            channelValue = ValueConverter.evaluateScalar(logChart.dataRows.get(0), realTimeValues, scalarScale);
        } else {

            channelValue = Double.valueOf(ValueConverter.formatScalarValue(logChart.dataRows.get(0), realTimeValues).split(" ")[0]);
        }


        min = channelValue;
        max = channelValue;

        System.out.println("Calculating min max y values...");
        for (int currentPoint = 1; currentPoint < logChart.dataRows.size(); currentPoint++) {

            if ("scalarEquation".equals(realTimeValues[0])) {

                channelValue = ValueConverter.evaluateScalar(logChart.dataRows.get(currentPoint), realTimeValues, scalarScale);
            } else {

                channelValue = Double.valueOf(ValueConverter.formatScalarValue(logChart.dataRows.get(currentPoint), realTimeValues).split(" ")[0]);
            }

            if (channelValue > max) {
                max = channelValue;

            }
            if (channelValue < min) {
                min = channelValue;

            }


        }

        System.out.println("max_value_y" + max);
        System.out.println("min_value_y" + min);
    double[] maxMin = new double[2];
    maxMin[0] = min;
    maxMin[1] = max;
        System.out.println("End calculating min max y values...");

    return maxMin;
    }

    /**
     * Reports the full content width, so the panel is as wide as all samples together, and a
     * height 50 plus the scroll bar width below the canvas height.
     */
    @Override
    public Dimension getPreferredSize(){
        int scrollBarWidth = (int) UIManager.get("ScrollBar.width");
        return new Dimension(contentWidth,logChart.canvas.getSize().height - 50 - scrollBarWidth);
    }
    /**
     * Returns minCustom percent of value in integer arithmetic, e.g. 25 and 4000 give 1000; the
     * other three arguments are not used.
     */
    private static long percentOf(long minCustom, long maxCustom, long minPercent, long maxPercent, long value) {

        // the first argument is a percentage (0-100) of value
        long x = (minCustom * value) / 100L;
        return x;
    }
    /**
     * Offset last computed by calculatePixels, or 0 before the first call.
     */
    public int getScrollOffset() {
        return scrollOffset;
    }
    @Override
    public void mouseDragged(MouseEvent e) {

    }

    @Override
    public void mouseMoved(MouseEvent e) {

    }

    /**
     * A right click opens a menu whose remove and add items share one ChannelPopupListener; any
     * other click inside the panel snaps the cursor to the nearest row.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Taking focus lets the arrow keys reach keyPressed.
        requestFocus();
        if (SwingUtilities.isRightMouseButton(e)) {
            JPopupMenu popup = new JPopupMenu();
            ChannelPopupListener menuItemListener = new ChannelPopupListener(this);

            JMenuItem removeChannel = new JMenuItem("Remover canal");
            removeChannel.addActionListener(menuItemListener);
            popup.add(removeChannel);

            JMenuItem addChannel = new JMenuItem("Adicionar canal");
            addChannel.addActionListener(menuItemListener);
            popup.add(addChannel);

            popup.show(e.getComponent(),
                    e.getX(), e.getY());
        } else{
            System.out.println(e.getX());
            System.out.println(getWidth());

            // moves the cursor to the nearest point
            if (e.getX() > 0 && e.getX() < getWidth()){
               // For each pair of neighbours around the click, the nearer one wins and ties go
               // left: with x 100 and 110, clicks at 104 or 105 select 100 and 106 selects 110.
               // The loop does not stop at a match, so among rows sharing an x the later row wins.
               for (int i = 0; i < xPositions.length - 1; i++){
                   int x1 = xPositions[i];
                   int x2 = xPositions[i+1];
                   if (e.getX() > x1 && e.getX() < x2){
                    int p1 = e.getX()-x1;
                    int p2 = x2-e.getX();

                       if (p1 <= p2){
                           cursorX = x1;
                           selectedIndex = i;
                       }else if (p1 > p2){
                           cursorX = x2;
                           selectedIndex = i+1;
                       }
                   } else if (e.getX() == x1){
                       cursorX = x1;
                       selectedIndex = i;
                   } else if (e.getX() == x2) {
                       cursorX = x2;
                       selectedIndex = i + 1;
                   }
               }
            repaint();
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    /**
     * Arrow keys move the selection one row, stopping at the ends; when it leaves the window
     * computed by the last calculatePixels, the slider moves by one percent.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            // handle left

            if (selectedIndex-1 >= 0){
                cursorX = xPositions[selectedIndex-1];
                selectedIndex--;
            }
            if (selectedIndex < firstVisibleIndex) logChart.slider.setValue(logChart.slider.getValue() - 1);
            repaint();
        } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            // handle right

            if (selectedIndex+1 < xPositions.length){
                cursorX = xPositions[selectedIndex+1];
                selectedIndex++;
            }
            if (selectedIndex > lastVisibleIndex) logChart.slider.setValue(logChart.slider.getValue() + 1);
            repaint();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {

    }

    /*
     * Removes the shown channel whose entry name matches the selection
     * and stops its background calculation.
     */
    void removeChannel(Object selection) {
        // Entries are String arrays with the internal channel name at 0 and the name shown for
        // selection at 2; only the first entry whose shown name matches is used.
        List channelList = PropertiesM.getRealtimeEntries();
        String[] names = new String[channelList.size()];
        for (int n = 0; n < channelList.size(); n++) {
            if (((String[]) channelList.get(n))[2].equals((String) selection)) {
                String channel = ((String[]) channelList.get(n))[0];
                for (int k = 0; k < channels.size(); k++) {
                    if (((String) channels.get(k)).equals(channel)) {
                        // Index k is dropped from all six per-channel lists so they stay aligned;
                        // the worker is interrupted before its handle is removed, ending its loop
                        // at the next point.
                        channels.remove(k);
                        minValues.remove(k);
                        maxValues.remove(k);
                        pixelPaths.remove(k);
                        ((Thread) workers.get(k)).interrupt();
                        values.remove(k);
                        workers.remove(k);
                        repaint();
                        return;
                    }
                }
                return;
            }
        }
    }

    /*
     * Adds the channel whose entry name matches the selection,
     * unless it is already shown.
     */
    void addChannel(Object selection) {
        // A selection with no matching entry, or a channel already shown, changes nothing.
        List channelList = PropertiesM.getRealtimeEntries();
        String[] names = new String[channelList.size()];
        boolean alreadyShown = false;
        for (int n = 0; n < channelList.size(); n++) {
            if (((String[]) channelList.get(n))[2].equals((String) selection)) {
                String channel = ((String[]) channelList.get(n))[0];
                for (int k = 0; k < channels.size(); k++) {
                    if (((String) channels.get(k)).equals(channel)) {
                        alreadyShown = true;
                        break;
                    }
                }
                if (!alreadyShown) {
                    // Order matters: resetValues sizes the value list before calculatePixels reads
                    // it and before the worker sets entries, and calculatePixels, finding only
                    // markers, draws the new line from the data rows at once.
                    channels.add(channel);
                    double[] minMax = computeMinMax(channel);
                    minValues.add(minMax[0]);
                    maxValues.add(minMax[1]);
                    pixelPaths.add(new ArrayList());
                    values.add(new ArrayList());
                    workers.add(new Thread());
                    resetValues(values.size() - 1);
                    calculatePixels(channels.size() - 1);
                    startCalculation(values.size() - 1);
                    repaint();
                    return;
                }
                return;
            }
        }
    }


}
