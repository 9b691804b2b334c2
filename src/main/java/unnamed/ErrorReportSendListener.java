/*
 * Handles the Send choice of the error report dialog. It shows a progress dialog and starts an
 * ActivationTask with that dialog and the current device config.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.screens.SystemInfoScreenCustom;

final class ErrorReportSendListener implements View.OnClickListener {

	ErrorReportSendListener(ErrorReportClickListener reportClickListener) {
		this.listener = reportClickListener;
	}

	@Override
	public final void onClick(View view) {
		CustomDialog dialog;
		(dialog = new CustomDialog()).showProgressDialog(listener.activity, 2131100204, 0, true, false);
		// ActivationTask is an inner class of the activity, so it is created through the activity
		// instance.
		listener.activity.new ActivationTask(dialog, SystemInfoScreenCustom.getDeviceManager(listener.activity).getCurrentConfig()).executeTask(new Void[0]);
	}

	private ErrorReportClickListener listener;
}
