/*
 * Turns content events into saved state, notifications and callback updates. Apart from a
 * null-content check in onContentCallback, each listener method first writes its status code and
 * the event's data into the public fields. Only when a callback exists and reports isActive does
 * it then look up the Media by content name, in most cases post a DownloadNotifier message titled
 * by the callback, and pass the Media, possibly null, to onMediaUpdated. The status set per method
 * is: notifyEvent PROGRESS, onContentAdded CANCELLED, onContentRemoved PAUSED, onContentUpdated
 * STARTED, onContentDeleted COMPLETE, onContentType QUEUED and onContentCallback WAITING. Message
 * text comes from the activity's or the stage buttons' resources.
 */
package com.syvovex.qew.ui.download;

import android.app.Activity;
import android.content.res.Resources;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

import javax.inject.Inject;

import unnamed.ContentListTask;
import unnamed.ContentObserver;
import unnamed.DownloadHandlerCallback;
import unnamed.DownloadNotifier;
import unnamed.DownloadStatusHandler;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaFileInfo;
import unnamed.MediaRepository;
import unnamed.ServiceState;
import unnamed.ContentListListener;

public class DownloadNotificationHandler implements ContentObserver {

	/*
	 * Download status codes
	 */
	public static final class DownloadStatus {
		protected DownloadStatus(){}
		/**
		 * Codes run from 1 to 8. EXTRA is the only one that no method in this class assigns, and
		 * values() returns a copy, so callers cannot change ALL.
		 */
		public final static int PROGRESS = 1;
		public final static int CANCELLED = 2;
		public final static int PAUSED = 3;
		public final static int STARTED = 4;
		public final static int COMPLETE = 5;
		public final static int QUEUED = 6;
		public final static int EXTRA = 7;
		public final static int WAITING = 8;
		private final static int[] ALL = {PROGRESS, CANCELLED, PAUSED, STARTED, COMPLETE, QUEUED, EXTRA, WAITING};

		public static int[] values() {
			return ALL.clone();
		}
	}

	/**
	 * isActive gates all lookup, notification and update work. A null title from getMediaTitle
	 * skips the notification, and onMediaUpdated may receive null media when no match is found.
	 */
	public static interface DownloadCallback {
		String getMediaTitle(Media media);
		boolean isActive(DownloadNotificationHandler notificationHandler);
		void onMediaUpdated(DownloadNotificationHandler notificationHandler, Media media);
	}

	/* Save info from most recent events */
	public int status;
	/**
	 * These are written before the active check, so they hold the latest accepted event even while
	 * the callback is inactive.
	 */
	public long bytes;
	public int progress;
	public MediaFileInfo content;
	public ServiceState storageState;

	/**
	 * Activity constructor with an explicit tag suffix; stageButtons stays null, so text comes
	 * from the activity's resources.
	 */
	public DownloadNotificationHandler(Activity activity, String tagPostFix, DownloadHandlerCallback callback) {
		this(activity, null, callback, tagPostFix);
		ContentListTask.injectInto(this);
	}
	/**
	 * Uses the activity's simple class name as the tag suffix.
	 */
	public DownloadNotificationHandler(Activity activity, DownloadCallback callback) {
		this(activity, null, callback, activity.getClass().getSimpleName());
		ContentListTask.injectInto(this);
	}
	/**
	 * Widget constructor: activity is null, so getString and the waiting check use the stage
	 * buttons' resources, and the widget's class name is the tag suffix.
	 */
	public DownloadNotificationHandler(MediaDetailsStageButtons stageButtons, DownloadStatusHandler downloadStatusHandler) {
		this(null, stageButtons, downloadStatusHandler, stageButtons.getClass().getSimpleName());
		ContentListTask.injectInto(this);
	}
// private constructor
	private DownloadNotificationHandler(Activity activity, MediaDetailsStageButtons stageButtons, DownloadCallback callback, String tagPostFix) {
		this.callback = callback;
		this.activity = activity;
		this.stageButtons = stageButtons;
		if (tagPostFix != null) {  // Insert a tailored tag postFix
			// With suffix X the tag becomes DownloadNotificationHandler:X; a null suffix keeps the
			// plain class name.
			tag = tag + ":" + tagPostFix;
		}
		ContentListTask.injectInto(this);
	}
	
	@Override
	public final void notifyEvent(int value, MediaFileInfo contentObject, long downloadBytes) {
		logger.info("["+tag+"] callback onProgressUpdate()");
		progress = value;  //save status before return in case we're not active
		bytes = downloadBytes;
		content = contentObject;
		status = DownloadStatus.PROGRESS;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		// Media is matched by the content's name. With no match no notification is posted, but
		// onMediaUpdated still runs with null.
		Media media = allContentManager.findMedia(contentObject.getName());		
		if (media != null) {
			media.setAverageDownloadSpeed(downloadBytes);
			// The guard above already returned when callback is null, so the title here comes from
			// getMediaTitle, and a null title skips the notification.
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
				// The in-progress notification is posted once. Any other event that passes the
				// active check sets notified back to false, so the next progress event posts
				// again.
				if (!notified) {
					notificationUtility.notifyForMedia(title, getString(R.string.download_in_progress), null);
					notified = true;
				}
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}
	}

	@Override
	public final void onContentAdded(Content contentObject) {
		logger.info("[" + tag + "] callback onCancelled()");
		content = contentObject;
		status = DownloadStatus.CANCELLED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		Media media = allContentManager.findMedia(contentObject.getName());
		if (media != null) {
			String message = getString(R.string.download_canceled);
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
			notificationUtility.notifyNow(title, message, false);
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}		
		notified = false;
	}

	// Download paused
	@Override
	public final void onContentRemoved(Content contentObject) {
		logger.info("[" + tag + "] callback onPaused()");
		content = contentObject;
		status = DownloadStatus.PAUSED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		Media media = allContentManager.findMedia(contentObject.getName());
		if (media != null) {
			// A paused event posts the download_failed message.
			String message = getString(R.string.download_failed);
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
			notificationUtility.notifyNow(title, message, false);
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}
		notified = false;
        }

	@Override
	public final void onContentUpdated(Content contentObject) {
		content = contentObject;
		status = DownloadStatus.STARTED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		logger.info("[" + tag + "] callback onStarted()");
		Media media = allContentManager.findMedia(contentObject.getName());
		if (media != null) {
			String message = getString(R.string.download_ready);
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
			notificationUtility.notifyNow(title, message, true);
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}		
		notified = false;
		
	}

	@Override
	public final void onContentDeleted(Content contentObject) {
		content = contentObject;
		status = DownloadStatus.COMPLETE;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		logger.info("[" + tag + "] callback onComplete()");
		Media media = allContentManager.findMedia(contentObject.getName());
		if (media != null) {
			String message = getString(R.string.download_complete);
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
				notificationUtility.notifyNow(title, message, false);
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}
		notified = false;
	}

	@Override
	public final void onContentType(MediaFileInfo contentObject) {
		// Only the status, the content and the callback update happen here; no notification is
		// posted.
		LogUtil.error(tag, "callback onQueued()");
		content = contentObject;
		status = DownloadStatus.QUEUED;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		Media media = allContentManager.findMedia(contentObject.getName());
		
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}	
		notified = false;

	}

	@Override
	public final void onContentCallback(Content contentObject, ServiceState state) {
		// Null content is rejected before any field changes, so status and content keep their
		// earlier values.
		if (contentObject == null) {
			LogUtil.warn(tag, "onWaiting:  NULL content for storage state " + state);
			return;
		}
		logger.info("[" + tag + "] callback onWaiting('" + state + "')");
		content = contentObject;
		storageState = state;
		status = DownloadStatus.WAITING;
		if (!(callback != null && callback.isActive(this))) {
			return;
		}
		Media media = allContentManager.findMedia(contentObject.getName());
		if (media != null) {
			String title = (callback != null) ? callback.getMediaTitle(media) : media.getTitle();
			if (title != null) {
				// Only notify when resources are available from the activity or the stage buttons
				Resources res = null;
				if (activity != null) {
					res = activity.getResources();
				} else if (stageButtons != null) {
					res = stageButtons.getResources();
				}
				if (res != null) {
					notificationUtility.notifyNow(title, ContentListListener.storageErrorMessage(state), true);
				}
			}
		}
		if (callback != null) {
			callback.onMediaUpdated(this, media);
		}		
		notified = false;
	}
	
// This section is just for Resources getString(*) convenience methods	
	private String getString(int id) {
		if (activity != null) {
			return activity.getResources().getString(id);
		}
		else if (stageButtons != null) {
			return stageButtons.getResources().getString(id);
		}
		return "";
	}
	
	
	/**
	 * Filled by ContentListTask.injectInto, which every constructor calls.
	 */
	@Inject
	private Logger logger;

	@Inject
	private MediaRepository allContentManager;

	@Inject
	private DownloadNotifier notificationUtility;
		
	private boolean notified = false;
	private String tag = DownloadNotificationHandler.class.getSimpleName();
	private DownloadCallback callback;
	private Activity activity;
	private MediaDetailsStageButtons stageButtons;

}
