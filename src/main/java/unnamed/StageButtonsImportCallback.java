/*
 * Updates the buttons and status views of a MediaDetailsStageButtons widget when import callbacks
 * arrive. Every callback logs first, and most then act only when the given media or series id
 * matches the widget's current media. The cancel-related callbacks return the widget to its idle
 * look: Watch enabled, status hidden, download button disabled and hidden. The new-import
 * callbacks show the waiting status and download button instead. Whether to show them depends on
 * the PlaybackControl instance from ContentListTask, whose tracks and items lists record which
 * media are being played or imported. Several callbacks only log.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

import java.util.List;

public final class StageButtonsImportCallback implements ImportController {
	
	private MediaDetailsStageButtons buttons;
	
	public StageButtonsImportCallback(MediaDetailsStageButtons buttons) {
		this.buttons = buttons;
	}

	@Override
	public void setError(String mediaId) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onCancelImportMediaFailed()");

		// The match ignores case, and a null mediaId never matches because equalsIgnoreCase
		// returns false for null.
		if (MediaDetailsStageButtons.getMedia(buttons).getId().equalsIgnoreCase(mediaId)) {
			// Unlike setTitle2 and setStatus, this reset also refreshes the action button, passing
			// true.
			MediaDetailsStageButtons.updateActionButtonStatic(buttons, true);
			MediaDetailsStageButtons.updateWatchButton(buttons, true, true);
			MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.GONE);
			MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.GONE);
			MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(false);
			MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.GONE);
		}
	}

	@Override
	public void setLabel(String mediaId) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onCancelImportMediaStarted()");
		
		// This is the same reset as setError, for the same case-insensitive id match.
		if (MediaDetailsStageButtons.getMedia(buttons).getId().equalsIgnoreCase(mediaId)) {
			MediaDetailsStageButtons.updateActionButtonStatic(buttons, true);
			MediaDetailsStageButtons.updateWatchButton(buttons, true, true);
			MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.GONE);
			MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.GONE);
			MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(false);
			MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle2(String mediaId) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] onCancelImportMediaSuccess: " + " media ID " + mediaId);
		
		// The null check ends the call early, before the id comparison and before the
		// content-manager lookup.
		if (mediaId == null) {
			return;
		}
		
		if (MediaDetailsStageButtons.getMedia(buttons).getId().equalsIgnoreCase(mediaId)) {
			// The status is read from the content manager's record, not from the widget's own
			// media, and nothing changes if that record is missing.
			MediaItemInfo3 mediaItem = MediaDetailsStageButtons.getAllContentManager(buttons).findMedia(mediaId);
			if (mediaItem == null) {
				return;
			}
			
			MediaStatus status = mediaItem.getStatus();
			// Media that is still transcoding or already downloaded keeps its current buttons;
			// anything else gets the idle reset.
			if (status != MediaStatus.TRANSCODING && status != MediaStatus.DOWNLOADED) {
				MediaDetailsStageButtons.updateWatchButton(buttons, true, true);
				MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.GONE);
				MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.GONE);
				MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(false);
				MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void start2() {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onCancelImportSeriesFailed()");
		
		// failed to cancel 
	}

	@Override
	public void stop() {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onCancelImportSeriesStarted()");
		
	}

	@Override
	public void setStatus(String seriesId) {
		
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onCancelImportSeriesSuccess()");
		
		// Matches on the series id, ignoring case, and then looks up the widget's own media by its
		// id.
		if (MediaDetailsStageButtons.getMedia(buttons).getSeriesId().equalsIgnoreCase(seriesId)) {
			String mediaKey = MediaDetailsStageButtons.getMedia(buttons).getId();

			MediaItemInfo3 mediaItem = MediaDetailsStageButtons.getAllContentManager(buttons).findMedia(mediaKey);
			if (mediaItem == null) {
				return;
			}

			if (mediaItem.getStatus() != MediaStatus.TRANSCODING
					&& mediaItem.getStatus() != MediaStatus.DOWNLOADED) {
				MediaDetailsStageButtons.updateWatchButton(buttons, true, true);
				MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.GONE);
				MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.GONE);

				MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.GONE);
				MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(false);

			}
		}

	}

	@Override
	public void startImport(String mediaId) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onNewMediaIdImport()");

		// Unlike the cancel callbacks, this comparison is case-sensitive.
		if (MediaDetailsStageButtons.getMedia(buttons).getId().equals(mediaId)) {
    		// make sure the download button is also displayed
    		if (!MediaDetailsStageButtons.isDownloadHidden(buttons)) {
	    		MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.VISIBLE);
				MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(true);
    		}
			
			PlaybackControl p = ContentListTask.getInstance(PlaybackControl.class);
			List<String> tracks = p.getTracks();
			List<String> items = p.getItems();
			
			// This skips the rest when the media is in the tracks list but not in the items list.
			// For example, with tracks=[A], items=null and mediaId=A it returns; with tracks=[A]
			// and items=[A] it goes on.
			if (tracks != null && tracks.contains(mediaId) && (items == null || !items.contains(mediaId))) {
				return;
			}

			// hide the spinner
			MediaDetailsStageButtons.getSpinner(buttons).setVisibility(View.GONE);
			
			// update action menu items availability
			MediaDetailsStageButtons.updateActionButtonStatic(buttons, true);
			
			// the 'Watch' button should be disabled
			MediaDetailsStageButtons.updateWatchButton(buttons, false, false);
    	
			// Status views are shown only when the contingency plan is enabled, but their texts
			// are set below in either case.
			if (MediaDetailsStageButtons.getContingencyPlan(buttons).isEnabled()) {
				MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.VISIBLE);
				MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.VISIBLE);
				MediaDetailsStageButtons.getDetailText(buttons).setVisibility(View.VISIBLE);
			}
			
			// Transcoding media waits to prepare. Its detail line depends on whether DRM is active
			// in the playback control.
			if (MediaDetailsStageButtons.getMedia(buttons).getStatus() == MediaStatus.TRANSCODING) {
				buttons.getResources();
				MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO PREPARE");
				
				if (p.isDrmActive()) {
					buttons.getResources();
					MediaDetailsStageButtons.getDetailText(buttons).setText("Streaming is in progress");
				} else {
					MediaDetailsStageButtons.getDetailText(buttons).setText("");
				}
			} else {
				    				
				// A restricted plan with remote Wi-Fi or UMTS access gets a red warning and a
				// progress bar reset to 0. Otherwise the detail line is cleared.
				if (MediaDetailsStageButtons.getContingencyPlan(buttons).isRestricted() && 
						(MediaDetailsStageButtons.getNetworkManager(buttons).getAccessType() == NetworkAccessMode.REMOTE_WIFI_ACCESS || 
						MediaDetailsStageButtons.getNetworkManager(buttons).getAccessType() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
    				
    				buttons.getResources();
    				MediaDetailsStageButtons.getDetailText(buttons).setText("Must be at home to download");
    				MediaDetailsStageButtons.getDetailText(buttons).setTextColor(Color.RED);
    				MediaDetailsStageButtons.getDownloadProgressBar(buttons).setProgress(0L);
				} else {
					MediaDetailsStageButtons.getDetailText(buttons).setText("");
				}
				
				buttons.getResources();
				MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO DOWNLOAD");
			} 
			
			// The progress bar follows the same contingency-plan gate as the status views.
			if (MediaDetailsStageButtons.getContingencyPlan(buttons).isEnabled()) {
				MediaDetailsStageButtons.getDownloadProgressBar(buttons).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setPath(String seriesId) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onNewSeriesImport()");
		
		// Make sure the operation is in progress.
		PlaybackControl p = ContentListTask.getInstance(PlaybackControl.class);

		// The status is read once here. It is used both for the filter below and for the
		// action-button flag.
		MediaStatus mediaStatus = MediaDetailsStageButtons.getMedia(buttons).getStatus();

		// Acts only for the widget's series while its media is downloading, transcoding or waiting
		// to download; the series id comparison is case-sensitive.
		if (MediaDetailsStageButtons.getMedia(buttons).getSeriesId().equals(seriesId) && 
				(MediaStatus.DOWNLOADING == mediaStatus || MediaStatus.TRANSCODING == mediaStatus || MediaStatus.WAITDOWNLOAD == mediaStatus)) {    			

			List<String> tracks = p.getTracks();
			List<String> items = p.getItems();
			// Because && binds tighter than ||, this is the exact negation of the skip test in
			// startImport. It goes on unless the media is in tracks and absent from items.
			if (tracks == null || !tracks.contains(MediaDetailsStageButtons.getMedia(buttons).getId()) || items != null && items.contains(MediaDetailsStageButtons.getMedia(buttons).getId())) {
				// update action menu items availability
				MediaDetailsStageButtons.updateActionButtonStatic(buttons, MediaStatus.DOWNLOADING != mediaStatus);
				
				MediaDetailsStageButtons.updateWatchButton(buttons, false, false);

				// make sure the download button is also displayed
				if (!MediaDetailsStageButtons.isDownloadHidden(buttons)) {
		    		MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(View.VISIBLE);
					MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(true);
	    		}
				
				if (MediaDetailsStageButtons.getContingencyPlan(buttons).isEnabled()) {
					MediaDetailsStageButtons.getStatusLayout(buttons).setVisibility(View.VISIBLE);
					MediaDetailsStageButtons.getStatusText(buttons).setVisibility(View.VISIBLE);
					MediaDetailsStageButtons.getDetailText(buttons).setVisibility(View.VISIBLE);
				}
				
				if (MediaDetailsStageButtons.getMedia(buttons).getStatus() == MediaStatus.TRANSCODING) {
					buttons.getResources();
					MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO PREPARE");
					
					if (p.isDrmActive()) {
						buttons.getResources();
						MediaDetailsStageButtons.getDetailText(buttons).setText("Streaming is in progress");
					} else {
						MediaDetailsStageButtons.getDetailText(buttons).setText("");
					}
				} else {
					
					if (MediaDetailsStageButtons.getContingencyPlan(buttons).isRestricted() && 
							(MediaDetailsStageButtons.getNetworkManager(buttons).getAccessType() == NetworkAccessMode.REMOTE_WIFI_ACCESS || 
							MediaDetailsStageButtons.getNetworkManager(buttons).getAccessType() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
	    				
	    				buttons.getResources();
	    				MediaDetailsStageButtons.getDetailText(buttons).setText("Must be at home to download");
	    				MediaDetailsStageButtons.getDetailText(buttons).setTextColor(Color.RED);
	    				MediaDetailsStageButtons.getDownloadProgressBar(buttons).setProgress(0L);
					} else {
						// Where startImport clears the detail line, this branch calls setStreaming
						// with the media's isPlayAllowed value.
						MediaDetailsStageButtons.setStreaming(buttons, MediaDetailsStageButtons.getMedia(buttons).isPlayAllowed());
					}
					
					buttons.getResources();
					MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO DOWNLOAD");
				}
				
				if (MediaDetailsStageButtons.getContingencyPlan(buttons).isEnabled()) {
					MediaDetailsStageButtons.getDownloadProgressBar(buttons).setVisibility(View.VISIBLE);
				}
			}
		}
	}


	@Override
	public void pause() {
		// Log only, like stop, start2, cancel, attachService and finish.
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onDownloadServiceConnected()");
	}

	@Override
	public void cancel() {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onDownloadServiceDisconnected()");
	}

	@Override
	public void attachService(ImportPollingService service) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onPollingServiceConnected()");		
	}

	@Override
	public void finish() {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onPosterReady()");
	}

}
