package app.briderel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener de resize que repassa o evento ao painel de configuração
 * @see BrideRelPanel
 */
final class ContentPanelResizeListener extends ComponentAdapter {

    private BrideRelPanel owner;

    ContentPanelResizeListener(BrideRelPanel owner){
        super();
        this.owner = owner;
    }

    
    
    @Override
    public final void componentResized(ComponentEvent evt) {
        // Each resize calls contentPanelComponentResized; shown, moved and hidden events fall to
        // ComponentAdapter's empty methods.
        owner.contentPanelComponentResized(evt);
    }
    
}
