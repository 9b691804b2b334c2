/*
 * Drives the action row of a media details screen: the watch, action, download, cancel and delete
 * buttons, the status and expiry text, and the progress bar. refreshControls is the main entry
 * point. It reloads the media from the repository, then sets each control from the media's service
 * state and status, the PlaybackState2 flags and the network access mode. setNotQueued runs a
 * similar pass after checking downloaded files on storage. startStreaming applies the
 * parental-control check, then runs LaunchStreamingTask, which opens a playback screen or reports
 * the failure. The listener objects built in the constructor receive this view and use the static
 * accessors at the end to reach its fields.
 */
package com.syvovex.qew.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;
import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;
import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import unnamed.PreferencesManager;
import unnamed.AutoDownloadToggleListener;
import unnamed.ChoiceKind;
import unnamed.ContentItem;
import unnamed.ContentListListener;
import unnamed.ContentListTask;
import unnamed.CustomDialog;
import unnamed.DownloadButtonListener;
import unnamed.DownloadServiceConnection;
import unnamed.DownloadStatusHandler;
import unnamed.FeaturesConfiguration;
import unnamed.ImportFailureReason;
import unnamed.LaunchCancelListener;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.MediaDisplayHelper;
import unnamed.MediaFileInfo;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaObjectManager;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager;
import unnamed.NoopCompletionListener;
import unnamed.PlaybackControl;
import unnamed.PlaybackState;
import unnamed.PlaybackState2;
import unnamed.PlayerControls;
import unnamed.PlayerDatabase;
import unnamed.ServiceState;
import unnamed.StageButtonsDownloadListener;
import unnamed.StageButtonsImportCallback;
import unnamed.StageButtonsNotificationHandler;
import unnamed.StageButtonsPollingListener;
import unnamed.StageConnectivityListener;
import unnamed.StationConfigManager;
import unnamed.StreamingResult;

/**
 * A LinearLayout that inflates its own child layout. It must be created with a QewActivity
 * context, because both constructors cast the context to that type.
 */
public class MediaDetailsStageButtons extends LinearLayout {
	
	 private final String tag;
	
	@Inject private StationConfigManager deviceManager;
	@Inject public PlaybackState2 contingencyPlan;
	@Inject private FeaturesConfiguration featuresConfiguration;
	
	@Inject public MediaRepository allContentManager;
	/**
	 * Not injected. While it is null, each lookup that would use it queries allContentManager a
	 * second time instead.
	 */
	public MediaObjectManager fallbackContentManager;
	@Inject public MediaLibrary downloadFileManager;
	@Inject public Logger logger;
	@Inject public ContentItem activation;
	@Inject public NetworkManager networkManager;
	
	/**
	 * Must be set before refreshControls, setNotQueued or startStreaming run, since all of them
	 * dereference it. refreshControls replaces it with the copy found in the repository.
	 */
	public Media media;
	public PlayerDatabase streamingSession;
	public LinearLayout statusLayout;
	public TextView statusText;
	public TextView detailText;
	public TextView expiryText;
	public TextView messageText;

	public ProgressBar spinner;
	public CustomProgressBar downloadProgressBar;
	public Button watchButton;
	public CheckBox watchedCheckBox;
	public Button actionButton;
	public Button downloadButton;
	public Button cancelButton;
	public TextView titleText;
	public Button deleteButton;
	public ImportPollingService.ImportServiceConnection importCallback;
	public DownloadServiceConnection detailsHolder;
	
	public MediaDisplayHelper playbackHelper;
	
	public StageConnectivityListener downloadListener;
	
	public final StageButtonsImportCallback statusListener;
	private final ImportNotificationHandler importHandler;
	
	public final MediaTask importPoller;
	
	public final StageButtonsPollingListener playbackListener;
	public final StageButtonsDownloadListener streamListener;
	
	public final DownloadNotificationHandler downloadHandler;

	/**
	 * When true, refreshControls and setNotQueued never make downloadButton visible; they can
	 * still hide it.
	 */
	public boolean downloadHidden;

	
	private QewActivity activity;

	/**
	 * Cleared by every updateActionButton call and by a launch that fails or is cancelled. Outside
	 * code reads and sets it through isBusy and setBusy.
	 */
	private boolean busy;

	private boolean allowed = true;

	/**
	 * When false, updateWatchButton hides the watch button, unless the streaming override applies.
	 */
	public boolean showControls;
	
	/**
	 * While true and the media is not DOWNLOADED, updateWatchButton always shows the watch button.
	 * refreshControls also keeps the status rows hidden while this is true.
	 */
	public boolean streaming;
	
	/**
	 * When false, updateActionButton hides the action button whatever else holds.
	 */
	public boolean initialized;
	
	/**
	 * Exposed to outside code only as isProgressHidden.
	 */
	public boolean stopped;
	
	public boolean paused;

	public int stateCode;
	public DownloadButtonListener stateHelper;
	public AutoDownloadToggleListener helper;
	/**
	 * Exposed to outside code only as isDownloadDisabled.
	 */
	public boolean suppressed;
	public LinearLayout contentLayout;
	/**
	 * Kept apart from the dialog field below. It is read and written only through getLaunchDialog
	 * and setLaunchDialog.
	 */
	private ProgressDialog launchDialog;
	public MediaFileInfo downloadItem;
	public boolean isQueued;
	/* Set when the screen is resumed: the release channel is S5, the network was connected, the
	 * media's download and import status, and whether the download dialog was showing before a
	 * configuration change. */
	public boolean isS5Channel;
	/** The activation info of the account, as the details screen read it on resume. */
	public String activationInfo;
	public boolean connected;
	public ServiceState downloadStatus;
	public ImportFailureReason importStatus;
	public boolean downloadDialogShowing;
	/**
	 * The launch progress dialog. onPreExecute sets it; onPostExecute and onCancelled dismiss it
	 * and null it.
	 */
	ProgressDialog dialog;
	
	/**
	 * Holds the most recently started launch task.
	 */
	private LaunchStreamingTask launchTask;
	
	/**
	 * Both constructors run the same steps in the same order. They set the default flags, build
	 * the listener and handler objects bound to this view, inflate the layout into this view,
	 * inject the dependencies, and then cast the context to QewActivity.
	 */
	public MediaDetailsStageButtons (Context context) {
		
		super(context);
		
		this.tag = "MediaDetailsStageButtons";
		this.showControls = true;
		this.initialized = true;
		this.stopped = false;
		this.downloadHidden = false;
		this.paused = false;
		this.suppressed = false;
		this.streaming = false;

		// setup listeners for network activity
		this.downloadListener = new StageConnectivityListener(this);

		// setup listeners for notifications
		this.statusListener = new StageButtonsImportCallback(this);
		importHandler = new ImportNotificationHandler(this, new StageButtonsNotificationHandler(this));
		// importHandler must be assigned before this line because the poller is built over it. The
		// no-argument Handler binds to the calling thread's Looper, so the view must be
		// constructed on a thread that has one, such as the UI thread.
		importPoller = new MediaTask(this.importHandler, null, new Handler());
		playbackListener = new StageButtonsPollingListener(this);
		streamListener = new StageButtonsDownloadListener(this);
		downloadHandler = new DownloadNotificationHandler(this, new DownloadStatusHandler(this));

		(( LayoutInflater ) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mediadetailstagebuttons, this, true);
		// Injection runs after inflation, so the injected managers are not yet available during
		// inflation.
		ContentListTask.injectInto(this);
		this.activity = ( QewActivity ) context;
		
	}
	
	/**
	 * The constructor used when the view is inflated from XML with attributes. It repeats every
	 * step of the context-only constructor.
	 */
	public MediaDetailsStageButtons (Context context, AttributeSet attrs) {
		
		super (context, attrs);
		
		this.tag = "MediaDetailsStageButtons";
		this.showControls = true;
		this.initialized = true;
		this.stopped = false;
		this.downloadHidden = false;
		this.paused = false;
		this.suppressed = false;
		this.streaming = false;

		// setup listeners for network activity
		this.downloadListener = new StageConnectivityListener(this);

		// setup listeners for notifications
		this.statusListener = new StageButtonsImportCallback(this);
		importHandler = new ImportNotificationHandler(this, new StageButtonsNotificationHandler(this));
		importPoller = new MediaTask(this.importHandler, null, new Handler());
		playbackListener = new StageButtonsPollingListener(this);
		streamListener = new StageButtonsDownloadListener(this);
		downloadHandler = new DownloadNotificationHandler(this, new DownloadStatusHandler(this));

		(( LayoutInflater ) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mediadetailstagebuttons, this,
				true);
		ContentListTask.injectInto(this);
		this.activity = ( QewActivity ) context;
		
	}

	/**
	 * Playback starts at once when bypassUnlock is true, when parental control is off, or when the
	 * media's rating is allowed. Because of short-circuiting, getRating is called only when
	 * parental control is on. Otherwise UnlockScreen opens with unlockMode 1 and request code 4,
	 * and the activity receives the result.
	 */
	public final void startStreaming(boolean bypassUnlock) {
		
		if (bypassUnlock || !PreferencesManager.isParentalControlEnabled()
				|| PreferencesManager.isRatingAllowed(this.media.getRating())) {
			
			startLaunchTask();
			
		} else {
			// parental controls block this item: ask for the unlock code first
			final Intent intent = new Intent(this.activity, UnlockScreen.class);
			intent.putExtra("unlockMode", 1);
			this.activity.startActivityForResult(intent, 4);
		}
	}

    /**
     * Fetches the shared PlaybackControl through ContentListTask.getInstance and hands its
     * PlayerControls to a new launch task.
     */
    private void startLaunchTask() {

		final PlaybackControl playbackSession = ContentListTask.getInstance(PlaybackControl.class);
		final PlayerControls storeDb = playbackSession.getPlaybackState();
        launchTask = new LaunchStreamingTask(storeDb);
		launchTask.executeTask();
	}

	/**
	 * Shows a progress dialog, asks the player controls for a track in the background, then on the
	 * UI thread either starts a playback screen or cleans up. The dialog field and the busy flag
	 * it touches belong to the enclosing view.
	 */
	public final class LaunchStreamingTask extends LoggingAsyncTask {

		/**
		 * Starts as PENDING. The background step sets FAILED when getTrackIndex reports
		 * STATE_FOUR, and onCancelled sets CANCELLED. The error dialog appears only for FAILED.
		 */
		private int result;
		private final PlayerControls request;
		public final MediaDetailsStageButtons outer = MediaDetailsStageButtons.this;

		/**
		 * Static accessor for the PlayerControls this task was built with.
		 */
		public static PlayerControls getRequest(LaunchStreamingTask task) { return task.request; }
		
		LaunchStreamingTask(final PlayerControls request) {
			
			this.result = LaunchState.PENDING;
			this.request = request;
		}
				
		@Override
		protected final void onPreExecute() {
			
			dialog = ProgressDialog.show(activity, "", "Launching video streaming.\nPlease wait\u2026", true, true, 
					new LaunchCancelListener(this));
			dialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected final Object doInBackgroundLocal(Object[] v) {

			Boolean e = Boolean.FALSE;
			try {
				int statusCode;
				
				// The assignment inside the condition keeps the index so the else branch can
				// compare it against STATE_FOUR.
				if ((statusCode = request.getTrackIndex(media)) == PlaybackState.STATE_ONE) {
					if (request.createTrack(media) == StreamingResult.OK) {
						e = Boolean.TRUE;
					}  
				} else {
					request.skipForward();
					if (statusCode == PlaybackState.STATE_FOUR) {
						this.result = LaunchState.FAILED;
					}
				}
				
			} catch (Exception exc) {
				e = Boolean.FALSE;
			}

			return e;
		}
		
		@Override
		protected final void onPostExecute(Object r) {
			
			Boolean streamingStarted = (Boolean) r;
			
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				
				if (streamingStarted) {
					
					// getContext here is the enclosing view's context, not the task's.
					Context context = getContext();
					Intent intent;
					
					Class<?> klass;
					if (FeaturesConfiguration.isPlaybackStarted()) {
						klass = LanlaZaPlaybackScreen.class;
					} else {
						klass = StreamingPlaybackScreen.class;
					}
						
					intent = new Intent(context, klass);
					intent.putExtra("mediaID", media.getId());
					context.startActivity(intent);
					
					
				} else {
					logger.error("[MediaDetailsStageButtons] LaunchStreamingPlaybackTask:  failure to launch stream");
					// Fetches the PlayerControls again through PlaybackControl instead of reusing
					// request, then calls skipForward on it.
					PlaybackControl pc = ContentListTask.getInstance(PlaybackControl.class);
					PlayerControls playbackState = pc.getPlaybackState();
					playbackState.skipForward();
					if (this.result == LaunchState.FAILED) {
						// This local CustomDialog shadows the ProgressDialog field, which was
						// already nulled above.
						CustomDialog dialog = new CustomDialog();
						dialog.showOptionDialog(activity, activity.getString(R.string.dialog_title_qps_error2), "", activity.getString(R.string.vod_playback_load_error), null, null, activity.getString(R.string.dialog_button_ok));
						
					}
					
					busy = false;
				}
				
			} catch (Exception e) {
				Log.e("MediaDetailsStageButtons", "LaunchStreamingPlaybackTask.onPostExecute:  caught exception", e);
			}
		}

		@Override
		protected final void onCancelled() {
			
			try {
				logger.error("[MediaDetailsStageButtons] LaunchStreamingPlaybackTask:  cancelled");
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				
				this.result = LaunchState.CANCELLED;
				
				PlaybackControl pc = ContentListTask.getInstance(PlaybackControl.class);
				PlayerControls playbackState = pc.getPlaybackState();
				playbackState.skipForward();
				if (this.result == LaunchState.FAILED) {
					CustomDialog dialog = new CustomDialog();
					dialog.showOptionDialog(activity, activity.getString(R.string.dialog_title_qps_error2), "", activity.getString(R.string.vod_playback_load_error), null, null, activity.getString(R.string.dialog_button_ok));
				}
				
				busy = false;
				
			} catch (Exception e ) {
				
				Log.e("MediaDetailsStageButtons", "LaunchStreamingPlaybackTask.onCancelled:  caught exception", e);
			}
		} 
	} 
	
	/**
	 * Integer codes for LaunchStreamingTask.result. copyValues returns a clone, so callers cannot
	 * change the internal array.
	 */
	public static final class LaunchState {
		
		public static final int FAILED = 1;
		public static final int PENDING = 2;
		public static final int CANCELLED = 3;

		private static final int[] stateValues = {FAILED, PENDING, CANCELLED};

		public static int[] copyValues() {
			return stateValues.clone();
		}

		protected LaunchState() {
		}
	}

    /**
     * Visibility GONE also removes the layout's space from the row. Most refreshControls paths end
     * by calling this with the media's own isContentVisible value, so the last call decides.
     */
    private void setContentVisible(boolean assumption) {
        if (assumption) {
            this.contentLayout.setEnabled(true);
            this.contentLayout.setVisibility(View.VISIBLE);
        } else {
            this.contentLayout.setEnabled(false);
            this.contentLayout.setVisibility(View.GONE);
        }
    }
	/**
	 * Visibility is worked out first: assumption and isPlaying must both hold, showControls off
	 * hides the button, and streaming on an item that is not downloaded shows it. enableHint only
	 * enables a shown button and only leaves a hidden one alone when it is true. Example:
	 * assumption true, isPlaying false, streaming true, status DOWNLOADING gives visible. With
	 * enableHint false, visible leaves the enabled state unchanged, while hidden disables it.
	 */
	public final void updateWatchButton(boolean assumption, boolean enableHint) {
		boolean showWatchButton = assumption && this.contingencyPlan.isPlaying();

		if (!this.showControls) {
			showWatchButton = false;
		}

		if (this.streaming && this.media.getStatus() != MediaStatus.DOWNLOADED) {
			showWatchButton = true;
		}

		if (showWatchButton) {
			this.watchButton.setVisibility(View.VISIBLE);
			if (enableHint) {
				this.watchButton.setEnabled(true);
			}
		} else {
			this.watchButton.setVisibility(View.GONE);
			if (!enableHint) {
				this.watchButton.setEnabled(false);
			}
		}

	}

	/**
	 * Under remote Wi-Fi or UMTS access, the argument is ignored: the button shows only while
	 * isBuffering and the media is not DOWNLOADED. Otherwise it shows when the argument is true,
	 * in-home features are enabled and the status is neither DOWNLOADED nor DOWNLOADING. Example:
	 * local access, argument true, in-home on, status TRANSCODED gives visible. Every call clears
	 * busy.
	 */
	private void updateActionButton(boolean paramBoolean) {
		boolean showActionButton = false;
		
		NetworkAccessMode accessMode = networkManager.getAccessMode();
		
		if (accessMode == NetworkAccessMode.REMOTE_WIFI_ACCESS || accessMode == NetworkAccessMode.REMOTE_UMTS_ACCESS) {
			//is remote wifi or umts access
			if (this.contingencyPlan.isBuffering() && MediaStatus.DOWNLOADED != this.media.getStatus()) {
				showActionButton = true;
			} else {
				showActionButton = false;
			}
		} else if (paramBoolean && FeaturesConfiguration.isInHomeEnabled()) {
			
			switch (this.media.getStatus()) {
				case DOWNLOADED:
				case DOWNLOADING:
					showActionButton = false;
					break;
				default:
					showActionButton = true;
					break;
			}
		}
		
		// The same as initialized && showActionButton.
		showActionButton = !this.initialized ? this.initialized : showActionButton;
		
		if (showActionButton) {
			
			this.actionButton.setVisibility(View.VISIBLE);
			this.actionButton.setEnabled(true);
		} else {
			this.actionButton.setVisibility(View.GONE);
			this.actionButton.setEnabled(false);
		}
		
		this.busy = false;
	}
	
	/**
	 * Clears the activity's dialog history and unavailable-media ids every time. The notice
	 * appears only when downloadFileManager.hasName is false for the media's name.
	 */
	public final void showAutoDownloadNotice() {
		QewActivity activity = (QewActivity)getContext();
		activity.dialogHistory.clear();
		activity.unavailableMediaIds.clear();
		if (!this.downloadFileManager.hasName(this.media.getName())) {
			NoopCompletionListener noopListener = new NoopCompletionListener(this);
			new CustomDialog().showNeutralDialog(getContext(), "This series had been added to auto-download.", noopListener, "OK");
		}
	}
	
	/**
	 * A null argument uses the fresh media's own status. If neither manager finds the media id,
	 * the method returns without touching any view and keeps the old media.
	 */
	public final void refreshControls(MediaStatus paramStateType1) {

		Media video;
		if (((video = this.allContentManager.findMedia(this.media.getId())) == null) && 
				((video = (this.fallbackContentManager == null ? allContentManager : fallbackContentManager).findMedia(this.media.getId())) == null)) {
			return;
		}
		
		MediaStatus state = paramStateType1;
		this.media = video;
		if (paramStateType1 == null) {
			state = video.getStatus();
		}
		
		// Needs a non-null state and a non-null status on the fresh media; toString on either
		// would otherwise throw.
		Log.d("MediaDetailsStageButtons", "refreshControls:  specified state:  " + state.toString() + ", current state:  " + video.getStatus().toString());
		ServiceState serviceState = video.getServiceState();
		// When the service is not READY, the status argument is ignored. The row shows the
		// download button, status rows only while playing and not streaming, and progress only
		// while playing. Control then reaches the final setContentVisible call.
		if (serviceState != ServiceState.READY) {
			this.updateActionButton(true);
			this.updateWatchButton(false, true);
			
			if ( !this.downloadHidden) {
				this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadButton.setEnabled(true);
			}

            if (this.contingencyPlan.isPlaying() && !this.streaming) {
                this.statusLayout.setVisibility(View.VISIBLE);
                this.statusText.setVisibility(View.VISIBLE);
                this.detailText.setVisibility(View.VISIBLE);
            } else {
                this.statusLayout.setVisibility(View.GONE);
                this.statusText.setVisibility(View.GONE);
                this.detailText.setVisibility(View.GONE);
            }
			
            this.cancelButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
            this.expiryText.setVisibility(View.GONE);
			// The default text. The switch below replaces it only for the three listed service
			// states.
			this.statusText.setText("DOWNLOADING");
			if (this.contingencyPlan.isPlaying()) {
                this.downloadProgressBar.setVisibility(View.VISIBLE);
                this.downloadProgressBar.setProgress(video.getDownloadingProgress());
            } else {
                this.downloadProgressBar.setVisibility(View.GONE);
            }

            switch (serviceState) {
                case UNAVAILABLE:
                case OS_FULL:
                case QUERY_FULL:
                    this.statusText.setText("WAITING TO DOWNLOAD");
                    // Under remote access while isReady, the detail becomes a red "Must be at home
                    // to download"; otherwise it keeps its previous text.
                    if (contingencyPlan.isReady() && ((networkManager.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS) || networkManager.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
                        this.detailText.setText("Must be at home to download");
                        this.detailText.setTextColor(Color.RED);
                    }
                    break;
            }

		} else {
			// Switches on state, which may differ from the stored status when a caller forces one,
			// as onDownloadComplete does with DOWNLOADED.
			switch (state) {
				case DOWNLOADED: {
					this.watchButton.setEnabled(false);
					this.updateActionButton(false);
					
					// With both arguments false, the button is hidden and disabled unless the
					// streaming override applies.
					this.updateWatchButton(false, false);
					
					this.statusLayout.setVisibility(View.GONE);
					this.spinner.setVisibility(View.GONE);
					
					// The cancel button is offered only while the playback state reports isPaused.
					if (this.contingencyPlan.isPaused()) {
						this.cancelButton.setVisibility(View.VISIBLE);
						this.cancelButton.setEnabled(true);
					} else {
						this.cancelButton.setVisibility(View.GONE);
					}
					
					this.deleteButton.setVisibility(View.VISIBLE);
					this.deleteButton.setEnabled(true);
					
					String expire;
					// Example: a null expiration gives "Expires ?".
					if (video.getExpiration3() != null) {
						expire = video.getExpiration3();
					} else {
						expire = "?";						
					}					
					this.logger.error("MediaDetailsStageButtons media[" + this.media.getId() + "].getExpiration() = " + expire);
					this.expiryText.setText(String.format("Expires %s", expire));
					this.expiryText.setVisibility(View.VISIBLE);
					
					setContentVisible(video.isContentVisible());
					return;
				}

				// Cancel is shown only while paused, and is hidden under remote access while
				// isReady. Control then falls to the progress section below the switch.
				case DOWNLOADING:
					this.updateActionButton(false);
					if (this.contingencyPlan.isPaused()) {
						if (contingencyPlan.isReady() && ((networkManager.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS) || networkManager.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
							this.cancelButton.setVisibility(View.GONE);
						} else {
							this.cancelButton.setEnabled(true);
							this.cancelButton.setVisibility(View.VISIBLE);
						}
					} else {
						this.cancelButton.setVisibility(View.GONE);
					}
					break;

				// Also hides download, cancel, delete and expiry, then falls through to the shared
				// finished-item handling.
				case ORIGINAL:
					this.downloadButton.setVisibility(View.GONE);
					this.downloadButton.setEnabled(false);
					this.cancelButton.setVisibility(View.GONE);
					this.deleteButton.setVisibility(View.GONE);
					this.expiryText.setVisibility(View.GONE);
					// falls through
				case TRANSCODED:
				case TRANSCODEERROR:
				case DOWNLOADERROR:
				case BLACKLIST:
					this.updateActionButton(true);
					
					this.deleteButton.setVisibility(View.GONE);
					this.expiryText.setVisibility(View.GONE);
					if (this.contingencyPlan.isPlaying()) {
						this.updateWatchButton(true, true);
						
						this.setContentVisible(true);

						// These setPadding values are in pixels.
						this.titleText.setPadding(53, 21, 0, 0);
						this.watchedCheckBox.setPadding(0, 10, 0, 0);
						
					}
					this.statusText.setVisibility(View.GONE);
					this.detailText.setVisibility(View.GONE);
					
					this.downloadProgressBar.setVisibility(View.GONE);
					
					setContentVisible(video.isContentVisible());
					return;

				// These three statuses leave the switch and reach the progress section.
				case WAITDOWNLOAD:
				case STREAMING:
				case TRANSCODING:
					break;

				// Every other status only updates the content visibility.
				default:
					setContentVisible(video.isContentVisible());
					return;
			}

			// A STREAMING item counts as in use when its id is in getItems or its name is in
			// getMediaList. Example: id absent and name present gives inUse true, so the progress
			// section below handles it.
			if (state == MediaStatus.STREAMING) {

				boolean inUse = false;
				PlaybackControl playbackSession = ContentListTask.getInstance(PlaybackControl.class);
				List<Integer> storeDBList = playbackSession.getItems();
				List<String> tracksList = playbackSession.getMediaList();
				
				if (storeDBList == null || !storeDBList.contains(this.media.getId())) {

					if (tracksList != null && tracksList.contains(this.media.getName())) {
						
						inUse = true;
					}
				} else {
					inUse = true;
				}

				// not held by the player: show it like a finished item
				if (!inUse) {
					
					this.updateActionButton(true);
					
					this.deleteButton.setVisibility(View.GONE);
					this.expiryText.setVisibility(View.GONE);
					if (this.contingencyPlan.isPlaying()) {
						this.updateWatchButton(true, true);
						this.setContentVisible(true);

						this.titleText.setPadding(53, 21, 0, 0);
						this.watchedCheckBox.setPadding(0, 10, 0, 0);
					}							
					this.statusText.setVisibility(View.GONE);
					this.detailText.setVisibility(View.GONE);
					this.downloadProgressBar.setVisibility(View.GONE);
					
					
					setContentVisible(video.isContentVisible());
					return;
				} 
			}

			// Progress comes from transcoding for TRANSCODING and from downloading for every other
			// status.
			long durl;
			if (state == MediaStatus.TRANSCODING) {
				durl = video.getTranscodingProgress();
			} else {
				durl = video.getDownloadingProgress();
			}
			
			if (!this.downloadHidden) {
				this.downloadButton.setVisibility(View.VISIBLE);
				this.downloadButton.setEnabled(true);
				
			}
			
			// Only TRANSCODING passes true here. DOWNLOADING, WAITDOWNLOAD and STREAMING pass
			// false, so the button can still appear under remote buffering.
			if (state == MediaStatus.TRANSCODING) {
				this.updateActionButton(true);
			} else {
				this.updateActionButton(false);
			}
			
			if (this.contingencyPlan.isPlaying()) {						
				this.watchButton.setEnabled(true);
				
			}
			
			// Passing false shows the watch button only through the streaming override. Because
			// enableHint is true, hiding it does not disable it.
			this.updateWatchButton(false, true);
			PlaybackControl playbackSession = ContentListTask.getInstance(PlaybackControl.class);
			List<Integer> storeDBList = playbackSession.getTracks();
			List<Integer> tracksList = playbackSession.getItems();
			
			// An id that is in getTracks, has no progress and is absent from getItems shows the
			// watch button without changing its enabled state, and skips the status rows.
			if (storeDBList != null && 
					storeDBList.contains(this.media.getId()) && 
					durl <= 0 &&
					(tracksList == null || (!tracksList.contains(this.media.getId())))) {

				this.updateWatchButton(true, false);
			} else {
				if (this.contingencyPlan.isPlaying() && !this.streaming) {
					this.statusLayout.setVisibility(View.VISIBLE);
					this.statusText.setVisibility(View.VISIBLE);
					this.detailText.setVisibility(View.VISIBLE);
				}
				// STREAMING always reaches the waiting branch, even when progress was reported.
				if (state == MediaStatus.STREAMING) {
					durl = 0;
				}

				// Example: an importFile text of "5 min" and a speed of 120 give "5 min (120
				// KB/sec)". An empty text with no speed gives "Calculating time".
				if (durl > 0) {
					if (state == MediaStatus.TRANSCODING) {
						this.statusText.setText("PREPARING");
						String path = downloadFileManager.resolvePath(this.media.getId());
						this.detailText.setText(path);								
					} else {
						this.statusText.setText("DOWNLOADING");
						String importStatus = downloadFileManager.importFile(downloadItem);
						
						if (this.media.getAverageDownloadSpeed() > 0) {
							importStatus += " (" + this.media.getAverageDownloadSpeed() + " KB/sec)";
						} else if (importStatus == null || importStatus.equals("")) {
                            importStatus = "Calculating time";
                        }
						this.detailText.setText(importStatus);
						
						// Remote access while isReady replaces both texts with the waiting message
						// in red.
						if (contingencyPlan.isReady() && ((networkManager.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS) || networkManager.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
							this.statusText.setText("WAITING TO DOWNLOAD");
                            this.detailText.setText("Must be at home to download");
                            this.detailText.setTextColor(Color.RED);
                        }
					}
					if (this.contingencyPlan.isPlaying()) {
						if (state == MediaStatus.TRANSCODING) {
							this.downloadProgressBar.setVisibility(View.VISIBLE);
							this.downloadProgressBar.setProgress(durl);
							
						} else if (state == MediaStatus.DOWNLOADING) {
							this.downloadProgressBar.setVisibility(View.VISIBLE);
							this.downloadProgressBar.setProgress(durl);
							
							// A download under remote access while isReady shows the bar at zero
							// rather than the actual progress.
							if (contingencyPlan.isReady() && ((networkManager.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS) || networkManager.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
								this.downloadProgressBar.setProgress(0);
							}
							
							
						} else {
							// Reached by WAITDOWNLOAD with progress above zero; the bar shows
							// zero.
							this.downloadProgressBar.setVisibility(View.VISIBLE);
							this.downloadProgressBar.setProgress(0);
							
						}
					}														
				} else {
					// For TRANSCODING or STREAMING the detail reads "Streaming is in progress"
					// only while isDrmActive; otherwise it is cleared.
					if (state == MediaStatus.TRANSCODING || state == MediaStatus.STREAMING) {
						this.statusText.setText("WAITING TO PREPARE");
						this.updateActionButton(true);
						
						if (playbackSession.isDrmActive()) {
                           	this.detailText.setText("Streaming is in progress");
                        } else {
                        	this.detailText.setText("");                                   
                        }
					} else {
						this.statusText.setText("WAITING TO DOWNLOAD");
                        this.detailText.setText("");
                        
                        if (contingencyPlan.isReady() && ((networkManager.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS) || networkManager.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
	                    	this.statusText.setText("WAITING TO DOWNLOAD");
	                        this.detailText.setText("Must be at home to download");
	                        this.detailText.setTextColor(Color.RED);
	                    }
                        
                        // Only WAITDOWNLOAD asks for the action button here.
                        this.updateActionButton(state == MediaStatus.WAITDOWNLOAD);
					}							
					if (this.contingencyPlan.isPlaying()) {
                        this.downloadProgressBar.setVisibility(View.VISIBLE);
                        this.downloadProgressBar.setProgress(durl);
                        
                    }
					this.spinner.setVisibility(View.GONE);
				}
				this.setContentVisible(true);
			}
		}
		// Every path that reaches this point ends with the media's own content visibility,
		// overriding earlier calls.
		setContentVisible(video.isContentVisible());
		
	}
	
	/**
	 * Button 0 shows and enables the watch button for variable 0, and hides and disables it
	 * otherwise. Button 1 drives the cancel button. Variable 0 shows it while paused, unless the
	 * media is not DOWNLOADED and remote access holds while isReady. Variable 1 hides and disables
	 * it unless the media is DOWNLOADING or streaming is set. Variable 2 only logs. Any other
	 * button value changes nothing.
	 */
	public void setButtonState(int button, int variable) {
		
		this.logger.info( "[MediaDetailsStageButtons] setButtonState(): button = " + button );
		switch (button) {
			case 0:
				if (variable == 0) {
					this.updateWatchButton(true, true);
					return;
				} else {
					this.updateWatchButton(false, false);
					return;
				}
			
			case 1:
				switch (variable) {
				case 0:
					if (this.contingencyPlan.isPaused()) {
						if (this.media.getStatus() != MediaStatus.DOWNLOADED && this.contingencyPlan.isReady() && 
								(( this.networkManager.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS ) || 
								this.networkManager.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
							this.cancelButton.setVisibility(View.GONE);
						} else {
							this.cancelButton.setEnabled(true);
							this.cancelButton.setVisibility(View.VISIBLE);
						}
					} else {
						this.cancelButton.setVisibility(View.GONE);
					}
					break;
                case 1:
                    if (this.media.getStatus() != MediaStatus.DOWNLOADING && !this.streaming) {
                        this.cancelButton.setEnabled(false);
                        this.cancelButton.setVisibility(View.GONE);
                    }
                    break;
				case 2:
					Log.e("MediaDetailsStageButtons", "attempt to set watch button to checked, not supported");
					break;
				default:
					break;
				}
			default:
				break;
		
		}
		return;
		
	}
	

	
	/**
	 * Resets the row, then sets the cancel and watch buttons from whether the downloaded files
	 * exist and the current status. After that it reloads the media and sets the buttons by its
	 * status. An IOException from the calls in this block hides the cancel button and disables
	 * watch.
	 */
	public void setNotQueued() {

		Log.v("MediaDetailsStageButtons", "setNotQueued()");
		this.statusLayout.setVisibility(View.GONE);
		this.downloadButton.setVisibility(View.GONE);
		this.downloadButton.setEnabled(false);
		this.downloadProgressBar.setProgress(0);

		try {
			
			DownloadedFilesManager downloadedFileManager = DownloadedFilesManager.getInstance();
				downloadedFileManager.startImport();
				boolean hasFiles = downloadedFileManager.hasDownloadedFiles(this.downloadItem);
				MediaItemInfo3 video;
				if ((video = this.media) != null) {
					// Example: files present and DOWNLOADING give setButtonState(1, 0), which can
					// show cancel. Files missing with any status give (1, 1).
					if (!hasFiles || video.getStatus() != MediaStatus.DOWNLOADED) {
						if (hasFiles && this.media.getStatus() == MediaStatus.DOWNLOADING) {
							this.setButtonState(1, 0);
						} else {
							this.setButtonState(1, 1);
						}
					} else {
						// For KIND_TWO, the choice is reset and the files are checked again before
						// the watch button is shown.
						if (this.media.getChoiceKind() == ChoiceKind.KIND_TWO) {
							this.media.resetChoice();
							hasFiles = downloadedFileManager.hasDownloadedFiles(this.downloadItem);
							this.updateWatchButton(true, true);
						}
						this.setButtonState(1, 0);
					}
				}
				
				// Uses the possibly refreshed hasFiles value. Downloaded media with files present
				// ends here with watch disabled.
				if (hasFiles && this.media.getStatus() == MediaStatus.DOWNLOADED) {
					this.watchButton.setEnabled(false);
					return;
				}
				// Media with no parent device also ends here with watch disabled.
				if (this.media.getParentDevice() == null) {
					this.watchButton.setEnabled(false);
					return;
				}
				
				// Reloads the media with the same fallback order as refreshControls, and returns
				// when neither manager knows the id.
				video = this.allContentManager.findMedia(this.media.getId());
				if (video == null && (video = (this.fallbackContentManager == null ? allContentManager : fallbackContentManager).findMedia(this.media.getId())) == null) {
					return;
				}

				if (video != null) {
					Log.i(String.valueOf(this), "media.getState = " + video.getStatus().toString());
					switch (video.getStatus()) {
						case WAITDOWNLOAD: 
						case DOWNLOADING: 
						case TRANSCODING:
							MediaStatus state = video.getStatus();
							// Only TRANSCODING and WAITDOWNLOAD ask for the action button;
							// DOWNLOADING does not.
							this.updateActionButton(MediaStatus.TRANSCODING == state || MediaStatus.WAITDOWNLOAD == state);
							this.updateWatchButton(false, false);
							if (!this.downloadHidden) {
								this.downloadButton.setVisibility(View.VISIBLE);
								this.downloadButton.setEnabled(true);
							}
							break;
						case DOWNLOADED: 
							this.updateActionButton(false);
							this.updateWatchButton(false, false);
							this.downloadButton.setEnabled(false);
							this.downloadButton.setVisibility(View.GONE);
							break;
						// Finished and error statuses ask for both the action and watch buttons;
						// each call still applies its own conditions.
						case TRANSCODED:
						case DOWNLOADERROR:
						case ORIGINAL:
						case BLACKLIST:
						case TRANSCODEERROR:
							this.updateActionButton(true);
							this.updateWatchButton(true, true);
							break;
						default:
							break;					
					}
				
				}
				
			} catch (IOException e) {				
				if (ContentItem.isDebugEnabled()) {
					Log.e("MediaDetailsStageButtons", "IOException scanning sd card: " + e.getMessage());
				}
				this.setButtonState(1, 1);				
				this.watchButton.setEnabled(false);
				return;
			}	
		
	}

	/* Static accessors for the listeners and tasks that hold these stage buttons. */
	public static Button getActionButton(MediaDetailsStageButtons b) { return b.actionButton; }
	public static ContentItem getActivation(MediaDetailsStageButtons b) { return b.activation; }
	public static QewActivity getActivity(MediaDetailsStageButtons b) { return b.activity; }
	public static MediaRepository getAllContentManager(MediaDetailsStageButtons b) { return b.allContentManager; }
	public static Button getCancelButton(MediaDetailsStageButtons b) { return b.cancelButton; }
	public static PlaybackState2 getContingencyPlan(MediaDetailsStageButtons b) { return b.contingencyPlan; }
	public static Button getDeleteButton(MediaDetailsStageButtons b) { return b.deleteButton; }
	public static TextView getDetailText(MediaDetailsStageButtons b) { return b.detailText; }
	public static StationConfigManager getDeviceManager(MediaDetailsStageButtons b) { return b.deviceManager; }
	public static Button getDownloadButton(MediaDetailsStageButtons b) { return b.downloadButton; }
	public static MediaLibrary getDownloadFileManager(MediaDetailsStageButtons b) { return b.downloadFileManager; }
	public static DownloadNotificationHandler getDownloadHandler(MediaDetailsStageButtons b) { return b.downloadHandler; }
	public static MediaFileInfo getDownloadItem(MediaDetailsStageButtons b) { return b.downloadItem; }
	public static CustomProgressBar getDownloadProgressBar(MediaDetailsStageButtons b) { return b.downloadProgressBar; }
	public static TextView getExpiryText(MediaDetailsStageButtons b) { return b.expiryText; }
	public static MediaTask getImportPoller(MediaDetailsStageButtons b) { return b.importPoller; }
	public static ProgressDialog getLaunchDialog(MediaDetailsStageButtons b) { return b.launchDialog; }
	public static Logger getLogger(MediaDetailsStageButtons b) { return b.logger; }
	public static Media getMedia(MediaDetailsStageButtons b) { return b.media; }
	public static NetworkManager getNetworkManager(MediaDetailsStageButtons b) { return b.networkManager; }
	public static MediaDisplayHelper getPlaybackHelper(MediaDetailsStageButtons b) { return b.playbackHelper; }
	/**
	 * Returns the same statusLayout as getStatusLayout.
	 */
	public static LinearLayout getProgressContainer(MediaDetailsStageButtons b) { return b.statusLayout; }
	public static ProgressBar getSpinner(MediaDetailsStageButtons b) { return b.spinner; }
	public static int getStateCode(MediaDetailsStageButtons b) { return b.stateCode; }
	public static DownloadButtonListener getStateHelper(MediaDetailsStageButtons b) { return b.stateHelper; }
	public static LinearLayout getStatusLayout(MediaDetailsStageButtons b) { return b.statusLayout; }
	public static TextView getStatusText(MediaDetailsStageButtons b) { return b.statusText; }
	public static PlayerDatabase getStreamingSession(MediaDetailsStageButtons b) { return b.streamingSession; }
	public static Button getWatchButton(MediaDetailsStageButtons b) { return b.watchButton; }
	public static CheckBox getWatchedCheckBox(MediaDetailsStageButtons b) { return b.watchedCheckBox; }
	public static boolean isAllowed(MediaDetailsStageButtons b) { return b.allowed; }
	public static void setAllowed(MediaDetailsStageButtons b, boolean allowed) { b.allowed = allowed; }
	public static boolean isBusy(MediaDetailsStageButtons b) { return b.busy; }
	public static void setBusy(MediaDetailsStageButtons b, boolean busy) { b.busy = busy; }
	public static boolean isDownloadDisabled(MediaDetailsStageButtons b) { return b.suppressed; }
	public static boolean isDownloadHidden(MediaDetailsStageButtons b) { return b.downloadHidden; }
	public static boolean isProgressHidden(MediaDetailsStageButtons b) { return b.stopped; }
	/**
	 * Passes false, so the parental-control check applies.
	 */
	public static void launchPlayback(MediaDetailsStageButtons b) { b.startStreaming(false); }
	/**
	 * Forces the DOWNLOADED layout even when the stored status differs.
	 */
	public static void onDownloadComplete(MediaDetailsStageButtons b) { b.refreshControls(MediaStatus.DOWNLOADED); }
	public static void resetQueue(MediaDetailsStageButtons b) { b.setNotQueued(); }
	/**
	 * Identical to updateWatchButton below.
	 */
	public static void setButtonStates(MediaDetailsStageButtons b, boolean show, boolean enable) { b.updateWatchButton(show, enable); }
	public static void updateWatchButton(MediaDetailsStageButtons b, boolean show, boolean enable) { b.updateWatchButton(show, enable); }
	public static void setLaunchDialog(MediaDetailsStageButtons b, ProgressDialog dialog) { b.launchDialog = dialog; }
	public static void setStreaming(MediaDetailsStageButtons b, boolean streaming) { b.streaming = streaming; }
	/**
	 * Despite the name, this overload leaves the streaming flag alone and writes the storage error
	 * message for the given state into statusText.
	 */
	public static void setStreaming(MediaDetailsStageButtons b, ServiceState state) { b.statusText.setText(ContentListListener.storageErrorMessage(state)); }
	public static void updateActionButtonStatic(MediaDetailsStageButtons b, boolean enabled) { b.updateActionButton(enabled); }
}
