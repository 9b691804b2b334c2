/*
 * Confirm handler for cancelling a download that is still preparing. It cancels through the
 * download file manager and resets the controls to ORIGINAL, then marks the matching import task
 * for retry and posts it again.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class CancelPreparingConfirmListener implements android.view.View.OnClickListener {
	
	private CancelDownloadClickListener parent;
	
	/**
	 * The id captured when the dialog was built. The log and the task lookup use this id, while
	 * cancelDownload uses the media fetched at click time.
	 */
	private String mediaId;
	
	CancelPreparingConfirmListener(CancelDownloadClickListener parentParam, String mediaIdParam) {
		parent = parentParam;
		mediaId = mediaIdParam;
	}
	
	@Override
	public final void onClick(View v) {
		MediaDetailsStageButtons.getLogger(parent.buttons)
				.info("[MediaDetailsStageButtons] Cancel preparing for media " + mediaId);
		MediaDetailsStageButtons.getDownloadFileManager(parent.buttons)
				.cancelDownload(MediaDetailsStageButtons.getMedia(parent.buttons));
		parent.buttons.refreshControls(MediaStatus.ORIGINAL);
		
		// The poller may be null, or it may have no task with this name; in either case the retry
		// step is skipped.
		if(MediaDetailsStageButtons.getImportPoller(parent.buttons) != null) {
			final MediaTask task = MediaDetailsStageButtons.getImportPoller(parent.buttons).withName(mediaId);
			if(task != null) {
				task.prepareRetry();
				task.postSelf();
			}
		}
	}
	
}
