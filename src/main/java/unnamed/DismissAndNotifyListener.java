package unnamed;

import android.content.DialogInterface;

final class DismissAndNotifyListener implements CustomDialog.CancelCallback
{
	private CustomDialog owner;

	DismissAndNotifyListener(CustomDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDialogCancel(DialogInterface dialog)
	{
		///*** NOTE: this may be invalid; the dialog may not exist at this point ***///
		owner.dialog.dismiss();

		// Notifies after dismissing. deviceCallback must be non-null here.
		owner.deviceCallback.onCancel();
	}
}
