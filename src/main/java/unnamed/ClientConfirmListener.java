/*
 * Handles OK in the activation client list dialog. The callback gets the selected client, even
 * when it is null, and the dialog closes only once a client is selected.
 */
package unnamed;

import android.content.DialogInterface;

final class ClientConfirmListener implements DialogInterface.OnClickListener
{
	private CustomDialog owner;

	ClientConfirmListener(CustomDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (owner.clientCallback != null)
		{
			owner.clientCallback.launchActivation(owner.selectedClient);
		}
		if (owner.selectedClient != null)
		{
			owner.dialog.dismiss();
		}
	}
}
