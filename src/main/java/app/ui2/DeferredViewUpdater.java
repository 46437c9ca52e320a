/*
 * Runnable that ViewResizeListener queues on the event thread; it stretches the legend panel again
 * to the layered pane's size.
 */
package app.ui2;

final class DeferredViewUpdater implements Runnable {

    private ViewResizeListener adapter;

    DeferredViewUpdater(ViewResizeListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.legend.setBounds(0, 0, this.adapter.view.layers.getWidth(), this.adapter.view.layers.getHeight());
    }

}
