/*
 * Runnable that OverlayResizeListener queues on the event thread; it stretches the legend overlay
 * again to the layered pane's current size.
 */
package app.ui2;

final class DeferredBoundsUpdater implements Runnable {

    private OverlayResizeListener listener;

    DeferredBoundsUpdater(OverlayResizeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.overlay.setBounds(0, 0, this.listener.chart.layers.getWidth(), this.listener.chart.layers.getHeight());
    }

}
