/*
 * Forwards every action event, together with the SettingsPanel fixed at construction, to
 * SettingsPanel.access$600.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsPanelActionListener implements ActionListener {
   private SettingsPanel panel;

   SettingsPanelActionListener(SettingsPanel panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      SettingsPanel.access$600(this.panel, event);
   }
}
