/*
 * Loops until interrupted: every 33 ms it updates a TableEditorPanel's live cursor and repaints
 * it, then restores the interrupt flag on exit.
 */
package widgets;

final class GaugeRepaintThread extends Thread {
  private TableEditorPanel gauge;

  GaugeRepaintThread(TableEditorPanel gaugePanel) {
    super();
    gauge = gaugePanel;
  }

  @Override
  public final void run() {
    try {
      while (true) {
        TableEditorPanel.updateLiveCursor(this.gauge);
        this.gauge.repaint();
        Thread.sleep(33);
      }
    }

    catch (InterruptedException e) {
      currentThread().interrupt();
    }
  }
}
