/*
 * Stores the tapped device row as the selection and enables the add-device button, which
 * showDeviceListDialog starts disabled.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class ItemSelectListener implements DialogInterface.OnClickListener
{
	private CustomDialog owner;

	ItemSelectListener(CustomDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		int count = owner.deviceList.getCount();
		// Out-of-range indexes are ignored and keep the earlier selection. A null item clears the
		// selection without touching the button.
		if (which >= 0 && which < count)
		{
			owner.selectedDevice = owner.deviceList.getItem(which);
			if (owner.selectedDevice != null)
			{
				Button targetButton = ((AlertDialog) owner.dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				targetButton.setEnabled(true);
			}
		}
	}
}
