/*
 * Opens a base-map dialog when the ignition panel's generate button fires, and wires the dialog's
 * confirm action to MapGenerator.generateIgnitionMap using the panel's config, settings and data
 * plus five spinner values.
 */
package app.injection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateIgnitionMapListener implements ActionListener {

	/**
	 * Its public config, settings and data fields are the generator's inputs, and it is repainted
	 * after the dialog call.
	 */
	private IgnitionMapPanel panel;

	GenerateIgnitionMapListener(IgnitionMapPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		BaseMapDialog dialog = new BaseMapDialog();
		dialog.setConfirmListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The spinners are read when confirm fires, not when the dialog is built, so the
                // values the user has edited are the ones passed.
                MapGenerator.generateIgnitionMap(GenerateIgnitionMapListener.this.panel.config, GenerateIgnitionMapListener.this.panel.settings, GenerateIgnitionMapListener.this.panel.data,
                        dialog.turboPressureSpinner.getValue(),
                        dialog.maxRpmSpinner.getValue(),
                        dialog.idleRpmSpinner.getValue(),
                        dialog.cylinderDiameterSpinner.getValue(),
                        dialog.compressionRatioSpinner.getValue());
            }
        });
		dialog.show();
        System.out.println("aqui1") ;
        // Repaint runs as soon as show() returns, so it shows newly generated data only if the
        // confirm action has already run by then.
        this.panel.repaint();
	}

}
