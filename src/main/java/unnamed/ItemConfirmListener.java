/*
 * Handles the add-device button. The callback receives the selected device even when none is
 * chosen, and the dialog closes only when a device is selected.
 */
package unnamed;

import android.content.DialogInterface;

final class ItemConfirmListener implements DialogInterface.OnClickListener
{
	private CustomDialog owner;

	ItemConfirmListener(CustomDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (owner.deviceCallback != null)
		{
			owner.deviceCallback.onResult(owner.selectedDevice);
		}
		if (owner.selectedDevice != null)
		{
			owner.dialog.dismiss();
		}
	}
}
