package app.burnout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener do evento de redimensionamento do painel
 */
final class PanelResizeListener extends ComponentAdapter {

	/**
	 * This is stored but never read, because componentResized has an empty body.
	 */
	private BurnoutLimiterPanel panel;

    /**
     * Construtor da classe
     * @param panel Referência do painel
     */
	PanelResizeListener(BurnoutLimiterPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		// Nada a fazer
	}
	
}
