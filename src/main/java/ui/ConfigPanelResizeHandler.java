/*
 * Resize listener that OutputConfigPanel registers on its content panel; its componentResized
 * override takes no action on any resize.
 */
package ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ConfigPanelResizeHandler extends ComponentAdapter {

  private OutputConfigPanel panel;

  ConfigPanelResizeHandler(OutputConfigPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void componentResized(ComponentEvent event) {}
}
