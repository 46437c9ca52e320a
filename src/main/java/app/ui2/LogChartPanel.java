/*
 * Reads a binary log file into rows of values and matching timestamps while it is being built,
 * then shows them in a chart. The file is read fully before the ChartPanel is created, so dataRows
 * and timestamps are complete when the chart receives this panel. The chart, a LegendOverlay and a
 * scroll slider sit in a JLayeredPane, which sits in a null-layout canvas. ChartComponentListener
 * sizes that pane when the canvas resizes, OverlayResizeListener lays out its children when the
 * pane resizes, and SliderChangeListener scrolls the chart.
 */
package app.ui2;

import app.dialog.ChartPanel;
import app.ui.MainFrame;
import resources.PropertiesM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSlider;

public final class LogChartPanel extends JPanel{

    ChartPanel chart;
    /**
     * One int[] per record; each element is one UTF-16BE char, so it lies between 0 and 65535.
     */
    public ArrayList<int[]> dataRows = new ArrayList<>();
    /**
     * One timestamp per kept row, at the same index as its row in dataRows.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    public MainFrame session;
    private Path file;
    public JPanel canvas;
    private boolean enabled = true;
    public final JLayeredPane layers;
    public JSlider slider;
    /**
     * Entries from getColorEntries, which both legend painters read as String[] {channel, r, g, b,
     * a}.
     */
    List legendEntries;

    public LogChartPanel(Path selectedLog, MainFrame appContext) {
        legendEntries = PropertiesM.getColorEntries();

        this.session = appContext;
        this.file = selectedLog;

        canvas = new JPanel();

        this.setPreferredSize(new Dimension(770, 450));
        ChartShownListener shownListener = new ChartShownListener(this);
        this.addComponentListener(shownListener);

        this.setLayout(new BorderLayout());

        canvas.setPreferredSize(new Dimension(760, 342));

        ContainerAddedListener addedListener = new ContainerAddedListener(this);
        canvas.addContainerListener(addedListener);

        AncestorAddedListener ancestorListener = new AncestorAddedListener(this);
        canvas.addAncestorListener(ancestorListener);

        ChartComponentListener componentListener = new ChartComponentListener(this);
        canvas.addComponentListener(componentListener);
                
        // With a null layout, the layered pane gets its size and position only from
        // ChartComponentListener's setBounds.
        canvas.setLayout(null);
        this.add(canvas, BorderLayout.CENTER);

        System.out.println("Iniciou carregamento arquivo!");

        InputStreamReader isr;

        try {
            FileInputStream fis = new FileInputStream(this.file.toString());
            try {
                // Decoding as UTF-16BE makes each char two big-endian bytes, so both length
                // prefixes and field sizes count 16-bit units.
                isr = new InputStreamReader(fis, Charset.forName("UTF-16BE"));
                long lastTimestamp = 0;
                try {
                    // Each record: length-prefixed data chars, then a length-prefixed big-endian timestamp
                    int bytes;
                    while ((bytes = isr.read()) != -1) {
                        char[] rawData = new char[bytes];
                        isr.read(rawData, 0, bytes);

                        int[] convertedData = new int[rawData.length];
                        for (int i = 0; i < convertedData.length; i++) {
                            convertedData[i] = rawData[i];
                        }

                        dataRows.add(convertedData);

                        int timeBytes = isr.read();
                        // A file that ends inside a record keeps only the records before it.
                        if (timeBytes == -1) {
                            // Dropping the row just added keeps dataRows and timestamps the same
                            // length.
                            dataRows.remove(dataRows.size() - 1);
                            break;
                        }
                        char[] timeData = new char[timeBytes];
                        isr.read(timeData, 0, timeBytes);
                        long timestamp = 0;

                        // The time field needs at least eight chars. Only the low byte of each is
                        // used, in big-endian order, so low bytes 00 00 00 00 00 00 01 02 give
                        // 258.
                        for (int i = 0; i < 8; i++) {
                            timestamp = (timestamp << 8) + (timeData[i] & 0xff);
                        }
                        // A timestamp lower than the previous one is dumped to stdout in three
                        // forms with a marker. The record is still kept.
                        if ((timestamp - lastTimestamp) < 0) {
                            for (int i = 0; i < 8; i++) {
                                System.out.println((byte) timeData[i]);
                            }
                            for (int i = 0; i < 8; i++) {
                                System.out.println(timeData[i] & 0xff);
                            }
                            for (int i = 0; i < 8; i++) {
                                System.out.println((int) timeData[i]);
                            }
                            System.out.println("DiferencaLogger");
                        }
                        lastTimestamp = timestamp;
                        timestamps.add(timestamp);
                        
                    }
                } catch (EOFException e) {
                    System.out.println("end");
                }
                System.out.println("logdata" + dataRows.size());
                System.out.println("logdatatime" + timestamps.size());
                System.out.println("Terminou de carregar arquivo!");
                isr.close();
                fis.close();
            } catch (IOException ex) {
                // A read error stops loading; rows read before it remain and the panel is still
                // built.
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                System.out.println("erro2");
            } finally {
                try {
                    // The stream is closed here on every path, including after a read error.
                    fis.close();
                } catch (IOException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (FileNotFoundException ex) {
            // A missing file is only logged, and the chart is then built over empty lists.
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        chart = new ChartPanel(this);
        final LegendOverlay legend = new LegendOverlay(this, appContext);
        legend.setOpaque(false);
       
        layers = new JLayeredPane();
        // This listener lays out the chart, slider and overlay whenever the layered pane is shown
        // or resized.
        layers.addComponentListener(new OverlayResizeListener(this, legend));
        // Layer order puts the chart at the bottom, the legend above it and the slider on top.
        layers.add(chart, JLayeredPane.DEFAULT_LAYER);                
        layers.add(legend, JLayeredPane.PALETTE_LAYER);

        // The slider runs from 0 to 100, starting at 0; each move recomputes and shifts the chart.
        slider = new JSlider(0, 100, 0);
        slider.addChangeListener(new SliderChangeListener(this));

        layers.add(slider, JLayeredPane.MODAL_LAYER);

        canvas.add(layers);
        
    }
    
}
