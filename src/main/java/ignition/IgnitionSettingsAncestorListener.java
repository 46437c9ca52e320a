/*
 * Swing ancestor listener for one IgnitionSettingsPanel. Add and move events are ignored, and each
 * removal event is handed, with that owner, to the panel's static handleAncestorEvent method.
 */
package ignition;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Listener para eventos de ancestral
 */
final class IgnitionSettingsAncestorListener implements AncestorListener {
    private IgnitionSettingsPanel owner;

    IgnitionSettingsAncestorListener(IgnitionSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void ancestorMoved(AncestorEvent event) {

    }

    @Override
    public final void ancestorAdded(AncestorEvent event) {

    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
        IgnitionSettingsPanel.handleAncestorEvent(owner, event);
    }
}
