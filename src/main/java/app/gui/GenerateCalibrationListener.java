/*
 * Builds a custom lambda calibration from two voltage/lambda points entered in a dialog. When the
 * link is ready, it sends the result to the ECU as a 1024-entry table under transfer "2".
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateCalibrationListener implements ActionListener {
	private LambdaSensorPanel owner;
	GenerateCalibrationListener(LambdaSensorPanel owner) {this.owner = owner;}
	@Override
	public final void actionPerformed(ActionEvent calibration) {
		final VoltageCalibrationDialog dialog = new VoltageCalibrationDialog();
		dialog.setCalibrateListener(calibrateEvent -> {
			final double voltage1 = (double)dialog.voltsSpinner1.getValue();
			final double voltage2 = (double)dialog.voltsSpinner2.getValue();
			final double lambda1 = (double)dialog.lambdaSpinner1.getValue();
			final double lambda2 = (double)dialog.lambdaSpinner2.getValue();

			int[] calc = new int[32];
			int i = 0;

			// Linear fit through the two voltage/lambda points, lambda scaled by 14.7
			double min = voltage1;
			double max = voltage2;
			double maxlambda = lambda1 * 14.7;
			double minlambda = lambda2 * 14.7;

			// Example with the points 0.2 V/0.59 and 4.8 V/1.30: maxlambda is 8.673 and minlambda
			// is 19.11, so k = 4.6/104.37 ≈ 0.04407 and deviation ≈ 86.73 − 4.54 = 82.19.
			double k = ((max - min) / (((minlambda) - (maxlambda)) * 10) ) ;

			double deviation = (maxlambda * 10) - (min / k);

			for (int g = 0; g < 1024; g++) {
				// Only g = 0, 32, …, 992 are used, filling calc[0..31]. In the example, calc[0]
				// truncates 82.19 to 82, while g = 32 gives 0.15625/k + 82.19 ≈ 85.74, which
				// rounds to 86.
				if (g % 32 == 0 ) {
					if(g == 0) {
						calc[g] = (int)deviation;
						System.out.print(" "+g+" ="+calc[g]);

					}else {
						double rangeVoltage = (g * 0.0048828125);
						double result = (rangeVoltage) / (k) + deviation;
						calc[i = g / 32] = (int) Math.round(result);
						System.out.print(" | "+i+"= "+calc[i]);
					}
				}
			}
			int  w = calc.length;
			int 	j = 0;
			int[] new_calibration = new int[1024];
			// Places calc[j] at every 32nd slot and zero in all other slots.
			for (int r = 0; r < new_calibration.length; r++) {
				if (r % 32 == 0) {
					new_calibration[r] = calc[j];
					j++;
				} else {
					new_calibration[r] = 0;
				}
			}
			if(owner.connection.isReady()) {
				owner.connection.queueTransfer("2", new_calibration);
			}
		});
		dialog.show();
	}
}
