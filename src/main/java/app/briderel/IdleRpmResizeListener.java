package app.briderel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener de resize do painel de conteúdo; não faz nenhum ajuste
 * @see IdleRpmPanel
 */
final class IdleRpmResizeListener extends ComponentAdapter{

    private IdleRpmPanel owner;

    IdleRpmResizeListener(IdleRpmPanel owner){
        super();
        this.owner = owner;
    }
    
    /**
     * Any resize is ignored, so the panel's table keeps the bounds set at construction.
     */
    @Override
    public final void componentResized(ComponentEvent evt) {
    }
}
