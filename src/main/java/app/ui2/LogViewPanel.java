/*
 * Shows tooth-log data one page (frame) at a time. dataFrames holds int[] frames, and the frame at
 * pageIndex is unpacked into rows of four values that ToothLogChartPanel and LegendPanel read. The
 * arrow buttons move pageIndex and call refresh. When the session status is "Executando", a
 * RefreshThread jumps to the last frame every 250 ms while the session is polling, and stopRefresh
 * interrupts it. Layout follows the same canvas, layered-pane and listener arrangement as
 * LogChartPanel.
 */
package app.ui2;

import app.dialog.ToothLogChartPanel;
import app.ui.MainFrame;
import resources.PropertiesM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public final class LogViewPanel extends JPanel {

    ToothLogChartPanel chart;
    /**
     * Each element is an int[4] built from one group of four frame values.
     */
    public ArrayList rows = new ArrayList();
    public ArrayList dataFrames = new ArrayList();
    public MainFrame session;
    JPanel canvas;
    private boolean ready = true;
    public JLayeredPane layers;
    public JSlider slider;
    List legendEntries;
    /**
     * This starts as an unstarted Thread so that stopRefresh can call isAlive before any refresh
     * thread exists; isAlive is false until start.
     */
    private Thread refreshThread = new Thread();
    public BasicArrowButton previousButton;
    public BasicArrowButton nextButton;
    /**
     * Shows the 1-based page number and the frame count, or "0 de 0" with no frames.
     */
    JLabel pageLabel = new JLabel("0 de 0", SwingConstants.CENTER);
    int pageIndex = 0;

    public LogViewPanel(ArrayList dataFrames, MainFrame session) {
        legendEntries = PropertiesM.getColorEntries();

        this.session = session;
        canvas = new JPanel();

        this.setPreferredSize(new Dimension(770, 450));
        ShownRelay shownListener = new ShownRelay(this);
        this.addComponentListener(shownListener);

        this.setLayout(new BorderLayout());

        canvas.setPreferredSize(new Dimension(760, 342));

        AddedRelay addedListener = new AddedRelay(this);
        canvas.addContainerListener(addedListener);

        AncestorRelay ancestorListener = new AncestorRelay(this);
        canvas.addAncestorListener(ancestorListener);

        ViewComponentListener componentListener = new ViewComponentListener(this);
        canvas.addComponentListener(componentListener);
                
        canvas.setLayout(null);
        this.add(canvas, BorderLayout.CENTER);

        // The caller's list is kept by reference, so frames appended to it later are seen by
        // refresh and RefreshThread.
        this.dataFrames = dataFrames;

        if (!this.dataFrames.isEmpty()) {
            this.pageIndex = this.dataFrames.size() - 1;

            // Each group of four values is stored in reverse order
            int[] frame = (int[])this.dataFrames.get(this.pageIndex);
            // The frame length must be a multiple of four; for example, {1,2,3,4,5,6,7,8} becomes
            // rows {4,3,2,1} and {8,7,6,5}.
            for (int i = 0; i < frame.length; i+=4) {
                int[] row2 = new int[]{frame[i+3], frame[i+2],frame[i+1],frame[i]};
                this.rows.add(row2);
            }
            pageLabel.setText((this.pageIndex+1)+" de "+this.dataFrames.size());
        } else {
            // With no frames, 508/4 = 127 zero rows give the chart and legend something to draw.
            for (int i = 0; i < 508; i+=4) {
                int[] row2 = new int[]{0x00, 0x00,0x00,0x00};
                this.rows.add(row2);
            }
            pageLabel.setText("0 de 0");
        }
        chart = new ToothLogChartPanel(this);

        final LegendPanel legend = new LegendPanel(this);
        legend.setOpaque(false);

        layers = new JLayeredPane();

        layers.add(chart, JLayeredPane.DEFAULT_LAYER);                
        layers.add(legend, JLayeredPane.PALETTE_LAYER);

        layers.addComponentListener(new ViewResizeListener(this, legend));

        slider = new JSlider(0, 100, 0);
        slider.addChangeListener(new ViewSliderListener(this));

        // The button stored as previousButton points east and moves forward a page; nextButton
        // points west and moves back.
        previousButton = new BasicArrowButton(SwingConstants.EAST);
        previousButton.addActionListener(new NextPageListener(this));
        nextButton = new BasicArrowButton(SwingConstants.WEST);
        nextButton.addActionListener(new PreviousPageListener(this));

        layers.add(previousButton, JLayeredPane.MODAL_LAYER);
        layers.add(nextButton, JLayeredPane.MODAL_LAYER);
        layers.add(pageLabel, JLayeredPane.MODAL_LAYER);

        canvas.add(layers);
        
        // The background refresh starts only when the session status equals "Executando".
        if (("Executando").equals(session.status)) {
            refreshThread = new RefreshThread(this, session);
            refreshThread.start();
        }

    }

    /**
     * Rebuilds rows from the frame at pageIndex in the same way as the constructor, then refreshes
     * the chart and repaints the layered pane so the chart and legend both redraw. The page
     * buttons call it on the event thread, and RefreshThread calls it on its own thread.
     */
    public final void refresh() {
        this.rows.clear();

        if (!this.dataFrames.isEmpty()) {
            // pageIndex must lie in 0..size-1; the page listeners and RefreshThread keep it in
            // that range.
            int[] frame = (int[])this.dataFrames.get(this.pageIndex);
            for (int i = 0; i < frame.length; i+=4) {
                int[] row2 = new int[]{frame[i+3], frame[i+2],frame[i+1],frame[i]};
                this.rows.add(row2);
            }
            pageLabel.setText((this.pageIndex+1)+" de "+this.dataFrames.size());
        } else {
            for (int i = 0; i < 508; i+=4) {
                int[] row2 = new int[]{0x00, 0x00,0x00,0x00};
                this.rows.add(row2);
            }
            pageLabel.setText("0 de 0");
        }

        chart.refresh();
        layers.repaint();
    }
    
    public final void stopRefresh() {
        // Interrupting ends RefreshThread's sleep and therefore its loop.
        if (this.refreshThread.isAlive())
            this.refreshThread.interrupt();
    }

    /**
     * Like LogChartPanel's ChartShownListener, ContainerAddedListener and AncestorAddedListener,
     * these start no work.
     */
    final void panelShown(java.awt.event.ComponentEvent evt) {
    }

    final void notebook_ComponentAdded(java.awt.event.ContainerEvent evt) {
    }

    final void panelAncestorAdded(javax.swing.event.AncestorEvent evt) {
    }
    
}
