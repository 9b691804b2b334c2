/*
 * Follows the same pattern for import events: each DownloadEventListener method writes its status
 * code and the event's data into the public fields. Only when a callback exists and reports
 * isActive does it look up Media by content id, post a DownloadNotifier message and pass the
 * result to onMediaUpdated. The status set per method is: onProgress PROGRESS, onLoaded STOPPED,
 * onFailed COMPLETE, onCancelled FAILED, onItemLoaded TRANSFERRED and onListLoaded
 * OTHER_LIST_UPDATED. The license and list events skip the lookup, and the license event instead
 * shows a dialog when an activity is attached.
 */
package com.syvovex.qew.ui.download;

import android.app.Activity;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.utility.QewUIUtility;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.DownloadEventListener;
import unnamed.DownloadNotifier;
import unnamed.Logger;
import unnamed.MediaRepository;
import unnamed.PlaybackControl;
import unnamed.StageButtonsNotificationHandler;

@SuppressWarnings("unused")
public class ImportNotificationHandler implements DownloadEventListener {

	/*
	 * Import status codes
	 */
	public static final class ImportStatus {
		protected ImportStatus(){}
		/**
		 * Codes run from 1 to 6, and each is set by exactly one listener method below; values()
		 * returns a copy of ALL.
		 */
		public final static int PROGRESS = 1;
		public final static int STOPPED = 2;
		public final static int COMPLETE = 3;
		public final static int FAILED = 4;
		public final static int TRANSFERRED = 5;
		public final static int OTHER_LIST_UPDATED = 6;
		private final static int[] ALL = {PROGRESS, STOPPED, COMPLETE, FAILED, TRANSFERRED, OTHER_LIST_UPDATED};

		public static int[] values() {
			return ALL.clone();
		}
	}

	/**
	 * The import status codes as the content screen reads them: values()[status - 1] gives, in
	 * order, PROGRESS, STOPPED, COMPLETE, FAILED, TRANSFERRED and OTHER_LIST_UPDATED.
	 */
	public static enum CallbackStatus {
		/**
		 * By position, status COMPLETE (3) selects values()[2], STARTED, and FAILED (4) selects
		 * FINISHED.
		 */
		ONGOING, CANCELED, STARTED, FINISHED, NOTAVAILABLE, NOTSTARTED
	}

	/**
	 * isActive gates all lookup, notification, dialog and update work; a null title skips the
	 * notification.
	 */
	public static interface ImportCallback {
		String getMediaTitle(Media media);
		boolean isActive(ImportNotificationHandler notificationHandler);
		void onMediaUpdated(ImportNotificationHandler notificationHandler, Media media);
	}
	
	/* Save info from most recent events */
	public int status;
	/**
	 * These are saved before the active check, so the latest event's data is readable even while
	 * the callback is inactive. itemId and detail keep the values from the last content event when
	 * license or list events arrive.
	 */
	public long progress;
	public String itemId;
	public String detail;
	public PlaybackControl.DrmStatus licenseTransfer;
	/**
	 * Holds the same list reference that the list event receives, not a copy.
	 */
	private List<String> otherTranscodingList;
	
	public ImportNotificationHandler(Activity activity, String tagPostFix, ImportCallback callback) {
		this(activity, null, callback, tagPostFix);
		ContentListTask.injectInto(this);
	}
	/**
	 * Widget constructor: activity stays null, so strings come from the widget's resources and no
	 * license dialog is shown.
	 */
	public ImportNotificationHandler(MediaDetailsStageButtons stageButtons, StageButtonsNotificationHandler stageButtonsNotificationHandler) {
		this(null, stageButtons, stageButtonsNotificationHandler, stageButtons.getClass().getSimpleName());
		ContentListTask.injectInto(this);
	}
	/**
	 * Takes the activity's simple class name as the tag suffix.
	 */
	public ImportNotificationHandler(QewActivity activity, ImportCallback callback) {
		this(activity, null, callback, activity.getClass().getSimpleName());
		ContentListTask.injectInto(this);
	}
// private constructor
	private ImportNotificationHandler(Activity activity, MediaDetailsStageButtons stageButtons, ImportCallback callback, String tagPostFix) {
		this.activity = activity;
		this.stageButtons = stageButtons;
		this.callback = callback;
		if (tagPostFix != null) {  // Insert a tailored tag postFix
			tag = tag + ":" + tagPostFix;		
		}
		ContentListTask.injectInto(this);
	}
	
	@Override
	public final void onProgress(String contentId, long value, String string) {
		logger.info("[" + tag + "] callback onProgressUpdate()");
		progress = value;  //save status before return in case not active
		itemId = contentId;
		detail = string;
		status = ImportStatus.PROGRESS;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}

		// Looked up by the content id as given. No match skips the notification but still calls
		// onMediaUpdated with null.
		Media media = allContentManager.findMedia(contentId);
		// notified limits the in-progress notification to one. Stop, complete and failed events
		// that pass the active check clear it, while license and list events leave it set.
		if (!notified && media != null) {
			String message = getString(R.string.import_in_progress);
			// Because of the guard above, callback is non-null here, so the title comes from
			// getMediaTitle.
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
				notificationUtility.notifyForMedia(title, message, contentId);
				notified = true;
				}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}		
	}
	@Override
	public final void onLoaded(String contentId) {
		logger.info("[" + tag + "] callback onImportStopped()");
		itemId = contentId;
		detail = "";
		status = ImportStatus.STOPPED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		Media media = allContentManager.findMedia(contentId);
		if (media != null) {
			String message = getString(R.string.import_stopped);
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
				// Only the stopped message passes true as the last notifyWithOptions argument;
				// complete and failed pass false.
				notificationUtility.notifyWithOptions(title, message, contentId, true);
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}		
		notified = false;
	}
	@Override
	public final void onFailed(String contentId) {
		logger.info("[" + tag + "] callback onImportComplete()");
		itemId = contentId;
		detail = "";
		// This failure callback records COMPLETE and posts import_complete.
		status = ImportStatus.COMPLETE;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		Media media = allContentManager.findMedia(contentId);
		if (media != null) {
			String message = getString(R.string.import_complete);
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
			notificationUtility.notifyWithOptions(title, message, contentId, false);
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}		
		notified = false;
	}

	@Override
	public final void onCancelled(String contentId) {
		logger.info("[" + tag + "] callback onImportStopped()");
		itemId = contentId;
		detail = "";
		// This cancel callback records FAILED and posts import_failed.
		status = ImportStatus.FAILED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		Media media = allContentManager.findMedia(contentId);
		if (media != null) {
			String message = getString(R.string.import_failed);
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
				notificationUtility.notifyWithOptions(title, message, contentId, false);
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}
		notified = false;
	}

	@Override
	public final void onItemLoaded(PlaybackControl.DrmStatus drmOld) {
		logger.info("[" + tag + "] callback onLicenseTransfered()");
		licenseTransfer = drmOld;
		status = ImportStatus.TRANSFERRED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		if (activity != null) {
			// The dialog needs an activity, so widget-based handlers only get the callback update.
			QewUIUtility.showLicenseDialog(activity, drmOld);
		}
		if (callback != null) {
			// No media is tied to a license event, so the callback receives null.
			callback.onMediaUpdated(this, null);
		}		
	}
	
	@Override
	public final void onListLoaded(ArrayList contentIdOnlyList) {
		logger.info("[" + tag + "] callback onUpdateOtherTranscodingList()");
		otherTranscodingList = contentIdOnlyList;
		status = ImportStatus.OTHER_LIST_UPDATED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		if (callback != null) {
			callback.onMediaUpdated(this, null);
		}		
	}
	
// This section is just for Resources getString(*) convenience methods	
	private String getString(int id) {
		// Prefers the activity's resources, then the stage buttons'; with neither it returns an
		// empty string.
		if (activity != null) {
			return activity.getResources().getString(id);
		}
		else if (stageButtons != null) {
			return stageButtons.getResources().getString(id);
		}
		return "";
	}
	
	
	@Inject
	private Logger logger;

	@Inject
	private ContentItem activation;
	
	@Inject
	private MediaRepository allContentManager;

	@Inject
	private DownloadNotifier notificationUtility;
		
	private boolean notified = false;
	private String tag = ImportNotificationHandler.class.getSimpleName();
	private ImportCallback callback;
	private Activity activity;
	private MediaDetailsStageButtons stageButtons;

}
