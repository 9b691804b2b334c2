/*
 * Confirm handler for the cancel-downloading dialog of CancelDownloadClickListener. It logs, asks
 * the download file manager to cancel the current media, then shows an indeterminate "Cancelling
 * download…" progress dialog and stores it on the buttons.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class CancelDownloadConfirmListener implements android.view.View.OnClickListener {
	
	private CancelDownloadClickListener parent;
	
	CancelDownloadConfirmListener(CancelDownloadClickListener parentParam) {
		parent = parentParam;
	}
	
	@Override
	public final void onClick(View v) {
		MediaDetailsStageButtons.getLogger(parent.buttons).info("[MediaDetailsStageButtons] Press Cancel downloading.");
		MediaDetailsStageButtons.getDownloadFileManager(parent.buttons)
				.cancelDownload(MediaDetailsStageButtons.getMedia(parent.buttons));
		
		final MediaDetailsStageButtons t = parent.buttons;
		final Context c = parent.buttons.getContext();
		// These are the same steps as the unconfirmed downloading branch of
		// CancelDownloadClickListener.
		ProgressDialog progressDialog = ProgressDialog.show(c, "", "Cancelling download\u2026", true);
		
		MediaDetailsStageButtons.setLaunchDialog(t, progressDialog);
	}
	
}
