/*
 * Opens a ResistorCalibrationDialog and, when its calibrate action fires, hands the bias resistor
 * value and three temperature/resistance pairs to TempSensorPanel.solveAndSend as type "tempar",
 * which fits the curve and queues the resulting table to the ECU.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AirGenerateListener implements ActionListener
{
	// #method variables
	private TempSensorPanel owner;


	// #method constructors
	AirGenerateListener(TempSensorPanel owner)
	{
		this.owner = owner;
	}


	// #method interface implementation
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ResistorCalibrationDialog windowLecalibrate = new ResistorCalibrationDialog();
		// The spinners are read when the calibrate action fires, not when the dialog opens, so any
		// later edits in the dialog are used.
		windowLecalibrate.setCalibrateListener((ActionEvent event1) ->
		{
			owner.solveAndSend("tempar", windowLecalibrate.biasResistorSpinner.getValue(), windowLecalibrate.tempSpinner1.getValue(), windowLecalibrate.tempSpinner2.getValue(),
				windowLecalibrate.tempSpinner3.getValue(), windowLecalibrate.resistSpinner1.getValue(), windowLecalibrate.resistSpinner2.getValue(),
				windowLecalibrate.resistSpinner3.getValue());
		});
		windowLecalibrate.show();
	}
}
