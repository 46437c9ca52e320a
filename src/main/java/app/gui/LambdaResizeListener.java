/*
 * Listens for resizes of the lambda panel's content area, holding the owning panel it was created
 * for.
 */
package app.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class LambdaResizeListener extends ComponentAdapter {
	private LambdaSensorPanel owner;
	LambdaResizeListener(LambdaSensorPanel owner) {this.owner = owner;}
	@Override
	public final void componentResized(ComponentEvent e) {

	}
}
