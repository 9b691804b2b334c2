/*
 * Handles the view events of the "Added to Download List" dialog that AutoDownloadToggleListener
 * shows after auto-download is switched on. On both attach and detach it marks the download list
 * as checked when the dialog's box is ticked, and it shows the auto-download notice on the
 * buttons. On detach it also closes back to AllContentScreen.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

final class AddedToDownloadListDialogListener implements ViewActionListener {
	
	private CustomDialog dialog;
	
	private AutoDownloadToggleListener parent;
	
	AddedToDownloadListDialogListener(AutoDownloadToggleListener parentParam, CustomDialog dialogParam) {
		parent = parentParam;
		dialog = dialogParam;
	}
	
	@Override
	public final void onViewAttached(View v) {
		// A null checkBox means the dialog has no box, so nothing is recorded. Only a ticked box
		// sets the preference, and AutoDownloadToggleListener tests that preference before it
		// shows this dialog again.
		if(dialog.checkBox != null && dialog.checkBox.isChecked()) {
			PreferencesManager.markDownloadListChecked();
		}
		
		parent.buttons.showAutoDownloadNotice();
	}
	
	@Override
	public final void onViewDetached(View v) {
		if(dialog.checkBox != null && dialog.checkBox.isChecked()) {
			PreferencesManager.markDownloadListChecked();
		}
		
		parent.buttons.showAutoDownloadNotice();
		
		final ActivityLauncher launcher = ContentListTask.getInstance(ActivityLauncher.class);
		final Context context = v.getContext();
		// The screen is opened with scenario parameter 1, passed as a Pair extra.
		launcher.closeToActivity(context, AllContentScreen.class, new Pair<>("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM",
		        1));
	}
	
	@Override
	public final void onDismiss() {
		// dontcare
	}
	
}
