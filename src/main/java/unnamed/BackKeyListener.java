/*
 * Key handler for a CustomDialog that consumes Back, Menu and Search. Back becomes the owner's
 * cancel callback only when the dialog is back-cancelable.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	
	private CustomDialog owner;
	
	BackKeyListener(CustomDialog parent) {
		owner = parent;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(owner.backCancelable) {
					owner.dismissListener.onDialogCancel(dialog);
				}
				
				// Back is consumed even when the dialog is not cancelable, so the dialog does not
				// close by itself.
				return true;
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				return true;
			default:
				return false;
		}
	}
	
}
