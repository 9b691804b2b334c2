package unnamed;

import android.content.DialogInterface;

/**
 * Cancel hook that configureBuilder installs when a dialog allows the back key and its caller
 * gives none: the back key simply closes the current dialog.
 */
final class DefaultCancelCallback implements CustomDialog.CancelCallback
{
	private CustomDialog owner;

	DefaultCancelCallback(CustomDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDialogCancel(DialogInterface dialog)
	{
		if (owner.dialog != null && owner.dialog.isShowing())
		{
			owner.dialog.dismiss();
		}
	}
}
