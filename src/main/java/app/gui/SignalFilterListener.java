/*
 * Stores the signal filter selection in config under filtroSinal after loading. When the project
 * is ready, it block-writes it and asks for a restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SignalFilterListener implements ActionListener {

    private RpmPhaseSignalPanel panel;

    SignalFilterListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.config, this.panel.filterCombo.getSelectedItem(), "sinalrpmfase", "filtroSinal");
            if (this.panel.project.isReady()) {
                // The value reaches the block write only through config, so this call must stay
                // after writeComboValue.
                ValueConverter.writeComboValueBlock(this.panel.project, this.panel.config, "sinalrpmfase", "filtroSinal");
                this.panel.saver.showRestartNotice();
            }
        }
    }
}
