/*
 * Handles the cancel button on the media details stage. If the media is not downloading, errored
 * or waiting and its service is READY, the download is treated as still preparing; otherwise it is
 * treated as downloading. In either branch, when the download file manager reports this media's id
 * as the one in progress, a confirmation dialog is shown and its listeners do the cancelling.
 * Otherwise the download is cancelled at once.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class CancelDownloadClickListener implements View.OnClickListener {
	
	/**
	 * Package-visible so that the confirm listeners created here can reach the same buttons.
	 */
	final MediaDetailsStageButtons buttons;
	
	public CancelDownloadClickListener(MediaDetailsStageButtons dialog1) {
		buttons = dialog1;
	}
	
	@Override
	public final void onClick(View v) {
		// The media is fetched anew for each comparison. For example, status DOWNLOADING takes the
		// downloading branch even when the service is READY.
		if(MediaDetailsStageButtons.getMedia(buttons).getStatus() != MediaStatus.DOWNLOADING
				&& MediaDetailsStageButtons.getMedia(buttons).getStatus() != MediaStatus.DOWNLOADERROR
				&& MediaDetailsStageButtons.getMedia(buttons).getStatus() != MediaStatus.WAITDOWNLOAD
				&& MediaDetailsStageButtons.getMedia(buttons).getServiceState() == ServiceState.READY) {
			
			final String itemID = MediaDetailsStageButtons.getDownloadFileManager(buttons).getPreparingMediaId();
			// A null id means nothing is preparing, so the cancel happens immediately. Ids are
			// compared without regard to case.
			if(itemID != null && itemID.equalsIgnoreCase(MediaDetailsStageButtons.getMedia(buttons).getId())) {
				/* the clientlib is in the process of preparing for a download */
				CustomDialog reply = new CustomDialog();
				// The preparing id is captured now, so the confirm handler later uses this id.
				View.OnClickListener doit = new CancelPreparingConfirmListener(this, itemID);
				
				// This second listener's onClick is empty, so choosing it changes nothing.
				View.OnClickListener noop = new CancelDownloadDeclineListener(this);
				
				reply.showConfirmDialog(buttons.getContext(), "Are you sure you want to cancel this download?",
						
						"You will have to download from the beginning.", doit, noop,
						"Yes", "No");
			} else {
				MediaDetailsStageButtons.getLogger(buttons).info("[MediaDetailsStageButtons] Press Cancel preparing.");
				MediaDetailsStageButtons.getDownloadFileManager(buttons).cancelDownload(MediaDetailsStageButtons.getMedia(buttons));
				// Unlike the downloading branch, the controls are reset straight away and no
				// progress dialog is shown.
				buttons.refreshControls(MediaStatus.ORIGINAL);
			}
		}

		else {
			// Same matching rule as above, but against the id currently downloading.
			final String itemID = MediaDetailsStageButtons.getDownloadFileManager(buttons).getDownloadingMediaId();
			if(itemID != null && itemID.equalsIgnoreCase(MediaDetailsStageButtons.getMedia(buttons).getId())) {
				/* the clientlib is in the process of downloading */
				CustomDialog reply = new CustomDialog();
				View.OnClickListener doit = new CancelDownloadConfirmListener(this);
				
				View.OnClickListener noop = new CancelDownloadNoopListener(this);
				
				reply.showConfirmDialog(buttons.getContext(), "Are you sure you want to cancel this download?",
						"You will have to download from the beginning.", doit, noop,
						"Yes", "No");
			} else {
				MediaDetailsStageButtons.getLogger(buttons).info("[MediaDetailsStageButtons] Press Cancel downloading.");
				MediaDetailsStageButtons.getDownloadFileManager(buttons).cancelDownload(MediaDetailsStageButtons.getMedia(buttons));
				
				final MediaDetailsStageButtons t = buttons;
				final Context c = buttons.getContext();
				// An indeterminate dialog with an empty title; the buttons keep it as their launch
				// dialog.
				ProgressDialog progressDialog = ProgressDialog.show(c, "", "Cancelling download\u2026", true);
				
				MediaDetailsStageButtons.setLaunchDialog(t, progressDialog);
			}
		}
	}
	
}
