/*
 * Button handler for the cancel-all confirmation in AutoDownloadToggleListener. It clears the
 * activity's dialog history and unavailable media ids, then queries the download file manager with
 * the media's series title.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class AutoDownloadConfirmListener implements android.view.View.OnClickListener {
	
	private AutoDownloadToggleListener parent;
	
	AutoDownloadConfirmListener(AutoDownloadToggleListener parentParam) {
		parent = parentParam;
	}
	
	@Override
	public final void onClick(View v) {
		// The buttons' context must be a QewActivity; any other context throws ClassCastException
		// here.
		final QewActivity activity = (QewActivity) parent.buttons.getContext();
		activity.dialogHistory.clear();
		activity.unavailableMediaIds.clear();
		
		MediaDetailsStageButtons.getDownloadFileManager(parent.buttons)
				.isSupported(MediaDetailsStageButtons.getMedia(parent.buttons).getSeriesTitle());
	}
	
}
