/*
 * Forwards each action event to InjectionConfigPanel.correctionModeBoxActionPerformed, so the
 * handling stays in the panel and this class holds only its reference.
 */
package ui.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InjectorActionListener implements ActionListener 
{
    private InjectionConfigPanel panel;

    InjectorActionListener(InjectionConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.correctionModeBoxActionPerformed(evt);
    }       
}
