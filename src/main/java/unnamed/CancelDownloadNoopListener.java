/*
 * Empty click handler, given as the second listener of the cancel-downloading confirmation;
 * choosing it changes nothing.
 */
package unnamed;

import android.view.View;

final class CancelDownloadNoopListener implements android.view.View.OnClickListener {
	
	private CancelDownloadClickListener parent;
	
	CancelDownloadNoopListener(CancelDownloadClickListener parentParam) {
		parent = parentParam;
	}
	
	@Override
	public final void onClick(View v) {
		
	}
	
}
