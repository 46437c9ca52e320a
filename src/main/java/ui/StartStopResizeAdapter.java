/*
 * Component listener attached to the start/stop content panel; its resize callback deliberately
 * does nothing.
 */
package ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class StartStopResizeAdapter extends ComponentAdapter
{
    private StartStopPanel panel;
    
    StartStopResizeAdapter(final StartStopPanel startStopPanel) {
        super();
        panel = startStopPanel;
    }
    
    @Override
    public final void componentResized(final ComponentEvent event) {
    }
}
