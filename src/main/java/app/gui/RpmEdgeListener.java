/*
 * Stores the RPM edge selection under bordaSinalRPM after loading. When the project is ready, it
 * block-writes the value and shows the restart notice.
 */
package app.gui;

import app.table.ValueConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RpmEdgeListener implements ActionListener {

    private RpmPhaseSignalPanel panel;

    RpmEdgeListener(RpmPhaseSignalPanel r) {
        this.panel = r;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!this.panel.loading) {
            ValueConverter.writeComboValue(this.panel.config, this.panel.rpmEdgeCombo.getSelectedItem(), "sinalrpmfase", "bordaSinalRPM");
            if (this.panel.project.isReady()) {
                // The block write gets no value argument, only config and the keys, which is why
                // the config write comes first.
                ValueConverter.writeComboValueBlock(this.panel.project, this.panel.config, "sinalrpmfase", "bordaSinalRPM");
                this.panel.saver.showRestartNotice();
            }
        }
    }
}
