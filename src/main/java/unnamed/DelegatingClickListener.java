/*
 * Click handler that forwards any click to its owning CustomDialog, which runs the stored listener
 * and dismisses; both Action callbacks are null.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class DelegatingClickListener implements android.view.View.OnClickListener {
	
	private CustomDialog owner;
	
	private View.OnClickListener listener;
	
	private Context context;
	
	DelegatingClickListener(CustomDialog parent, Context contextParam, View.OnClickListener l) {
		context = contextParam;
		owner = parent;
		listener = l;
	}
	
	@Override
	public final void onClick(View v) {
		owner.runCallbacksAndDismiss(null, null, listener);
	}
	
}
