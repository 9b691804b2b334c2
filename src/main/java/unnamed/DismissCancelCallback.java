/*
 * Cancel callback for CustomDialog that just dismisses the dialog interface it is given, without
 * consulting its owner.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissCancelCallback implements CustomDialog.CancelCallback {
	
	private CustomDialog owner;
	
	DismissCancelCallback(CustomDialog parent) {
		owner = parent;
	}
	
	@Override
	public final void onDialogCancel(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
	}
	
}
