/*
 * Click handler for a CustomDialog button that asks the owning dialog to run its callbacks and
 * dismiss.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	
	private CustomDialog owner;
	
	private View.OnClickListener listener;
	
	private Activity activity;
	
	ActivityClickListener(CustomDialog parent, Activity activityParam, View.OnClickListener l) {
		owner = parent;
		activity = activityParam;
		listener = l;
	}
	
	@Override
	public final void onClick(View v) {
		// Only the stored listener is passed; both Action slots are null.
		owner.runCallbacksAndDismiss(null, null, listener);
	}
	
}
