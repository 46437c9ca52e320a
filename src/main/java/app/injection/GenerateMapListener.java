/*
 * Opens the turbo map dialog from the generate button. Ok passes its three spinner values, with
 * the panel's config, controller and map, to MapGenerator.generateBaseMap, and the panel repaints
 * once the modal dialog closes.
 */
package app.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateMapListener implements ActionListener
{
	private InjectionMapPanel panel;
	
	GenerateMapListener(InjectionMapPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		TurboMapDialog dlg;
		dlg = new TurboMapDialog();
		dlg.setConfirmListener((e) -> MapGenerator.generateBaseMap(this.panel.engineConfig, this.panel.controller, this.panel.mapData, dlg.turboPressureSpinner.getValue(), dlg.maxRpmSpinner.getValue(), dlg.idleRpmSpinner.getValue()));
		dlg.show();
		System.out.println("aqui1");
		this.panel.repaint();
	}
}
