/*
 * When the device list dialog is cancelled, asks the ActivityLauncher instance to close back to
 * LoginScreen from the hosting activity, then finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.LoginScreen;

final class LoginRedirectCancelListener implements DialogInterface.OnCancelListener
{
	private CustomDialog owner;
	private QewActivity activity;

    LoginRedirectCancelListener(CustomDialog owner, QewActivity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Both steps cast the QewActivity to Activity, so the host must be one.
		ContentListTask.getInstance(ActivityLauncher.class).closeToActivity((Activity) activity, LoginScreen.class);
		((Activity) activity).finish();
	}
}
