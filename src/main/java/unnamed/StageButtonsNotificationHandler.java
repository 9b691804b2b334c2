/*
 * Bridges ImportNotificationHandler events to a MediaDetailsStageButtons widget. The widget's
 * playback helper supplies media titles. isActive filters the updates and shows a license dialog
 * for transferred licenses. onMediaUpdated switches on the handler's status to set the widget's
 * buttons, status texts and progress bar. Whether an item is queued or playing is read from the
 * tracks and items lists of the PlaybackControl from ContentListTask.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.utility.QewUIUtility;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

import java.util.List;

public final class StageButtonsNotificationHandler implements ImportNotificationHandler.ImportCallback {
	
	private MediaDetailsStageButtons buttons;
	
	public StageButtonsNotificationHandler(MediaDetailsStageButtons buttons) {
		this.buttons = buttons;
	}

	@Override
	public String getMediaTitle(Media media) {
		return MediaDetailsStageButtons.getPlaybackHelper(buttons).getTitle(media);
	}

	@Override
	public boolean isActive(ImportNotificationHandler handler) {
		// The license dialog appears only when the widget's context is a QewActivity.
		if (handler.status == ImportNotificationHandler.ImportStatus.TRANSFERRED) {
			// show the license dialog
			Context context = buttons.getContext();
			if (context instanceof QewActivity) {
				QewActivity parentActivity = (QewActivity)context;
				MediaDetailsStageButtons.getActivation(buttons);
				QewUIUtility.showLicenseDialog(parentActivity, handler.licenseTransfer);
			}
		}
		
		// Only process progress updates for active lists
		return handler.status != ImportNotificationHandler.ImportStatus.OTHER_LIST_UPDATED &&
			   handler.status != ImportNotificationHandler.ImportStatus.TRANSFERRED;
	}
	
	@Override
	public void onMediaUpdated(ImportNotificationHandler handler, Media media) {
		// Statuses other than STOPPED, COMPLETE, FAILED and PROGRESS are ignored.
		switch (handler.status) {
			case ImportNotificationHandler.ImportStatus.STOPPED: {
				
				// This id match is case-sensitive. media must be non-null in this branch, since
				// its transcoding progress is read directly.
				if (MediaDetailsStageButtons.getMedia(buttons).getId().equals(handler.itemId)) {
					// make sure the download button is also displayed
					if (!MediaDetailsStageButtons.isDownloadHidden(buttons)) {
						MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.VISIBLE);
						MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(true);
	    			}

					if (media.getTranscodingProgress() > 0)
					{
						buttons.getResources();
						MediaDetailsStageButtons.getStatusText(buttons).setText("PREPARING");
					}
					else
					{
						buttons.getResources();
						MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO PREPARE");
					}
				}
				break;
			}
			// COMPLETE and FAILED share one reset to the idle look.
			case ImportNotificationHandler.ImportStatus.COMPLETE:
			case ImportNotificationHandler.ImportStatus.FAILED: {
				if (MediaDetailsStageButtons.getMedia(buttons).getId().equals(handler.itemId)) {
					// set the menu item display logic
					MediaDetailsStageButtons.updateActionButtonStatic(buttons, true);
					
					MediaDetailsStageButtons.updateWatchButton(buttons, true, true);
					
					MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.GONE);
					MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.GONE);
					
					// make sure to remove the download button
					MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.GONE);
					MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(false);
				}
				break;
			}
	    	case ImportNotificationHandler.ImportStatus.PROGRESS: {				
				
				// The id match ignores case. handler.itemId must be non-null, since the comparison
				// is called on it.
				if (handler.itemId.equalsIgnoreCase(MediaDetailsStageButtons.getMedia(buttons).getId())) {
					String showingItemKey = MediaDetailsStageButtons.getMedia(buttons).getId();
					PlaybackControl p = ContentListTask.getInstance(PlaybackControl.class);

					boolean isBeingImported = false;
					List<String> items = p.getItems();
					if (items != null && items.contains(showingItemKey)) {
						isBeingImported = true;
					}

					boolean isBeingPlayed = false;
					List<String> tracks = p.getTracks();
					if (tracks != null && tracks.contains(showingItemKey)) {
						isBeingPlayed = true;
					}

					// An item that is neither imported nor played, or whose progress display is
					// hidden, gets every status view hidden and the Watch button restored, and
					// then the method returns.
					if ((!isBeingImported && !isBeingPlayed) || MediaDetailsStageButtons.isProgressHidden(buttons)) {
						
						MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.GONE);
						MediaDetailsStageButtons.getDownloadProgressBar(buttons).setVisibility(View.GONE);
			    		MediaDetailsStageButtons.getSpinner(buttons).setVisibility(View.GONE);

						MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.GONE);
						MediaDetailsStageButtons.getDetailText(buttons).setVisibility(View.GONE);
						
						MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.GONE);
						MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(false);
						
						MediaDetailsStageButtons.getWatchButton(buttons).setEnabled(true);
						MediaDetailsStageButtons.getWatchButton(buttons).setVisibility(View.VISIBLE);
						
						// The action button is refreshed only when media is non-null.
						if (media != null) {
							MediaDetailsStageButtons.updateActionButtonStatic(buttons, (media.getStatus() != MediaStatus.DOWNLOADING));
						}
						
						return;
					}

					// from here on the item is queued for transcoding or downloading, or is being played
					MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.VISIBLE);
					// The bar is switched to download mode before it is made visible.
					MediaDetailsStageButtons.getDownloadProgressBar(buttons).setDownload();
					MediaDetailsStageButtons.getDownloadProgressBar(buttons).setVisibility(View.VISIBLE);
					MediaDetailsStageButtons.getSpinner(buttons).setVisibility(View.GONE);
						
					// A null media gives a null status, which is not DOWNLOADING, so the
					// action-button flag becomes true.
					MediaStatus status = (media != null) ? media.getStatus() : null;
					
					MediaDetailsStageButtons.updateActionButtonStatic(buttons, (status != MediaStatus.DOWNLOADING));
					
					MediaDetailsStageButtons.getWatchButton(buttons).setEnabled(false);
					MediaDetailsStageButtons.getWatchButton(buttons).setVisibility(View.GONE);
					
					// The download button's visibility here depends only on the items list;
					// isDownloadHidden is not consulted.
					if (isBeingImported) {
						MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.VISIBLE);
						MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(true);
					}
					else {
						MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.GONE);
						MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(false);
					}
					
					MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.VISIBLE);
					MediaDetailsStageButtons.getDetailText(buttons).setVisibility(View.VISIBLE);
					
					// Active DRM overrides the progress text, and the method returns before any
					// progress value is applied.
					if (p.isDrmActive()) {							
						MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO PREPARE");
						MediaDetailsStageButtons.getDetailText(buttons).setText("Streaming is in progress");
						return;
					}
	
					// For example, progress 0 gives "WAITING TO PREPARE" with an empty detail line
					// and leaves the bar's value unchanged. Any positive progress sets the bar and
					// shows the handler's detail text.
					if (handler.progress > 0L) {
			            MediaDetailsStageButtons.getStatusText(buttons).setText("PREPARING");
		            	MediaDetailsStageButtons.getDownloadProgressBar(buttons).setProgress(handler.progress);
		            	MediaDetailsStageButtons.getDetailText(buttons).setText(handler.detail);
	        		} else {
	        			MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO PREPARE");
	            		MediaDetailsStageButtons.getDetailText(buttons).setText("");
	        		}
				}
				break;
	    	}                
    	}
	}
}
