/*
 * Click handler with an empty onClick. It is passed as the second listener of the cancel-preparing
 * confirmation, so that choice changes nothing.
 */
package unnamed;

import android.view.View;

final class CancelDownloadDeclineListener implements android.view.View.OnClickListener {
	
	private CancelDownloadClickListener parent;
	
	CancelDownloadDeclineListener(CancelDownloadClickListener parentParam) {
		parent = parentParam;
	}
	
	@Override
	public final void onClick(View v) {
		
	}
	
}
