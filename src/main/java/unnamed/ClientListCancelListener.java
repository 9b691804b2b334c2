/*
 * Cancel handler for the activation client list dialog that ends the application. It stops
 * playback through the PlaybackControl instance, sets the list activity's result to
 * RESULT_FIRST_USER and then requests an exit.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.syvovex.qew.ui.activation.ActivationClientList;

final class ClientListCancelListener implements CustomDialog.CancelCallback
{
	private CustomDialog owner;
	private ActivationClientList list;

	ClientListCancelListener(CustomDialog owner, ActivationClientList list)
	{
		this.owner = owner;
		this.list = list;
	}

	@Override
	public final void onDialogCancel(DialogInterface dlg)
	{
		LogUtil.debug("CustomDialog", "showClientListDialog:  user canceled the dialog; ending application");

		PlaybackControl factory = ContentListTask.getInstance(PlaybackControl.class);
		factory.stop();
		// The cast assumes the list object is an Activity.
		Activity parent = (Activity) list;

		parent.setResult(Activity.RESULT_FIRST_USER, null);
		factory.requestExit(true, 3);
	}
}
