/*
 * Click handler that makes its CustomDialog run callbacks and dismiss, with all three callbacks
 * null.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

public final class ClearDialogClickListener implements View.OnClickListener {
	
	private final DirectoryBrowserScreen screen;
	
	private final CustomDialog owner;
	
	private final View.OnClickListener listener;
	
	public ClearDialogClickListener(CustomDialog parent, DirectoryBrowserScreen root) {
		owner = parent;
		screen = root;
		listener = null;
	}
	
	@Override
	public final void onClick(View v) {
		// The casts give each null literal a fixed static argument type.
		owner.runCallbacksAndDismiss((Action) null, (Action) null, (View.OnClickListener) null);
	}
}
