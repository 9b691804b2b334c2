/*
 * Reverts the auto-download check box to checked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class AutoDownloadCancelListener implements android.view.View.OnClickListener {
	
	private AutoDownloadToggleListener parent;
	
	AutoDownloadCancelListener(AutoDownloadToggleListener parentParam) {
		parent = parentParam;
	}
	
	@Override
	public final void onClick(View v) {
		// The allowed flag is cleared first. If this box feeds AutoDownloadToggleListener, the
		// resulting callback then only sets allowed back to true.
		MediaDetailsStageButtons.setAllowed(parent.buttons, false);
		
		MediaDetailsStageButtons.getWatchedCheckBox(parent.buttons).setChecked(true);
		
	}
	
}
