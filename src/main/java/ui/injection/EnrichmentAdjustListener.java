/*
 * Handles edits to the panel's cold-engine enrichment-adjust spinner: it validates the value,
 * stores it in the panel's configStore under ajusteInjecao and sends it to the ECU when the link
 * is ready.
 */
package ui.injection;

import app.table.ValueConverter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EnrichmentAdjustListener implements ChangeListener {
	private QuickInjectionPanel panel;

	EnrichmentAdjustListener(QuickInjectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		// Skipped while the constructor is still loading models, so stored values are not written
		// back.
		if (!panel.initializing) {
			panel.enrichAdjustSpinner.setValue(ValueConverter.validateValue(panel.enrichAdjustSpinner.getValue(), "injecaorapida", "ajusteInjecao"));
			ValueConverter.writeValue(panel.configStore, panel.enrichAdjustSpinner.getValue(), "injecaorapida", "ajusteInjecao");
			if (panel.ecuConnection.isReady()) {
				ValueConverter.writeValueBlock(panel.ecuConnection, panel.configStore, panel.enrichAdjustSpinner.getValue(), "injecaorapida", "ajusteInjecao");
			}
		}
	}
}
