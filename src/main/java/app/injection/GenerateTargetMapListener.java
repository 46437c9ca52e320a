/*
 * Opens a turbo-map dialog for the lambda target panel and, on confirm, calls
 * MapGenerator.generateTargetMap with the panel's config, settings and data plus three spinner
 * values.
 */
package app.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateTargetMapListener implements ActionListener {

	/**
	 * Source of the generator inputs and the component repainted afterwards.
	 */
	private LambdaTargetMapPanel panel;

	GenerateTargetMapListener(LambdaTargetMapPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		TurboMapDialog dialog = new TurboMapDialog();
		dialog.setConfirmListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Runs only when the dialog fires its confirm listener, reading turbo pressure,
                // max RPM and idle RPM at that moment.
                MapGenerator.generateTargetMap(GenerateTargetMapListener.this.panel.config, GenerateTargetMapListener.this.panel.settings,
                        GenerateTargetMapListener.this.panel.data, dialog.turboPressureSpinner.getValue(),
                        dialog.maxRpmSpinner.getValue(), dialog.idleRpmSpinner.getValue());
            }
        });
		dialog.show();
        System.out.println("aqui1") ;
        // Follows show() directly, so it reflects new data only if confirmation already ran.
        this.panel.repaint();
	}

}
