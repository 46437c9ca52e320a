/*
 * Handles only resize events, passing each one with the stored OutputPanel to
 * OutputPanel.handleResize. Other component events keep ComponentAdapter's empty defaults.
 */
package ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class SecondaryResizeAdapter extends ComponentAdapter {
    private OutputPanel owner;

    SecondaryResizeAdapter(OutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        OutputPanel.handleResize(this.owner, event);
    }
}
