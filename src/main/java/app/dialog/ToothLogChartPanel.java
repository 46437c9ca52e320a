/*
 * Plots channel values derived from the model's rows as curves over a horizontally scrolled strip,
 * with an index axis and a click-placed cursor. refresh lays out x positions; then recalculate, on
 * its first run or when forced, resets to the single channel toothGap, finds each channel's range,
 * seeds its value cache with a sentinel and starts a thread to fill it. calculatePoints maps the
 * visible index range to y pixels, reading the cache only once it covers that range, and
 * paintComponent draws those pixels. Per-channel state sits in parallel lists aligned by index,
 * which the popup menu changes through addChannel and removeChannel.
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

import app.table.ValueConverter;
import app.ui2.LogViewPanel;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import resources.PropertiesM;

/**
 * Panel that plots the values of the selected channels.
 */
public final class ToothLogChartPanel extends JPanel implements MouseListener, MouseMotionListener {

    // Constants ----------------------------------------------------------------------------------
    public static final Color curveColor = new Color(0, 204, 0, 200);
    private static final Color zoomCircleColor = new Color(150, 50, 50, 180);
    private static final Stroke curveStroke = new BasicStroke(2f);
    /**
     * Supplies the rows, the layered pane whose size sets the layout, the scroll slider and the
     * session pages used by scalar equations.
     */
    LogViewPanel model;
    /**
     * Pixel x of the last row as laid out by calculateXPositions; it is also the preferred width.
     */
    private int totalWidth = 0;
    // Variables ----------------------------------------------------------------------------------

    List maxValues = new ArrayList();
    /**
     * minValues and maxValues hold each channel's range over every row. Like yPixels, values and
     * threads, they are indexed like channelNames and must change together with them.
     */
    List minValues = new ArrayList();
    /**
     * Pixel x of each row index, one entry per row; its length also sizes each value cache.
     */
    private int[] xPositions;
    /**
     * For each channel, y pixels covering only rows minViewIndex through maxViewIndex, so position
     * k belongs to row minViewIndex + k.
     */
    List yPixels = new ArrayList();
    /**
     * For each channel, a cache with one Double per row; -10000 marks a row the background thread
     * has not written yet.
     */
    List values = new ArrayList();
    /**
     * For each channel, the thread filling its cache, kept so it can be interrupted when the
     * channel is removed or the channels are reset.
     */
    List threads = new ArrayList();
    /**
     * Pixel x where the cursor line is drawn, set by clicks and by recalculate from selectedIndex.
     */
    private int cursorX = 0;
    public int selectedIndex = 0;
    /**
     * Keys of the plotted channels, passed to PropertiesM.getToothLogValues; addChannel and
     * removeChannel match them against field 0 of the realtime entries.
     */
    public ArrayList channelNames = new ArrayList();
    /**
     * Read once when the panel is built: field 0 is a channel key and fields 1 to 4 are red,
     * green, blue and alpha.
     */
    private List colorConfigs = PropertiesM.getColorEntries();

    /**
     * Right edge, in chart pixels, of the visible window; set by calculatePoints.
     */
    private int  viewMaxX;

    // Variáveis para desenhar ---------------------------------------------------------------------
    private int maxViewIndex;
    /**
     * viewOffset is the window's left edge and minViewIndex its first row, with maxViewIndex the
     * last. Every calculatePoints call rewrites all three, and paintComponent reads them.
     */
    private int viewOffset, minViewIndex;
    /**
     * True until the first recalculate; while it is true, paintComponent draws only the background
     * and recalculate resets the channels.
     */
    private boolean dirty = true;
    /**
     * Set by refresh so recalculate also resets the channels after its first run.
     */
    private boolean forceRecalc = false;
    private boolean drawPending = false;
    private boolean needsRedraw = false;

    // Methods ------------------------------------------------------------------------------------

    /**
     * Initialize properties and listeners.
     */
    public ToothLogChartPanel(LogViewPanel model) {
        this.model = model;
        setBackground(Color.WHITE);
        addMouseMotionListener(this);
        addMouseListener(this);

    }

    /**
     * Draw on canvas.
     */
    @Override
    protected final void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g20 = (Graphics2D) g;
            g20.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Nothing is drawn until recalculate has built xPositions and yPixels, since both are
            // read below.
            if(!dirty){

                // The axis sits 55 pixels above the bottom of the layered pane, and its ticks
                // reach 8 pixels below it.
                int LINE_Y1 = model.layers.getHeight() - 25 - 30;
                int LINE_Y2 = LINE_Y1 + 8;

                // Next row index to get a tick. Starting at 4 and advancing by 4 gives ticks at
                // rows 4, 8, 12 and so on, each labelled with its row index.
                int tempo = 4;

                //LINHA INFERIOR
                g20.drawLine(0, LINE_Y1, totalWidth, LINE_Y1);

                Font myFont = new Font(g20.getFont().getFontName(), Font.PLAIN, 12);
                g20.setFont(myFont);

                for(int i = 0; i < xPositions.length; i++){
                    if(i >= tempo ){
                        g20.drawLine(xPositions[i], LINE_Y1, xPositions[i], LINE_Y2);

                        String strDouble = String.valueOf(i);
                        int pixelWidth = g20.getFontMetrics().stringWidth(strDouble);

                        g20.drawString(strDouble, xPositions[i] - (pixelWidth / 2), LINE_Y2 + myFont.getSize());
                        tempo += 4;
                    }
                }

                g20.setStroke(curveStroke);

                for (int j = 0; j < yPixels.size(); j++) {

                    // Default colour, replaced by any colour entry whose key matches this channel;
                    // when several match, the last one wins.
                    g20.setColor(ToothLogChartPanel.curveColor);
                    for(int i=0;i < colorConfigs.size(); i++){
                        if(((String)channelNames.get(j)).equals(((String[])colorConfigs.get(i))[0]))
                        {
                            g20.setColor(new Color(Integer.valueOf(((String[])colorConfigs.get(i))[1]),
                                    Integer.valueOf(((String[])colorConfigs.get(i))[2]),
                                    Integer.valueOf(((String[])colorConfigs.get(i))[3]),
                            Integer.valueOf(((String[])colorConfigs.get(i))[4])));
                        }
                    }

                    System.out.println("minViewValueIndex" + minViewIndex);
                    System.out.println("maxViewValueIndex" + maxViewIndex);
                    // Segments join consecutive visible rows, and row i maps to yPixels position i
                    // - minViewIndex. The loop stops one short of maxViewIndex because each
                    // segment also reads row i + 1.
                    for (int i = minViewIndex; i < maxViewIndex; i++) {
                        g20.drawLine(xPositions[i], (int) ((List)yPixels.get(j)).get(i-minViewIndex), xPositions[i+1], (int) ((List)yPixels.get(j)).get(i+1 - minViewIndex));
                    }

                }

                //Desenhar cursor
                int XCursor = cursorX;
                // The cursor runs from the axis line up to y 30, the top margin the curves also
                // use.
                int YCursor = (int) (model.layers.getSize().height - 25 - 30.0);
                Color translucentRed = new Color(0, 0, 255, 180);
                g20.setColor(translucentRed);
                g20.setStroke(new BasicStroke(1.5f));
                g20.drawLine(XCursor, YCursor, XCursor, 30);


                needsRedraw = false;
                System.out.println("draw");
                drawPending = false;
            }
            System.out.println("paintchart");

    }
    /**
     * Starts a thread that evaluates channel j for every row and writes each result into that
     * channel's cache. The channel name and cache list are captured now, so later changes to the
     * lists do not redirect the thread's writes. threads must already hold an entry at j, because
     * the new thread replaces it with set.
     */
    private void startComputation(final int j){
        final String channelName = (String)channelNames.get(j);
        final List target = (List)values.get(j);
        Runnable task = () -> {
            String[] parameters = PropertiesM.getToothLogValues(channelName);
            String[] stringValues = new String[]{"---"};
            String[] transformedArray = new String[]{""};
            String[] signals;
            double scalar=0, value;
            SpinnerNumberModel scalarModel;
            // For a scalarEquation channel, field 10 holds two dot-separated parts that, with the
            // session pages, give a spinner model. Its current number is bound as the variable of
            // the field 5 expression, and the result is passed to evaluateScalar for every row.
            if("scalarEquation".equals(parameters[0])){
                signals  = parameters[10].split("\\.");
                scalarModel = ValueConverter.createSpinnerModel(model.session.pages, signals[0], signals[1]);

                value = scalarModel.getNumber().doubleValue();

                Expression e = new ExpressionBuilder(parameters[5])
                    .variables(signals[1])
                    .build()
                    .setVariable(signals[1], value);


                scalar = e.evaluate();
            }
            // The interrupt is checked once per row, so an interrupted thread stops at the next
            // row instead of filling the whole cache.
            for(int i = 0; !Thread.currentThread().isInterrupted() && (i < target.size()); i++){
                double doubleValue;
                if ("scalarEquation".equals(parameters[0])) {
                    doubleValue = ValueConverter.evaluateScalar((int[])model.rows.get(i), parameters, scalar);
                } else {
                    // Other channels take the first space-separated token of the formatted value.
                    transformedArray = ValueConverter.formatScalarValue((int[])model.rows.get(i), parameters).split(" ");
                    doubleValue = Double.valueOf(transformedArray[0]);
                }
                target.set(i, doubleValue);
            }
        };
        Thread t = new Thread(task);
        t.start();

        threads.set(j, t);
    }
    /**
     * Refills channel i's cache with one -10000 per x position, which calculatePoints reads as not
     * computed yet. calculateXPositions must have run first, because xPositions sizes the list.
     */
    final void clearValues(final int i){
        ((List)values.get(i)).clear();
        for (int j = 0; j < xPositions.length; j++) {
            ((List)values.get(i)).add(-10000D);
        }
    }
    public final void recalculate(){
        long start = System.nanoTime();
        // On the first call, or after refresh, the old threads are interrupted and every list is
        // reset to the single channel toothGap, so channels added from the popup are dropped.
        if(dirty || forceRecalc){
            channelNames.clear();
            minValues.clear();
            maxValues.clear();
            yPixels.clear();
            values.clear();
            for (int i = 0; i < threads.size(); i++) {
                ((Thread) threads.get(i)).interrupt();
            }
            threads.clear();
            forceRecalc = false;
        channelNames.add("toothGap");
            double[] minAndMaxValues;
            for (int i = 0; i < channelNames.size(); i++) {
                minAndMaxValues = computeMinMax((String)channelNames.get(i));
                minValues.add(minAndMaxValues[0]);
                maxValues.add(minAndMaxValues[1]);
                System.out.println("added");
                yPixels.add(new ArrayList());
                values.add(new ArrayList());
                // Placeholder so that startComputation can set the thread at index i.
                threads.add(new Thread());
                // The cache is seeded before the thread starts, so the thread has existing slots
                // to set.
                clearValues(i);
                startComputation(i);
            }

        }
        System.out.println("Calculating...");
            // This part runs on every call and recomputes pixels for the current slider and pane
            // size without touching the caches.
            for (int i = 0; i < channelNames.size(); i++) {
                ((List)yPixels.get(i)).clear();
                calculatePoints(i);

            }
            // The cursor moves to the x of selectedIndex; if that index is past the last row,
            // cursorX keeps its old value.
            for(int i=0; i < xPositions.length; i++){
                if(selectedIndex == i)
                    cursorX = (xPositions[i]);
            }
            // paintComponent may draw only from this point on.
            dirty =false;
        System.out.println("End Calculating...");
    }
    /**
     * Gives each row a pixel x with a fixed step equal to the layered pane width divided by 127,
     * truncated to an integer. With a width of 1270 the step is 10, so three rows get x 0, 10 and
     * 20, and totalWidth becomes 20.
     */
    public final void calculateXPositions(){
        System.out.println("Calculating x points...");
        //Cria dinamicamente pontos no eixo X
        int prevMarkerX = 0;
        this.totalWidth = 0;
        // Must be rebuilt before recalculate, because xPositions sizes the value caches and bounds
        // the visible range.
        this.xPositions = new int[model.rows.size()];
        double x = model.layers.getWidth();
        System.out.println("layeredpanewidth" +  model.layers.getWidth());
        for (int i = 0; i < model.rows.size(); i++) {


            if (i > 0) {
                int stepValue = (int) ((i - (i - 1))*x)/127;
                if ((i - (i-1)) < 0) {
                    System.out.println("Indice atual \u00e9 menor que o indice anterior");
                    System.out.println(i);
                    System.out.println((i - 1));
                }

                this.totalWidth += stepValue;
                prevMarkerX += stepValue;

            } else {
                totalWidth = totalWidth;
                prevMarkerX = 0;
            }
            this.xPositions[i] = prevMarkerX;
        }
        System.out.println("totalcharwidth" + totalWidth);
        System.out.println("End calculating x points...");
    }
    /**
     * Fills yPixels for channel j over the visible rows. The channel's max maps to y 30 and its
     * min to y 30 plus the plot height, which is the pane height minus 85, so the min lands on the
     * axis line.
     */
    final void calculatePoints(final int j){

        String[] parameters = PropertiesM.getToothLogValues((String)channelNames.get(j));
        String[] stringValues = new String[]{"---"};
        String[] transformedArray = new String[]{""};
        String[] signals;
        double scalar=0, value;
        SpinnerNumberModel scalarModel;
        double yPixelsScaleY;
        // Example: a pane height of 385 gives a plot height of 300; with max 100 and min 0 the
        // scale is 3 pixels per unit, so a value of 40 lands at (100 - 40) * 3 + 30 = 210.
        if (((double) maxValues.get(j)) != ((double) minValues.get(j))) {

            yPixelsScaleY = ((double) (model.layers.getSize().height - 25 -60) / ((Double) maxValues.get(j)
                    - (Double) minValues.get(j)));

        } else {
            yPixelsScaleY = ((double) (model.layers.getSize().height - 25 -60) / (Double) maxValues.get(j));
        }
        //ViewValue change
        System.out.println(model.slider.getValue());
        // The slider percentage of the scrollable width gives the window's left edge. With
        // totalWidth 2000, a pane 500 wide and the slider at 50, the offset is 750 and the window
        // ends at 1250.
        long viewOffsetX = percentOf(model.slider.getValue(), 0, 100, 0, totalWidth - model.layers.getWidth());
        viewMaxX = (int) viewOffsetX + model.layers.getWidth();

        maxViewIndex = 0;
        minViewIndex = 0;
        viewOffset = (int) viewOffsetX;

        // The last visible row is the first one at or past the right edge; when the window reaches
        // beyond the chart, it is the last row.
        for (int i = 0; i < this.xPositions.length; i++) {
            if(xPositions[i] >= viewMaxX)
            {
                maxViewIndex = i; //Update maxValue
                break;
            }
        }

        if(viewMaxX>totalWidth)
            maxViewIndex = xPositions.length - 1;
        // The first visible row is the first one at or past the left edge.
        for (int i = 0; i < this.xPositions.length; i++) {
            if(xPositions[i] >= viewOffsetX)
            {
                minViewIndex = i; //Update minValue
                break;
            }
        }

        // Use the cached values only when the background computation has filled the visible range
        boolean valuesStatus = true;
        for(int i = minViewIndex; i < maxViewIndex+1; i++){
            if((double)((List)values.get(j)).get(i) == -10000D)
            {
                valuesStatus = false;
                break;
            }
        }

        // While any visible row is still unwritten, the visible rows are evaluated here directly,
        // so drawing never waits on the thread.
        if(!valuesStatus){
            double positiveValue, scaledValue;
            if ("scalarEquation".equals(parameters[0])) {
                    signals  = parameters[10].split("\\.");

                    scalarModel = ValueConverter.createSpinnerModel(model.session.pages, signals[0], signals[1]);

                    value = scalarModel.getNumber().doubleValue();

                    Expression e = new ExpressionBuilder(parameters[5])
                            .variables(signals[1])
                            .build()
                            .setVariable(signals[1], value);

                    scalar = e.evaluate();
            }
            ((List)yPixels.get(j)).clear();
            for (int i = minViewIndex; i < maxViewIndex+1; i++) {
                if ("scalarEquation".equals(parameters[0])) {
                        positiveValue = ValueConverter.evaluateScalar((int[])model.rows.get(i), parameters, scalar);
                } else {
                        transformedArray = ValueConverter.formatScalarValue((int[])model.rows.get(i), parameters).split(" ");
                        positiveValue = Double.valueOf(transformedArray[0]);
                }

                if (((double) maxValues.get(j)) != ((double) minValues.get(j))) {
                    scaledValue = (int) (((Double) maxValues.get(j) - positiveValue) * (yPixelsScaleY) + 30.0);
                } else {
                    // A flat channel, with max equal to min, is drawn along the middle of the plot
                    // area; with a plot height of 300 that is y 180.
                    scaledValue = (int) ((double) (model.layers.getSize().height - 25 - 60) / 2) + 20 + 10;
                }

                ((List)yPixels.get(j)).add((int)scaledValue);
            }
            System.out.println("size" + ((List)yPixels.get(j)).size());
        }else{
            ((List)yPixels.get(j)).clear();
            for (int i = minViewIndex; i < maxViewIndex+1; i++) {
                double scaledValue ;
                if (((double) maxValues.get(j)) != ((double) minValues.get(j))) {
                    // Same mapping as the direct branch, applied to the cached value.
                    scaledValue = (int) (((double) maxValues.get(j) - (double) ((List)values.get(j)).get(i)) * (yPixelsScaleY) + 30.0);
                } else {
                    scaledValue = (int) ((double) (model.layers.getSize().height - 25 - 60) / 2) + 20 + 10;
                }

                ((List)yPixels.get(j)).add((int)scaledValue);
            }
        }

    }
    /**
     * Evaluates the channel for every row and returns {min, max}, seeding both from row 0, so the
     * model must hold at least one row. For a scalarEquation channel the scalar is worked out
     * once, as in startComputation.
     */
    private double[] computeMinMax(String s){

        String[] parameters = PropertiesM.getToothLogValues(s);
        String[] stringValues = new String[]{"---"};
        double  minYValue, maxYValue;
        String[] transformedArray = new String[]{""};
        String[] signals;
        double scalar=0, value;
        SpinnerNumberModel scalarModel;
        double positiveValue;
        if ("scalarEquation".equals(parameters[0])) {
                signals  = parameters[10].split("\\.");
                scalarModel = ValueConverter.createSpinnerModel(model.session.pages, signals[0], signals[1]);

                value = scalarModel.getNumber().doubleValue();

                Expression e = new ExpressionBuilder(parameters[5])
                        .variables(signals[1])
                        .build()
                        .setVariable(signals[1], value);


                scalar = e.evaluate();

                positiveValue = ValueConverter.evaluateScalar((int[])model.rows.get(0), parameters, scalar);
        } else {
                transformedArray = ValueConverter.formatScalarValue((int[])model.rows.get(0), parameters).split(" ");
                positiveValue = Double.valueOf(transformedArray[0]);
        }
        double max_value = positiveValue, min_value = positiveValue;
        System.out.println("Calculating min max y values...");
        for (int i = 1; i < model.rows.size(); i++) {
            if ("scalarEquation".equals(parameters[0])) {
                    positiveValue = ValueConverter.evaluateScalar((int[])model.rows.get(i), parameters, scalar);
            } else {
                    transformedArray = ValueConverter.formatScalarValue((int[])model.rows.get(i), parameters).split(" ");
                    positiveValue = Double.valueOf(transformedArray[0]);
            }

            if (positiveValue > max_value) {
                max_value = positiveValue;
            }

            if (positiveValue < min_value) {
                min_value = positiveValue;
            }
        }

        System.out.println(new StringBuilder("max_value_y").append(max_value).toString());
        System.out.println(new StringBuilder("min_value_y").append(min_value).toString());
        minYValue = min_value;
        maxYValue =  max_value;
        double[] minMaxValues = {minYValue, maxYValue};
        System.out.println("End calculating min max y values...");
        return minMaxValues;
    }

    /**
     * Full rebuild: a new x layout, then a forced reset to the default channel and a recalculation
     * of pixels.
     */
    public final void refresh(){
        forceRecalc = true;
        calculateXPositions();
        recalculate();
    }

    /**
     * Returns preferred size.
     */
    @Override
    public final Dimension getPreferredSize() {
        // Width is the laid-out chart width, and height is the pane height less 25.
        return new Dimension(totalWidth, model.layers.getSize().height - 25);
    }

    /* Other listeners --------------------------------------------------------------------------- */
    @Override
    public final void mouseDragged(MouseEvent e) {}

    @Override
    public final void mouseMoved(MouseEvent e) {
    }

    @Override
    public final void mouseClicked(MouseEvent e) {

        // A right click opens a popup whose two items share one ChartPopupListener, which tells
        // them apart by their text as the action command.
        if(SwingUtilities.isRightMouseButton(e)){
            JPopupMenu popup = new JPopupMenu();
        ChartPopupListener menuListener = new ChartPopupListener(this);

        // Add remove menu item...
        JMenuItem menuItem = new JMenuItem ("Remover canal");
        menuItem.addActionListener (menuListener);
        popup.add (menuItem);

        // Add add menu item...
        menuItem = new JMenuItem ("Adicionar canal");
        menuItem.addActionListener (menuListener);
        popup.add (menuItem);
        popup.show (e.getComponent (), e.getX (), e.getY ());
        }else{
        System.out.println(e.getX());
        System.out.println(this.getWidth());
        // A left click inside the panel snaps the cursor to the nearer of the two row positions
        // around it, and ties go to the left one. With rows at 0 and 10, a click at 5 picks row 0
        // and a click at 6 picks row 1.
        if(e.getX() > 0 && e.getX() < this.getWidth() ){
            // Snap the cursor to the nearest x position
            for(int i=0; i < xPositions.length -1; i++){
                int auxX = xPositions[i];
                int auxX1 = xPositions[i + 1];
                if(e.getX() > auxX && e.getX() < auxX1){

                    if((e.getX() - auxX) <= (auxX1 - e.getX())){
                        cursorX = (auxX);
                        selectedIndex = i;
                    }
                    else if((e.getX() - auxX) > (auxX1 - e.getX())){
                        cursorX = (auxX1);
                        selectedIndex = (i + 1);
                    }
                }else if(e.getX() == auxX){
                    cursorX = (auxX);
                    selectedIndex = i;
                }else if(e.getX() == auxX1){
                    cursorX = (auxX1);
                    selectedIndex = (i + 1);
                }

            }
            // Only a repaint is needed, since paintComponent reads cursorX directly.
            repaint();
        }
        }    
    }
        @Override
        public final void mousePressed(MouseEvent e) {
            
        }

            @Override
            public final void mouseReleased(MouseEvent e) {
            }

            @Override
            public final void mouseEntered(MouseEvent e) {
            }

            @Override
            public final void mouseExited(MouseEvent e) {
            }

            /**
             * Returns val percent of maxNew in integer arithmetic; for example, 50 of 1500 gives
             * 750.
             */
            private static long percentOf(long val, long min, long max, long minNew, long maxNew){


                long num = (val * (maxNew))/100;

                return num;
            }

            /**
             * Left edge of the visible window, as last set by calculatePoints.
             */
            public final int getViewOffset() {
                return viewOffset;
            }

            public final int getTotalWidth() {
                return totalWidth;
            }

            /**
             * Adds the channel whose display name is the given value, unless it is already shown.
             */
            void addChannel(Object selected) {
                // The dialog shows field 2 of each realtime entry, so the selection is looked up
                // there and field 0 is taken as the channel key; only the first matching entry is
                // used.
                List<String[]> list = PropertiesM.getRealtimeEntries();
                String[] namesOfChannels = new String[(int) list.size()];
                boolean exists = false;
                for (int i = 0; i < list.size(); i++)
                    if (list.get(i)[2].equals((String) selected)) {
                        String name = list.get(i)[0];
                        for (int j = 0; j < channelNames.size(); j++)
                            if (((String) channelNames.get(j)).equals(name)) {
                                exists = true;
                                break;
                            }

                        // The new channel is appended to every parallel list at the same index.
                        // Its cache is seeded before calculatePoints, which therefore evaluates
                        // the visible rows directly, and the thread started last fills the cache
                        // for later recalculations.
                        if (!exists) {
                            channelNames.add(name);
                            double[] arrayOfModes = computeMinMax(name);
                            minValues.add(arrayOfModes[0]);
                            maxValues.add(arrayOfModes[1]);
                            yPixels.add(new ArrayList());
                            values.add(new ArrayList());
                            threads.add(new Thread());
                            clearValues(values.size() - 1);
                            calculatePoints(channelNames.size() - 1);
                            startComputation(values.size() - 1);
                            repaint();
                        }
                        return;
                    }
            }

            /**
             * Removes the channel whose display name is the given value and stops its computation.
             */
            void removeChannel(Object selected) {
                // Uses the same lookup as addChannel; nothing changes when the key is not plotted.
                List<String[]> list = PropertiesM.getRealtimeEntries();
                String[] namesOfChannels = new String[(int) list.size()];
                for (int i = 0; i < list.size(); i++)
                    if (list.get(i)[2].equals((String) selected)) {
                        String name = list.get(i)[0];
                        for (int j = 0; j < channelNames.size(); j++)
                            if (((String) channelNames.get(j)).equals(name)) {
                                // Every parallel list loses index j so the remaining entries stay
                                // aligned, and the thread is interrupted before its entry is
                                // removed.
                                channelNames.remove(j);
                                minValues.remove(j);
                                maxValues.remove(j);
                                yPixels.remove(j);
                                ((Thread) threads.get(j)).interrupt();
                                values.remove(j);
                                threads.remove(j);
                                repaint();
                                return;
                            }
                        return;
                    }
            }

        }
