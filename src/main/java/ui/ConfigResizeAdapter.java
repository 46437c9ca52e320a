/*
 * Forwards each resize event to the static AirConditionerPanel.onContentResized, passing along the
 * panel given at construction with the event.
 */
package ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ConfigResizeAdapter extends ComponentAdapter {

    ConfigResizeAdapter(AirConditionerPanel panel) {

        this.panel = panel;
    }

    @Override
    public final void componentResized(ComponentEvent evt) {
        AirConditionerPanel.onContentResized(this.panel, evt);
    }
 
    private  AirConditionerPanel panel;
    
}
