/*
 * Handles the transcode-and-download button. After logging and verifying the engine, it acts only
 * when online: it clears the activity's dialog history and unavailable ids, then passes the click
 * to the state helper. If an import poller exists, the helper reports pending and the media is
 * TRANSCODING, the media's import task is marked to skip and posted again. When not online, it
 * only shows a connection error.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class TranscodeDownloadClickListener implements View.OnClickListener {
	
	/** 当前设备的按钮集合. */
	private MediaDetailsStageButtons buttons;
	
    /** 构造方法
     * @param dialog1 - 设备的按钮集合 */
	public TranscodeDownloadClickListener(MediaDetailsStageButtons dialog1) {
		buttons = dialog1;
	}
	
	@Override
	public final void onClick(View v) {
		MediaDetailsStageButtons.getLogger(buttons)
				.debug("[MediaDetailsStageButtons] ------------------------transcodeAndDownloadButton-------MediaDetailsStageButtons");
		
		MediaDetailsStageButtons.getActivity(buttons);
		QewActivity.verifyEngine();
		final QewActivity.ConnectionState state = MediaDetailsStageButtons.getActivity(buttons).getConnectionState();
		// 在网络在线的情况下
		if(state == QewActivity.ConnectionState.ONLINE) {
			// Casting the context means the buttons must be hosted by a QewActivity.
			final QewActivity activity = (QewActivity) buttons.getContext();
			activity.dialogHistory.clear();
			activity.unavailableMediaIds.clear();
			
			// The helper's onClick runs before pending is read, so any change it makes to pending
			// takes effect in the check below.
			MediaDetailsStageButtons.getStateHelper(buttons).onClick(buttons);
			// 如果有任务正在转码
			if(MediaDetailsStageButtons.getImportPoller(buttons) != null && MediaDetailsStageButtons.getStateHelper(buttons).pending) {
				final MediaStatus status = MediaDetailsStageButtons.getMedia(buttons).getStatus();
				if(status == MediaStatus.TRANSCODING) {
					final MediaTask task = MediaDetailsStageButtons.getImportPoller(buttons)
							.withName(MediaDetailsStageButtons.getMedia(buttons).getId());
					if(task != null) {
						// CancelPreparingConfirmListener instead calls prepareRetry on the same
						// kind of task.
						task.prepareSkip();
						task.postSelf();
					}
					return;
				}
			}
		} else {
			MediaDetailsStageButtons.getActivity(buttons).showConnectionError(state);
		}
	}
}
