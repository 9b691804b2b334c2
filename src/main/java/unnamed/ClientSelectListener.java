/*
 * Stores the tapped row of the activation client list as the selection and enables the OK button,
 * which showClientListDialog starts disabled. A null item clears the selection and leaves OK
 * unchanged.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class ClientSelectListener implements DialogInterface.OnClickListener
{
	private CustomDialog owner;

	ClientSelectListener(CustomDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.selectedClient = owner.clientAdapter.getItem(which);
		if (owner.selectedClient != null)
		{
			Button targetButton = ((AlertDialog) owner.dialog).getButton(AlertDialog.BUTTON_POSITIVE);
			targetButton.setEnabled(true);
		}
	}
}
