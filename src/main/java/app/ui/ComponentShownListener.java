/*
 * Passes each componentShown event unchanged to the owning MainFrame's formComponentShown handler.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentShownListener extends ComponentAdapter
{
private MainFrame window;

ComponentShownListener(MainFrame w){this.window = w;}

@Override
public void componentShown(ComponentEvent evt) {
        this.window.formComponentShown(evt);
        }
}
