/*
 * Feeds a TableGridPanel's live cursor. About every 33 ms it parses the value named by valueKey
 * from config.burnSizes through ValueConverter.formatScalar, stores it in cursorValue and
 * repaints, until stopAnimation interrupts it. When xKey is diferencaRPMMarchaLenta, the cursor is
 * instead the rpmAlvoLenta value minus that value.
 */
package widgets;

import app.table.ValueConverter;

final class PanelRepaintThread extends Thread {

  private TableGridPanel panel;

  PanelRepaintThread(TableGridPanel panelInstance) {
    super();
    panel = panelInstance;
  }

  @Override
  public final void run() {
    try {
      while (true) {
        if("diferencaRPMMarchaLenta".equals(panel.xKey)) {
          panel.cursorValue = Float.valueOf(ValueConverter.formatScalar(panel.config.burnSizes, "rpmAlvoLenta")) -
            Float.valueOf(ValueConverter.formatScalar(panel.config.burnSizes, panel.valueKey));
        } else {
          panel.cursorValue = Float.valueOf(ValueConverter.formatScalar(panel.config.burnSizes, panel.valueKey));
        }

        panel.repaint();
        Thread.sleep(33);
      }

    }

    catch (InterruptedException e) {
      currentThread().interrupt();
    }
  }
}
