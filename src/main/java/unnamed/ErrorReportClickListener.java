/*
 * On click, shows a two-button dialog asking whether to send an error report. Send hands off to
 * ErrorReportSendListener, and Don't send goes to a listener that does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.syvovex.qew.ui.screens.SystemInfoScreenCustom;

public final class ErrorReportClickListener implements View.OnClickListener {
	
	/**
	 * Package-visible so the dialog's listeners can reach the activity through this object.
	 */
	final SystemInfoScreenCustom activity;

	public ErrorReportClickListener(SystemInfoScreenCustom activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.getResources();
		(new CustomDialog()).showTwoButtonDialog((Context) activity, "Would you like to send an error report now?",
				"This error report contains logs of any errors or exceptions that occur in the application. It may take several minutes to transfer.",
				new ErrorReportSendListener(this), new NoOpClickListener2(this), "Send", "Don't send");
	}
}
