/*
 * Plays one media item full screen with NexPlayer, feeding the player a local URL from the
 * playback manager rather than the file path. onCreate finds the item from the "mediaID" extra,
 * first in the library and then in the download manager; initPlayer then builds the player,
 * renderer, caption views and resume point. onResume runs the parental check and opens the stream,
 * and the player's asynchronous open completion is what calls start at the saved position. Player
 * and downloader callbacks hand UI work to runnables through runOnUiThread and share fields such
 * as loadingShown, downloaderState, captionType and resumePosition with the lifecycle methods.
 * closePlayback stops and closes the player once, before onDestroy releases the player, factory,
 * controller and engine.
 */
package com.syvovex.qew.ui.playback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager.ContentAction;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;
import com.syvovex.qew.ui.widget.QewNexMediaController;
import com.lanlaza.nexplayerengine.NexALFactory;
import com.lanlaza.nexplayerengine.NexCaptionRenderer;
import com.lanlaza.nexplayerengine.NexClosedCaption;
import com.lanlaza.nexplayerengine.NexContentInformation;
import com.lanlaza.nexplayerengine.NexEIA708CaptionView;
import com.lanlaza.nexplayerengine.NexEIA708Struct;
import com.lanlaza.nexplayerengine.NexID3TagInformation;
import com.lanlaza.nexplayerengine.NexID3TagText;
import com.lanlaza.nexplayerengine.NexPictureTimingInfo;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexPlayer.NexErrorCode;
import com.lanlaza.nexplayerengine.NexSystemInfo;
import com.lanlaza.nexplayerengine.NexVideoRenderer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import unnamed.PreferencesManager;
import unnamed.ContentItem;
import unnamed.CustomDialog;
import unnamed.FeaturesConfiguration;
import unnamed.FinishListener;
import unnamed.LoggingAsyncTask;
import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.MediaFileInfo;
import unnamed.MediaLibrary;
import unnamed.MediaItemInfo3;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.QewActivityAction;
import unnamed.NetworkManager;
import unnamed.NexClosedCaptionHelper;
import unnamed.PlayerControl;
import unnamed.PlayerControl2;
import unnamed.PlayerDatabase;
import unnamed.ClosedCaptionOption;
import unnamed.PlaybackHandler;
import unnamed.PlaybackImportHandler2;
import unnamed.PlaybackPauser2;
import unnamed.PlaybackRenderListener;
import unnamed.PlaybackStartTask;
import unnamed.PlaybackScreenOffFinisher;
import unnamed.PlaybackStateUpdater;
import unnamed.PlayerErrorStopper;
import unnamed.PlayerFileErrorHandler;
import unnamed.PlayerStopTask;
import unnamed.QewSettings;
import unnamed.ReflectiveLoader;
import unnamed.ReleaseChannel;
import unnamed.ScreenOffReceiver;
import unnamed.ScreenOffRunnable;
import unnamed.SeekCompleteRunnable;
import unnamed.SeekOnMediaStartRunnable;
import unnamed.StatusCodes;
import unnamed.StorageManager2;
import unnamed.StringHelper;
import unnamed.VideoUtility;
import unnamed.MediaStreamResumedTask;
import unnamed.ChannelDataApplier;
import unnamed.CaptionApplier;
import unnamed.PausePlaybackTask3;
import unnamed.CanvasClearTask;
import unnamed.FinishScreenRunnable;
import unnamed.RingingFinishRunnable2;
import unnamed.ControlsHideTask;

public class NexPlaybackScreen extends QewActivity implements NexPlayer.IListener, NexPlayer.IVideoRendererListener,
		PlayerControl2 {

    /**
     * Created in initPlayer. Its integer states drive most branches below: onStop's log calls
     * state 3 PLAY, and states 3 or 4 are treated as already playing or paused.
     */
    public NexPlayer videoPlayer;
    private Media media;
    /**
     * Taken from the engine in onCreate. It registers the URL token, reports a size for the
     * playback path through getDuration, and receives this screen as its listener.
     */
    private PlayerControl  playbackManager;
    private QewStatisticsManager statisticsManager;
    private PlaybackEventReceiver headsetReceiver;
    private ScreenOffReceiver screenOffReceiver;
    private RelativeLayout captionContainer;
    private NexVideoRenderer videoRenderer;
    private NexCaptionRenderer captionRenderer;
    /**
     * Becomes true only after open() returns 0, so later resumes skip reopening and only refresh
     * captions and buttons. A failed open leaves it false, and the next onResume tries again.
     */
    private boolean playerOpened;
    
    private AudioManager audioManager;
    private NexEIA708CaptionView captionView708;
    
    /**
     * Set when the activation config is ReleaseChannel.S5, which makes initPlayer use the
     * closerSplash image as the top loading image.
     */
    private boolean useAltLayout;

    public QewNexMediaController mediaController;
    /**
     * Set in onStop and cleared at the end of onResume. While it is set, a successful start
     * completion pauses playback again and onResume reschedules progress updates.
     */
    private boolean pendingResume;
    /**
     * True while an unlock screen launched from onResume is pending, which keeps onStop from
     * closing and finishing the screen.
     */
    private boolean awaitingUnlock;
    private NexEIA708Struct eia708Struct;
    private ProgressBar loadingIndicator;
    private String playbackPath;
    /**
     * Maps a media id to a resume position in milliseconds, stored as decimal strings. The whole
     * map is persisted through PreferencesManager on each change.
     */
    private HashMap<String, String> resumePoints;
    /**
     * Volatile because player callbacks clear it while onTime reads it. While it is true and the
     * loading images exist, each onTime tick posts ControlsHideTask.
     */
    private volatile boolean loadingShown;

    private NexALFactory nexAlFactory;

    @Inject
    private StorageManager2 storageManager;    
    
    /**
     * CEA-708 service number whose data gets drawn. It is reread from ClosedCaptionOption when a
     * new service appears, or when stop() sees the caption mode change.
     */
    private int currentTrack;

    /* caption section */
    private int captionType;  // none, 608 or 708 captions, as StatusCodes values
    /**
     * One flag per CEA-708 service, indexed by service number minus one, so services 1 to 16 fit.
     * Reset whenever the 708 style is reapplied.
     */
    private boolean[] channelSeen;
    /* caption section end */
	
    private RelativeLayout loadingLayout = null;
    private ImageView loadingImageTop = null;
    private ImageView loadingImageBottom = null;
    private ProgressBar loadingProgress = null;
    private TextView loadingText = null;
    /**
     * Set in onCreate; a successful open completion then marks the media as started and stores it
     * in PlayerDatabase.
     */
    private boolean pendingPlay = false;
    /**
     * Lets only the first onWindowFocusChanged call show the loading views.
     */
    private boolean showLoadingOnFocus = true;
    /**
     * Makes the stop, close and statistics report in closePlayback happen once. onResume and
     * initPlayer reset it.
     */
    private boolean closed;
    /**
     * Position in milliseconds, used both as the open offset and as the start position. It is also
     * carried across recreation in the instance state bundle.
     */
    private long resumePosition;
   
    /**
     * Size reported by the playback manager for the playback path. It is -1 until onResume fetches
     * it, and a negative result ends the screen.
     */
    private long fileSize;
   
    /**
     * Content duration in milliseconds, set when the open completes. onTime closes playback once
     * the time passes it by more than one second.
     */
    private int durationMs;
    /**
     * True only when initPlayer found a readable media file. onCreate and onResume stop short
     * while it is false.
     */
    private boolean initSucceeded;
    
    /**
     * Set when the unlock screen returns success and cleared in onStop, so the parental check runs
     * again after the screen has been stopped.
     */
    private boolean unlocked;
    static
    {
        Executors.newSingleThreadScheduledExecutor();
    }
    /**
     * Marks playback of an item still downloading. It is set by onResume, or by getPlaybackPath
     * when it had to create the download file.
     */
    private boolean progressiveDownload;    
    
    /**
     * Video size, fed in through the static setters. computeAndSetPlayerFrame does nothing while
     * either dimension is zero.
     */
    private int videoWidth;

    private int videoHeight;
    
    
    /**
     * True from launching the unlock screen until its result arrives. While it is set, onPause and
     * onStop return early and onResume skips opening. It is kept across recreation through the
     * instance state bundle.
     */
    private boolean launchUnlocked;
    /**
     * Reset in onCreate. The first back press sets it, so only one StopPlaybackTask is started.
     */
    private boolean exitRequested;

    private StopPlaybackTask stopTask = null;
    /**
     * Renderer size at the last frame computation, recorded for comparison on the next call.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Caption style last applied. It starts at -1 and is compared with the current style from
     * PreferencesManager, so a style change makes captions be reapplied.
     */
    private int lastCaptionSetting;
    
    /**
     * Downloader state reported by onDownloaderEventState. It is volatile because StopPlaybackTask
     * polls it until it reaches 0.
     */
    private volatile int downloaderState;

	@Inject
	private ContentItem activation;
	@Inject
	private MediaRepository allContentManager;
	@Inject
	private MediaLibrary downloadFileManager;
	@Inject
	private NetworkManager networkManager;
	@Inject
	private FeaturesConfiguration featuresConfiguration;
	/**
	 * Both are built with this screen as owner. downloadListener wraps the handler, is added to
	 * the download manager in onCreate and is removed in onDestroy.
	 */
	private final ImportNotificationHandler notificationHandler;
	private final MediaTask downloadListener;

	/**
	 * Sets defaults before onCreate runs. captionType starts at STATUS_READY, the value that is
	 * neither the 608 state (STATUS_ACTIVE) nor the 708 state (STATUS_DONE).
	 */
	public NexPlaybackScreen()
	{
		channelSeen = new boolean[16];
		captionType = StatusCodes.STATUS_READY;
		pendingResume = false;
		awaitingUnlock = false;
		playerOpened = false;
		loadingShown = false;
		
		
		durationMs = 0;
		initSucceeded = false;
		unlocked = false;
		progressiveDownload = false;		
		surfaceWidth = 0;
		surfaceHeight = 0;
		videoWidth = 0;
		videoHeight = 0;
		launchUnlocked = false;
		exitRequested = false;
		lastCaptionSetting = -1;
		downloaderState = 0;
		fileSize = -1;
		pendingPlay = false;
		showLoadingOnFocus = true;
		closed = false;
		useAltLayout = false;
		resumePosition = 0;
		stopTask = null;
		notificationHandler = new ImportNotificationHandler(this, new PlaybackImportHandler2(this));
        // The Handler binds to the looper of the constructing thread.
        downloadListener = new MediaTask(notificationHandler, null, new Handler());
		
	}
	
    /**
     * Requires loadingIndicator, which initPlayer assigns only when the media file exists and is
     * readable.
     */
    public static void disableLoadingOnTrickplay(NexPlaybackScreen screen) {
        LogUtil.verbose("NexPlaybackScreen", "Call to disableLoadingonTrickplay()");
        screen.loadingIndicator.setVisibility(View.GONE);
    }
    
    
    /**
     * Hands the private logger to helper runnables. Every getLoggerN variant returns the same
     * field.
     */
    public static Logger getLogger(NexPlaybackScreen screen) {
        return screen.logger;
    }


    
    public static Logger getLogger2(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static long getFileSize(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.fileSize;
    }

    /**
     * Called from StopPlaybackTask's background step. A player in state 3 or 4 is stopped. The
     * playback manager is then polled every 500 ms, with pause called on each pass, for as long as
     * isPlaying() returns false. Any exception, including an interrupted sleep, ends the wait and
     * is only logged.
     */
    static void exitPlaybackProcess(NexPlaybackScreen screen)
    {
        if (screen.videoPlayer != null)
        {
            try
            {
                int playerState = screen.videoPlayer.getState();
                if (3 == playerState || 4 == playerState)
                {
                    screen.videoPlayer.stop();
                }
                while (!screen.playbackManager.isPlaying())
                {
                    screen.playbackManager.pause();
                    Thread.sleep(500);
                }
            }
            catch (Exception e)
            {
                LogUtil.error("NexPlaybackScreen",
                        "exitPlaybackProcess() - Exception :  caught exception stopping playback " + e.getMessage());
            }
        }
    }

    /**
     * Returns the stored value, so a caller can assign and use it in one expression.
     */
    public static int setVideoWidth(NexPlaybackScreen nexplaybackscreen, int width)
    {
        nexplaybackscreen.videoWidth = width;
        return nexplaybackscreen.videoWidth;
    }

    public static Logger getLogger3(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static boolean setLoadingShown(NexPlaybackScreen nexplaybackscreen, boolean flag)
    {
        nexplaybackscreen.loadingShown = flag;
        return nexplaybackscreen.loadingShown;
    }

    public static int setVideoHeight(NexPlaybackScreen nexplaybackscreen, int height)
    {
        nexplaybackscreen.videoHeight = height;
        return nexplaybackscreen.videoHeight;
    }

    public static Logger getLogger4(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static ImageView getLoadingImageTop(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.loadingImageTop;
    }

    /**
     * Gives helper runnables access to the private hideLoadingScreen.
     */
    public static void hideLoadingViews(NexPlaybackScreen nexplaybackscreen)
    {
        nexplaybackscreen.hideLoadingScreen();
    }

    /**
     * Gives helper runnables access to the private frame computation, e.g. after the video size
     * changes.
     */
    public static void updatePlayerFrame(NexPlaybackScreen nexplaybackscreen)
    {
        nexplaybackscreen.computeAndSetPlayerFrame();
    }

    public static Logger getLogger5(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static Logger getLogger6(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static boolean isProgressiveDownload(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.progressiveDownload;
    }

    public static NexEIA708CaptionView getCaptionView708(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.captionView708;
    }

    public static NexCaptionRenderer getCaptionRenderer(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.captionRenderer;
    }

    public static Logger getLogger7(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static NexVideoRenderer getVideoRenderer(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.videoRenderer;
    }

    /**
     * Posts CanvasClearTask only once a renderer exists, so earlier calls do nothing.
     */
    public static void postRenderUpdate(NexPlaybackScreen nexplaybackscreen)
    {
        if(nexplaybackscreen.videoRenderer != null)
            nexplaybackscreen.runOnUiThread(new CanvasClearTask(nexplaybackscreen));
    }

    public static Logger getLogger8(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static Logger getLogger9(NexPlaybackScreen nexplaybackscreen)
    {
        return nexplaybackscreen.logger;
    }

    public static PlayerControl getPlaybackManager(NexPlaybackScreen nexplaybackscreen)
    {
        return  nexplaybackscreen.playbackManager;
    }

    public static void clearCaptionsStatic(NexPlaybackScreen nexplaybackscreen)
    {
        nexplaybackscreen.clearClosedCaptions2();
    }

    public static void enableLoadingOnTrickplay(NexPlaybackScreen screen) {
        LogUtil.verbose("NexPlaybackScreen", "Call to enableLoadingonTrickplay()");
        screen.loadingIndicator.setVisibility(View.VISIBLE);
    }
    
	/**
	 * Blocks the calling thread. From state 3 or 4 it stops the player, then polls every 200 ms
	 * until the state is 1. Each pass that finds state 2, 3 or 4 calls close, and a pass that
	 * finds 0 or -1 leaves early. From state 2 it only closes. A null or uninitialised player, or
	 * any other state, is left untouched.
	 */
	public static void stopAndClosePlayer(NexPlayer player)
			throws InterruptedException
	{
		if (player != null && player.isInitialized())
		{
			int playerState = player.getState();
			if (3 == playerState
					|| 4 == playerState)
			{
				player.stop();

				while (1 != player.getState())
				{
					if ((2 == player.getState())
							|| (3 == player.getState())
							|| (4 == player.getState()))
					{
						player.close();
					}
					if ((0 == player.getState())
							|| (-1 == player.getState()))
					{
						break;
					}
					Thread.sleep(200);
				}
			}
			else if (playerState == 2)
			{
				player.close();
			}
		}
	}

	/**
	 * Order matters. Members are injected before activation and the managers are read, and
	 * resumePoints is loaded before initPlayer because initPlayer reads the resume point. The
	 * download callback and screen-off receiver are registered only after a successful init.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		QewActivityAction.getInstance().injector.injectMembers(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Turned back on at the end of onDestroy.
		this.setAlertReceiverEnabled(false);
		if (activation.getConfig() == ReleaseChannel.S5)
		{
			useAltLayout = true;
		}
		playbackManager = qewEngine.getStatus();
		
		exitRequested = false;
		pendingPlay = true;
		playerOpened = false;
		// Clears any aspect ratio left from earlier playback, before setSpeed can set a new one.
		VideoUtility.resetDisplayAspectRatio();
		
		//
		// Get the media playback.
		//
		Bundle extras = getIntent().getExtras();
		String mediaID = extras.getString("mediaID");
		// try library
		media = allContentManager.findMedia(mediaID);
		if (media == null)
		{
			// try download
			media = downloadFileManager.findMedia(mediaID);
		}
		// can't find media file, show dialog and quit
		if (media == null)
		{
			LogUtil.error("NexPlaybackScreen",
					"onCreate:  no Media found for media ID '" + mediaID
							+ "'");
			// The dialog's OK would also finish the screen, but finish() is called at once. The
			// return skips all setup and leaves videoPlayer null.
			this.showExitDialog();
			finish();
			return;
		}
		Arrays.fill(channelSeen, false);
		this.setContentView(R.layout.nex_player_view);
		if (media.getMediaStatus() == MediaStatus.DOWNLOADING)
		{
			qewEngine.setScreenOn(false);
		}
		else
		{
			qewEngine.setScreenOn(true);
		}
		// A missing map becomes an empty one, so getResumePoint and saveResumePointIfNeeded can
		// read and write it.
		resumePoints = PreferencesManager.getPlaybackSettings();
		if (resumePoints == null)
		{
			resumePoints = new HashMap<String, String>();
		}
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		initPlayer();
		// On failure the dialog's FinishListener is the way out. Nothing else is registered, and
		// onResume will only log.
		if (!initSucceeded)
		{
			FinishListener finishListener = new FinishListener(this);
			CustomDialog cd = new CustomDialog();
			cd.showTwoButtonActivityDialog(
					this, 
					getString(R.string.operations_timeout), 
					"", 
					getString(R.string.andnx10_warning_msg),
					finishListener,
					null, 
					"OK");
			return;
		}
		downloadFileManager.addCallback(downloadListener);
		// Registered once per activity and unregistered in onDestroy.
		if (screenOffReceiver == null)
		{
			IntentFilter filter = new IntentFilter(
					Intent.ACTION_SCREEN_OFF);
			screenOffReceiver = new ScreenOffReceiver(this);
			registerReceiver(screenOffReceiver, filter);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		logger.error("[NexPlaybackScreen] onResume()");
		// Reset on each resume. The parental branch below sets awaitingUnlock again if it
		// relaunches the unlock screen.
		awaitingUnlock = false;
		closed = false;
		
		// static hook looked up by name; a failure rethrows its cause unchanged
		try
		{
			ReflectiveLoader.load("\u02e4").getMethod("\u02ca", (Class[]) null).invoke(null, (Object[]) null);
		}
		catch (Throwable e)
		{
			throw NexPlaybackScreen.<RuntimeException>rethrowUnchecked(e.getCause());
		}
		
		// The playback manager is started on every resume, before the player is opened from its
		// URL.
		playbackManager.start();
		// Registered here and unregistered in onStop, so each visible period has one receiver for
		// headset, low battery and phone state events.
		if (null == headsetReceiver)
		{
			IntentFilter playbackIntentsFilter = new IntentFilter(
					Intent.ACTION_HEADSET_PLUG);
			playbackIntentsFilter.addAction(Intent.ACTION_BATTERY_LOW);
			playbackIntentsFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			headsetReceiver = new PlaybackEventReceiver();
			registerReceiver(headsetReceiver, playbackIntentsFilter);
		}
		
		// The labelled block lets the choice-kind cases and a failed open jump straight to
		// clearing pendingResume.
		doPlay:
		{
		if (!initSucceeded)
		{
			LogUtil.error("NexPlaybackScreen", "doPlay:  mSuccessfulInit is false");
		}
		else if (videoPlayer == null)
		{
			LogUtil.error("NexPlaybackScreen", "doPlay:  mVideoPlayer is NULL");
		}
		else
		{
			try
			{
				if(videoPlayer != null && 
						(videoPlayer.getState() == 3
						|| videoPlayer.getState() == 4))
				{
					// already playing or paused
				}
				else if (!unlocked && PreferencesManager.isParentalControlsLocked()
						&& !PreferencesManager.isSettingEnabled(media.getRating()))
				{
					awaitingUnlock = true;
					Intent intent = new Intent(this, UnlockScreen.class);
					intent.putExtra("unlockMode", 1);
					startActivityForResult(intent, 4);
					launchUnlocked = true;
				}
				else if (!launchUnlocked)
				{
					playbackPath = getPlaybackPath();
					logger.error("[NexPlaybackScreen] doPlay:  re-call initializePlayback()");
					
					if (media.getMediaStatus() == MediaStatus.DOWNLOADING)
					{
						progressiveDownload = true;
					}
					
					// Any negative value from the playback manager ends the screen without opening
					// the player.
					fileSize = playbackManager.getDuration(playbackPath);			
					if(fileSize < 0)
					{
						LogUtil.error("NexPlaybackScreen", "initializeControls:  filesize returned as " + 
					            fileSize + " for media " + media);
						initSucceeded = false;
						finish();
					}
					else
					{
		                if (!playerOpened)
		                {
		                	this.captionContainer.setKeepScreenOn(true);
			                // A player left in state 2 is closed before open is called again.
			                if (2 == videoPlayer.getState())
			                    videoPlayer.close();
							String strURL = null;
			                // Kind 1 always streams through the local URL. Kind 2 does so only
			                // while the item is downloading and otherwise shows the exit dialog.
			                // Kind 3 always shows the dialog. Any other kind leaves strURL null
			                // and falls through to open().
			                switch(media.getChoiceKind()){
			                case 1:
			                {
			                	// Blocks until the PlaybackStartTask thread for this path has
			                	// finished, before the URL token is registered.
			                	this.isQueued(playbackPath);
			                    SecureRandom random = new SecureRandom();
			                    // 130 random bits written in base 32 give at most 26 characters,
			                    // since each digit carries 5 bits. The token goes to setUrl and
			                    // becomes the last URL segment after currentUrl and a slash.
			                    String random_url = new BigInteger(130, random).toString(32);       
			                    playbackManager.setUrl(random_url);
			                    playbackManager.playMedia(media);
			                    strURL =  playbackManager.getCurrentUrl() + "/" + random_url;
			                    break ;
			                }
			                case 2:
						        if (media.getMediaStatus() == MediaStatus.DOWNLOADING)
						        {
						        	this.isQueued(playbackPath);
				                    SecureRandom random1 = new SecureRandom();
				                    String random_url1 = new BigInteger(130, random1).toString(32);       
				                    playbackManager.setUrl(random_url1);
				                    playbackManager.playMedia(media);
				                    strURL =  playbackManager.getCurrentUrl() + "/" + random_url1;
				                    break ;
						        }
								this.showExitDialog();
								break doPlay;
			                case 3	:
								this.showExitDialog();
								break doPlay;
			                default:
			                	break;
			                }
							// The offset has to be set before open(). resumePosition in
							// milliseconds is narrowed to int here.
							videoPlayer.setProperty(
									NexPlayer.NexProperty.OPEN_MEDIA_FILE_FROM_SPECIFIED_TS,
									(int) resumePosition);
							boolean logDebug = ContentItem.isDebugEnabled();
							if (logDebug)
							{
								videoPlayer.setDebugLogs(-1, 2, 11);
								logger.error("[NexPlaybackScreen] setDebugLogs(-1, 2, 11)");
							}
							// Only a result of 0 counts as success. Playback itself begins in
							// onAsyncCmdComplete, which calls start when the open command
							// completes.
							int result = videoPlayer.open(strURL, null, null,
									1, 0, 0);
							
							logger.error("[NexPlaybackScreen] Player open() returned "
									+ result);
							LogUtil.debug("==TRACE==", "mVideoPlayer.open(" + strURL + ") returned " + result);
							if (0 != result)
							{
								LogUtil.error("NexPlaybackScreen", "initializePlayback:  NexPlayer.open() call failed with error code " + result);
								// playerOpened stays false, so the next onResume retries the open.
								break doPlay;
							}
							// Set after open() returns, ahead of the start that the open
							// completion issues.
							videoPlayer.setProperty(
									NexPlayer.NexProperty.START_WITH_AV,
									1);
							logger.error("[NexPlaybackScreen] After setting NexPlayer properties:  INITIAL_BUFFERING_DURATION "
									+ videoPlayer
											.getProperty(NexPlayer.NexProperty.INITIAL_BUFFERING_DURATION)
									+ ", RE_BUFFERING_DURATION "
									+ videoPlayer
											.getProperty(NexPlayer.NexProperty.RE_BUFFERING_DURATION)
									+ ", ALWAYS_BUFFERING "
									+ videoPlayer
											.getProperty(NexPlayer.NexProperty.ALWAYS_BUFFERING)
									+ ", Initial offset "
									+ videoPlayer
											.getProperty(NexPlayer.NexProperty.OPEN_MEDIA_FILE_FROM_SPECIFIED_TS)
									+ ", AV startup sync "
									+ videoPlayer
											.getProperty(NexPlayer.NexProperty.START_WITH_AV));

		                	this.playerOpened = true;
		                }
		                
		                // Clears any caption left from before the pause. The play/pause buttons
		                // then follow whether the player is in state 4.
		                clearClosedCaptions2();
		                mediaController.updatePlayPauseButtons((4 == videoPlayer.getState()));
					
						// After a return from onStop, the controller's progress updates are
						// scheduled again.
						if (this.pendingResume)
						{
							this.mediaController.scheduleProgressUpdate();
						}
					}
				}

			}
			catch (Exception e)
			{
				logger.error(
						"[NexPlaybackScreen] doPlay:  caught exception; aborting playback",
						new Object[] { e });
				finish();
			}
		}   
		}
			
		// Cleared whether or not playback was opened, so only the first resume after onStop sees
		// it.
		this.pendingResume = false;
	    logger.error("[NexPlaybackScreen] End of onResume()");        
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
	        final Intent data)
	{
	    // Request 4 is the unlock screen. launchUnlocked is cleared either way. Result 5 marks
	    // this visit as unlocked so the next onResume opens the player; any other result ends the
	    // screen.
	    if (requestCode == 4)
	    {
	    	this.launchUnlocked = false;
	        if (resultCode != 5)
	            this.finish();
	        else
	            this.unlocked = true;
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Also called by PlaybackEventReceiver on low battery and on every phone state change. It
	 * pauses only a player in state 3.
	 */
	@Override
	public final void onReady()
	{
		logger.error("[NexPlaybackScreen] onPreInterrupt");
		super.onReady();
		if (3 == videoPlayer.getState())
		{
			pausePlayback();
		}
	}

    @Override
    public void onPause()
    {
        logger.error("[NexPlaybackScreen] onPause()");
        super.onPause();
        // While the unlock screen is up, the saved position is left as it is.
        if (this.launchUnlocked)
        	return;
        if (mediaController != null)
        {
        	// seeking is cleared before the pause, then the controller's current position is
        	// persisted.
        	mediaController.seeking = false;
            mediaController.pause();
        }
        saveResumePoint();
        logger.error("[NexPlaybackScreen] End of onPause()");
    }
    
	@Override
	protected void onStop()
	{
		super.onStop();
		LogUtil.verbose("NexPlaybackScreen", "onStop()");
		// Skipped while the unlock screen is up, so the player and receivers stay in place for its
		// result.
		if (this.launchUnlocked)
		return;
	
		// Reset so the parental check runs again when the user returns.
		this.unlocked = false;
		// pausePlayback saves the position, pauses a player in state 3 or 4, and seeks the
		// playback manager to 0. Called on the UI thread, the posted pause task runs immediately.
		this.pausePlayback();
		this.pendingResume = true;
		if (null != headsetReceiver)
		{
			unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
	
		// Sleeps the UI thread in 200 ms steps until the player leaves state 3. An interrupt is
		// logged and the wait continues.
		while (3 == videoPlayer.getState())
		{
			try
			{
				Thread.sleep(200);
				logger.error("[NexPlaybackScreen] onStop:  waiting while player state is still PLAY");
			}
			catch (InterruptedException e)
			{
				LogUtil.warn("NexPlaybackScreen", "onStop:  interrupted while waiting for player state to change from PLAY");
			}
		}
		// Without a pending unlock the player is closed and the screen finished, so a stopped
		// screen is never resumed.
		if (!this.awaitingUnlock)
		{
			closePlayback();
			finish();
		}
		LogUtil.verbose("NexPlaybackScreen", "End of onStop()");
	}
	
	@Override
	protected void onDestroy()
	{
		logger.error("[NexPlaybackScreen] onDestroy");
		try
		{	
			// Steps run in order. The first exception skips every later release, while
			// super.onDestroy still runs. closePlayback does nothing if onStop already closed the
			// player.
			playbackManager.removeListener(this);
			closePlayback();
			if (screenOffReceiver != null)
			{
				unregisterReceiver(screenOffReceiver);
				screenOffReceiver = null;
			}
			downloadFileManager.removeCallback(downloadListener);
			videoPlayer.release();
			nexAlFactory.release();
			mediaController.release();
			qewEngine.release();
			this.setAlertReceiverEnabled(true);
		}
		catch (Exception e)
		{
			LogUtil.logException("NexPlaybackScreen", "onDestroy:  caught exception", e);
		}
	    logger.error("[NexPlaybackScreen] end of onDestroy");  
	    super.onDestroy();
	}
	
    /**
     * initPlayer assigns all five loading views together, so checking one covers the rest. The
     * caption checkbox becomes usable once loading is hidden.
     */
    private void hideLoadingScreen()
    {
        if (this.loadingImageTop != null)
        {
            loadingImageTop.setVisibility(View.INVISIBLE);
            loadingImageBottom.setVisibility(View.INVISIBLE);
            loadingProgress.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
        }
        this.mediaController.captionCheckBox.setEnabled(true);
    } 

	
    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        // Shows the loading views on the first focus change only.
        if (this.showLoadingOnFocus)
        {
            LogUtil.verbose("NexPlaybackScreen", "Call to startLoadingScreen()");
            if (this.loadingImageTop != null)
            {
                this.loadingImageTop.setVisibility(
                    View.VISIBLE);
                this.loadingImageBottom
                    .setVisibility(View.VISIBLE);
                this.loadingProgress
                    .setVisibility(View.VISIBLE);
                this.loadingLayout
                    .setVisibility(View.VISIBLE);
                this.loadingText.setVisibility(View.VISIBLE);
            }
            this.showLoadingOnFocus = false;
        }
        QewNexMediaController controller = this.mediaController;
        // pause when focus is lost, resume only what was paused that way
        if (!hasFocus && !controller.userPaused && !controller.pausedOnFocusLoss)
        {
            controller.pause();
            controller.pausedOnFocusLoss = true;
        }
        // If the user paused and then focus went away, nothing is paused on the loss. On return
        // this clears the user-pause flag, and because pausedOnFocusLoss is still false, playback
        // is not resumed.
        if (hasFocus && controller.userPaused && !controller.pausedOnFocusLoss)
        {
            controller.userPaused = false;
        }
        if (hasFocus && controller.pausedOnFocusLoss && !controller.userPaused)
        {
            controller.pausedOnFocusLoss = false;
            controller.resume();
        }
        super.onWindowFocusChanged(hasFocus);
    }	
    
	/**
	 * Returns false and leaves initSucceeded false when the factory fails to init, when the media
	 * has no files, or when the playback path is not a readable file. The order is: views, player
	 * and renderer, factory init before player init, properties after init, caption views,
	 * timeouts, and last the controller, which needs the player and caption views.
	 */
	private boolean initPlayer()
	{
	    this.statisticsManager = this.qewEngine.getStatisticsManager();
	
	    this.closed = false;
	    this.captionContainer = (RelativeLayout) findViewById(R.id.captionLayer);
	    loadingLayout = (RelativeLayout) findViewById(R.id.loadingMsgLayout);
	    if (useAltLayout)
	        loadingImageTop = (ImageView) findViewById(R.id.closerSplash);
	    else
	        loadingImageTop = (ImageView) findViewById(R.id.loading_msg_logo);
	    loadingImageBottom = (ImageView) findViewById(R.id.logo);
	    loadingProgress = (ProgressBar) findViewById(R.id.loadingProgressBar);
	    loadingText = (TextView) findViewById(R.id.loadingMsgText);
	    // Makes the first onTime ticks post ControlsHideTask to hide the loading views.
	    this.loadingShown = true;
	
	    ((TextView) this.findViewById(R.id.btn_ff)).setVisibility(View.GONE);
	
	    String deviceModelName = Build.MODEL;
	    logger.error("[NexPlaybackScreen] NexPlayer support for hardware CODECs on this device:  "
	            + NexALFactory.canUseNativeDecoder(deviceModelName, NexSystemInfo.getPlatformInfo()));
	
	    videoPlayer = new NexPlayer();
	    
	    logger.info("[NexPlaybackScreen] Using NexPlayer version " + videoPlayer.getVersion(0) + "."
	            + videoPlayer.getVersion(1) + "." + videoPlayer.getVersion(2) + "." + videoPlayer.getVersion(3));
	    
        // Level 1 in debug builds, shared by the factory init and the player init.
        int loggingLevel = 0;
        if (ContentItem.isDebugEnabled())
        {
            loggingLevel = 1;
        }

        videoRenderer = (NexVideoRenderer) findViewById(R.id.videoView);
        videoRenderer.setListener(new PlaybackRenderListener(this));
        videoRenderer.setPostNexPlayerVideoRendererListener(this);


        logger.error("[NexPlaybackScreen] Initializing NexPlayer:  device model '" + deviceModelName + "', log level " + loggingLevel + ", colour depth " + videoRenderer.getColorDepth());
        nexAlFactory = new NexALFactory();
        // "Auto" leaves the choice to the factory. "OPENGL" is forced when the feature override is
        // on.
        String renderMode = "Auto";		
	    if (FeaturesConfiguration.isOverrideEnabled())
	    {
	        renderMode = "OPENGL"; 
	    }		
        // On failure the method returns before the player is initialised or configured.
        if (!nexAlFactory.init(this, deviceModelName, renderMode, loggingLevel, videoRenderer.getColorDepth()))
        {
            LogUtil.error("NexPlaybackScreen", "NexPlayer init failed");
            return false;
        }

        videoPlayer.setNexALFactory(nexAlFactory);
        videoPlayer.init(this, loggingLevel);
        
        videoPlayer.setProperty(NexPlayer.NexProperty.IGNORE_ABNORMAL_SEGMENT_TIMESTAMP, 0);
        videoPlayer.setProperty(NexPlayer.NexProperty.IGNORE_CARRIAGERETURN_WHEN_RECEIVE_ROLLUP, 1);

        if (ContentItem.isDebugEnabled())
        {
            videoPlayer.setProperty(
                NexPlayer.NexProperty.LOG_LEVEL,
                9);
        }
        
		FeaturesConfiguration.isFeatureSupported();
	    // The 608 renderer is added before the 708 view, so the 708 view sits above it. Both fill
	    // the caption container.
	    this.captionRenderer = new NexCaptionRenderer(this, 10, 10);
	    this.captionContainer.addView(this.captionRenderer, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    videoPlayer.setCEA608CaptionChannel(1); // 1:CC1
	    this.captionView708 = new NexEIA708CaptionView(this);
	    this.eia708Struct = new NexEIA708Struct();
	    this.captionView708.setEIA708CC(eia708Struct);
	    this.captionContainer.addView(this.captionView708, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    // With 708 enabled, onTextRenderRender can receive type 17 data.
	    videoPlayer.setProperty(NexPlayer.NexProperty.ENABLE_CEA708, 1);
	    
	    
	    
        // setDataInactivityTimeout.
		
        QewSettings.getOneHourMs();
        LogUtil.verbose("NexPlaybackScreen", "set player inactivity time out to 3600000");
        // 3600000 ms is one hour, applied to both the data inactivity timeout and the socket
        // connection timeout.
        videoPlayer.setProperty(NexPlayer.NexProperty.DATA_INACTIVITY_TIMEOUT, 3600000);
        videoPlayer.setProperty(NexPlayer.NexProperty.SOCKET_CONNECTION_TIMEOUT, 3600000);
        videoPlayer.setProperties(17, 3600000);
        
        
        // From here on the player delivers its events to this screen.
        videoPlayer.setListener(this);

	    videoRenderer.setShouldFilterBitmap(false);
	    videoRenderer.setVisibility(View.VISIBLE);
	    videoRenderer.init(videoPlayer);

	    try
	    {
	        // keep the hideline view on top
	        TextView hideline = (TextView) findViewById(R.id.hideline);
	        this.captionContainer.removeView(hideline);
	        this.captionContainer.addView(hideline);
	    }
	    catch (final Exception e)
	    {
	        LogUtil.logException("NexPlaybackScreen", "Caught exception ensuring the hideline is on top", e);
	    }
	
	    playbackManager.setListener(this);
	    this.mediaController = (QewNexMediaController) findViewById(R.id.mediaController);
	    // The controller receives captionType as it is now, STATUS_READY. Later caption changes
	    // reach it through setCaptionType.
	    this.mediaController.setMediaPlayer(videoPlayer, captionRenderer, captionView708, audioManager, captionType,
	                                                media, null, false, this.networkManager);  

	    // determine playback resume point
	    this.resumePosition = getResumePoint();
	    // The duration is parsed as seconds and scaled to milliseconds, e.g. "5400" gives
	    // 5,400,000. The int cast comes before the multiply, so durations above 2,147,483 seconds
	    // wrap.
	    int maxTime =(int) Long.parseLong(media.getDuration()) * 1000; // duration is in seconds
	    // Example: with a duration of 5,400,000 ms, a saved 5,400,000 resets to 0. A saved
	    // 1,200,000 is kept if the engine reports more than that.
	    if (this.resumePosition >= qewEngine.getPosition() || this.resumePosition >= maxTime) 
	    {
	        this.resumePosition = 0L;
	    }
	
	
	    if (media != null)
	    {
	    	if (!media.getMediaFiles().isEmpty())
	    	{	
	    		this.playbackPath = getPlaybackPath();
	    		File f = new File(this.playbackPath);
	    		if (f.exists() && f.canRead())
	    		{
	    			videoPlayer.setVolume(1.0F);
	    			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    			if (this.statisticsManager != null)
	    			{
	    				ContentAction action = ContentAction.ePLAYBACK;
	    				// An item not yet fully downloaded is reported as ePBDOWNLOAD instead of
	    				// ePLAYBACK.
	    				if (!MediaStatus.DOWNLOADED.equals(media.getMediaStatus()))
	    				{
	    					action = ContentAction.ePBDOWNLOAD;
	    				}
	    				this.statisticsManager.setContentAction(media.getContentId(), action);
	    			}
	    			this.loadingIndicator = (ProgressBar)this.findViewById(R.id.loadingIndicator);
	    			// The only place where initSucceeded becomes true.
	    			initSucceeded = true;
	    			return true;
	    		}
	    		else
	    		{
	    			LogUtil.error("NexPlaybackScreen", "Bad file for media " + media + ":  '" + playbackPath + "'");
	    			initSucceeded = false;
	    			return false;
	    		}
	    	}
	    }
	    
	    //
	    // Media is not valid
	    //
	    initSucceeded = false;
	    return false;
	}
	

    /**
     * Clears only the display for the active caption kind: the 608 renderer for STATUS_ACTIVE, the
     * 708 view for STATUS_DONE, and nothing while no caption has arrived.
     */
    private void clearClosedCaptions2()
    {
        LogUtil.debug("==TRACE==", "entered clearClosedCaptions()");
        if (StatusCodes.STATUS_ACTIVE == this.captionType)
        {
            if (this.captionRenderer != null)
            {
            	this.captionRenderer.makeBlankData();
            	this.captionRenderer.invalidate();
                LogUtil.debug("==TRACE==", "called makeBlankData()");
            }
        }
        else if (StatusCodes.STATUS_DONE == this.captionType)
        {
            if (this.captionView708 != null)
            {
            	this.captionView708.clearCaptionString();
            	this.captionView708.setValidateUpdate(true);
            	this.captionView708.invalidate();
                LogUtil.debug("==TRACE==", "called clearCaptionString()");
            }
        }
    }
	    
    /**
     * Joins the file names of every mp4 entry with no separator. It returns null as soon as an
     * entry is null, and an empty string when there is no mp4 entry.
     */
    private String getPlaybackPath()
	{
        String filename = "";
	    List<MediaFileInfo> list = media.getMediaFiles();
	    
        for (MediaFileInfo info : list)
        {
            if (info == null)
            {
                logger.error("[NexPlayerScreen]Content video is gone....");
                return null;
            }
            String ext = info.getExtension();
            if ("mp4".equalsIgnoreCase(ext))
            {
            	filename += info.getFile();
            	// Concatenation turns a null file into "null". For a downloading item, the
            	// download file is then created through storageManager, stored on the entry, and
            	// marked for progressive playback. An IOException leaves the name empty.
            	if (filename.equalsIgnoreCase("null") && media.getMediaStatus() == MediaStatus.DOWNLOADING)
            	{
            		filename = "";
            		try
            		{
            			filename += storageManager.createFile(info);
            			info.setFile(storageManager.createFile(info));
	        			progressiveDownload = true;
            		}
            		catch (IOException e)
            		{
            			e.printStackTrace();
            		}
            	}
            }
        }
	    
	    return filename;
	}
    

	/**
	 * The position is saved before the pause is posted. The pause goes out only for states 3 and
	 * 4, but the playback manager is always sought to 0. Any exception is logged.
	 */
	protected final void pausePlayback()
	{
		try
	    {
			saveResumePoint();
			if (videoPlayer != null)
			{
				switch (videoPlayer.getState())
				{
					case 3:
					case 4:
						this.runOnUiThread(new PausePlaybackTask3(this));     
						break;
                
					default:
						break;
				}
			}
			this.playbackManager.seekTo(0);
	    }
	    catch (Exception e)
	    {
	    	LogUtil.logException("NexPlaybackScreen", "pausePlayback:  caught exception", e);
	    }
	}
	
	/**
	 * closed is set even when a step throws, so a failed close is not retried. The order is: pause
	 * the manager, disable the controls, report eSTOP or eSTOP_PBDL, then stop and close the
	 * player.
	 */
	public final void closePlayback()
	{
	    if (this.closed)
	    {
	        LogUtil.warn("NexPlaybackScreen", "closePlayback:  already terminated");
	        return;
	    }
	    
	    try
	    {
	        this.playbackManager.pause();
	        this.mediaController.disableControls();
	        if (this.statisticsManager != null)
	        {
	            ContentAction action = ContentAction.eSTOP;
	            if (!MediaStatus.DOWNLOADED.equals(media.getMediaStatus()))
	            {
	                action = ContentAction.eSTOP_PBDL;
	            }
	            this.statisticsManager.setContentAction(media.getContentId(), action);
	        }
		    
	        stopAndClosePlayer(videoPlayer);
	    }
	    catch (Exception e)
	    {
	        LogUtil.logException("NexPlaybackScreen", "closePlayback:  caught exception", e);
	    }
	    this.closed = true;
	}
	
    @Override
    public void onConfigurationChanged(final Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Finishes the screen when the hard-keyboard state is neither NO nor YES, which leaves
        // only UNDEFINED.
        if (configuration.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO
            && configuration.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES)
        {
            finish();
        }
    }

    /**
     * Returns 0 when the map, the media or the entry for the id is missing, or when the stored
     * string does not parse. Parsed values beyond the int range are narrowed by the cast.
     */
    private int getResumePoint()
    {
        int resume = 0;
        if(resumePoints != null && media != null)
        {
            try
            {
                final String id = media.getId();
                
                if((resumePoints).containsKey(id))
                {
                    final String pointString = resumePoints.get(id).toString();
                    if (pointString != null)
                    {
                        resume = (int) Long.parseLong(pointString);
                    }
                }
            }
            catch (Exception e)
            {
                resume = 0;
                LogUtil.logException("NexPlaybackScreen", "getResumePoint:  caught exception", e);
            }
        }
            
        return resume;
    }
    
    /**
     * Uses the controller's last position and duration. Without a controller nothing is saved.
     */
    public final void saveResumePoint()
    {
        try
        {
        	if (mediaController != null)
            this.saveResumePointIfNeeded(mediaController.position, mediaController.duration);
        }
        catch (Exception e)
        {
            LogUtil.logException("NexPlaybackScreen", "saveResumePoint:  caught exception", e);
        }
    }
    
    /**
     * Compares whole seconds. With a duration of 5,400,000, a position of 5,399,999 gives 5399 <
     * 5400 and is stored, while 5,400,400 gives 5400 and resets to 0. A position of 0 or less
     * keeps the previous value. The map is written only when something changed.
     */
    private void saveResumePointIfNeeded(final long position, final long duration)
    {
        if (media != null && videoPlayer != null)
        {
        	boolean changed = false;
            if (position > 0)
            {
                resumePosition = position;
                changed = true;
            }
            if (duration > 0)
            {
                if ((resumePosition / 1000) >= (duration / 1000))
                {
                    resumePosition = 0;
                    changed = true;
                }
            }
            
            if (changed)
            {
                logger.error("[NexPlaybackScreen] doSaveResumePoint:  new initial position:  " + this.resumePosition);
                final String id = this.media.getId();
                this.resumePoints.put(id, Long.toString(this.resumePosition));
                PreferencesManager.setPlaybackSettings(this.resumePoints);
            }
        }
    }
    
    /**
     * Runs PlaybackStartTask on its own thread and joins it, so the caller blocks until the task
     * ends. An interrupt is logged and setup carries on.
     */
    private void isQueued(String filename)
    {
		PlaybackHandler mediaHandler = new PlaybackHandler(this);
    	Thread checkPlayer = new PlaybackStartTask(this, "startPlaybackService" , filename, mediaHandler);
    	checkPlayer.start();
		try
		{
			checkPlayer.join();
		} catch (InterruptedException e)
		{
			LogUtil.logException("NexPlaybackScreen", "WaitOnStartStreamingServer:  caught InterruptedException waiting to joing checkPlayer thread", e);
		}	
    }
    
    /**
     * Dismisses the dialog and finishes the screen given to the constructor.
     */
    final class ExitDialogListener implements DialogInterface.OnClickListener
    {
        private final NexPlaybackScreen screen;

		private NexPlaybackScreen outerScreen;
        
        public ExitDialogListener(final NexPlaybackScreen screen)
        {
            super();
            this.screen = screen;
            outerScreen = NexPlaybackScreen.this;
            
        }
        
        @Override
        public final void onClick(final DialogInterface dialog,
            final int which)
        {
            dialog.dismiss();
            screen.finish();
        }
    }

    /**
     * Title and message come from resources. OK closes the dialog and finishes the screen.
     */
    public final void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        final ExitDialogListener listener = new ExitDialogListener(this);
        builder.setTitle(R.string.fail_ticket_title);
        builder.setMessage(R.string.error_playicket_msg);
        builder.setPositiveButton(R.string.ok, listener);
        builder.create().show();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // A controller position of zero keeps the previous resumePosition.
        if(mediaController != null && mediaController.position != 0)
        {
            resumePosition = mediaController.position;
        }
        logger.error("[NexPlaybackScreen] onSaveInstanceState:  initial position " + this.resumePosition);
        savedInstanceState.putLong("PlaybackScreen.playbackLeft", this.resumePosition);
        savedInstanceState.putBoolean("PlaybackScreen.LaunchUnlocked", this.launchUnlocked);
    }
    
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle getters return 0 and false for missing keys, so a bundle without these entries
        // starts from the beginning with launchUnlocked false.
        this.resumePosition = savedInstanceState.getLong("PlaybackScreen.playbackLeft");
        this.launchUnlocked = savedInstanceState.getBoolean("PlaybackScreen.LaunchUnlocked");
        logger.error("[NexPlaybackScreen] onRestoreInstanceState:  initial position " + this.resumePosition);
    }    
    
    /**
     * Positions the video output and the caption areas inside the renderer
     * for the current video dimensions.
     */
    private void computeAndSetPlayerFrame()
    {
        if (this.videoRenderer == null)
        {
            LogUtil.warn("NexPlaybackScreen", "computeAndSetPlayerFrame:  mSurface is still NULL.  Ignoring.");
        }
        else if (this.videoHeight == 0 || this.videoWidth == 0)
        {
            LogUtil.warn("NexPlaybackScreen", "computeAndSetPlayerFrame:  video dimensions are still zero.  Ignoring.  [width "
                                         + videoWidth + ", height " + videoHeight + "]");
        }
        else
        {
            try
            {
                Rect viewRect = new Rect();
                Rect captionRect = new Rect();
                
                logger.info("[NexPlaybackScreen] mSurface.getWidth() = " + videoRenderer.getWidth());
                logger.info("[NexPlaybackScreen] mSurface.getHeight() = " + videoRenderer.getHeight());
                logger.info("[NexPlaybackScreen] mSurfaceWidth = " + this.surfaceWidth);
                logger.info("[NexPlaybackScreen] mSurfaceheight = " + this.surfaceHeight);
                logger.info("[NexPlaybackScreen] mVideoWidth = " + videoWidth);
                logger.info("[NexPlaybackScreen] mVideoHeight = " + videoHeight);
                
                // The test below compares against these sizes. Taken case by case, its five parts
                // cover every pair of old and new sizes, so each call that reaches here recomputes
                // the frame.
                int width = videoRenderer.getWidth(); 
                int height = videoRenderer.getHeight();
                //Check if the renderer is still the same as the last computing.
                if ((this.surfaceWidth == 0) || (this.surfaceWidth == videoRenderer.getWidth()) ||
                        (this.surfaceHeight == 0) || (this.surfaceHeight == videoRenderer.getHeight()) ||
                        (this.surfaceWidth != width && this.surfaceHeight != height))
                {
                    // Fills viewRect with the video's place inside the renderer, and captionRect
                    // with the area that both caption views share, from the renderer size and the
                    // video size.
                    VideoUtility.
                    	computeDisplayFrames2(
                    			width, 
                    			height, 
                    			videoWidth, 
                    			videoHeight, 
                    			viewRect,
                    			captionRect);
                    
                	
                	int projectedWidth = viewRect.width();
                	int projectedHeight = viewRect.height();
                    logger.info("[NexPlaybackScreen] Setting video size: Width = " + projectedWidth + " Height = " + projectedHeight);
                    logger.info("[NexPlaybackScreen] Setting video position: Left = " + viewRect.left + " Top = " + viewRect.top);
                    videoRenderer.setOutputPos(viewRect.left, viewRect.top, projectedWidth, projectedHeight);
                    
    				FeaturesConfiguration.isFeatureSupported();
	        		if (this.captionRenderer != null)
	        		{
	        			this.captionRenderer.setRenderArea(captionRect.left, captionRect.top, captionRect.width(), captionRect.height());
		                LogUtil.debug("==TRACE==", "set 608 renderer area:  " +
                                                         captionRect.left + ", " + captionRect.top + ", " + captionRect.width() + ", " + captionRect.height());
	        		}
	        		if (this.captionView708 != null)
	        		{
	        			this.captionView708.setDisplayArea(captionRect.left, captionRect.top, captionRect.width(), captionRect.height());
		                LogUtil.debug("==TRACE==", "set 708 renderer area:  " +
                                                         captionRect.left + ", " + captionRect.top + ", " + captionRect.width() + ", " + captionRect.height());
	        		}
                    
                    // Recorded only after the output and caption areas have been set.
                    this.surfaceWidth = videoRenderer.getWidth();
                    this.surfaceHeight = videoRenderer.getHeight();
                }

            }
            catch (Exception e)
            {
                LogUtil.logException("NexPlaybackScreen", "computeAndSetPlayerFrame:  caught exception", e);
            }
        }
    }
    
   
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Menu and search keys are consumed, so they do nothing during playback.
    	if (keyCode == KeyEvent.KEYCODE_MENU)
    	{
    		return true;
    	}
    	else if (keyCode == KeyEvent.KEYCODE_SEARCH)
    	{
    		return true;
    	}
    	else if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		LogUtil.verbose("NexPlaybackScreen", "onKeyDown()");
    		// exitRequested makes the stop task run once. The first press is consumed; later
    		// back presses go only to the default handling below.
    		if (!exitRequested)
    		{
    			exitRequested = true;
    			hideLoadingScreen();
    			
    			// The task runs exitPlaybackProcess in its background step and finishes the screen
    			// in onPostExecute.
    			stopTask = new StopPlaybackTask();
    			stopTask.executeTask(new Void[0]);
    			 
    			LogUtil.verbose("NexPlaybackScreen", "end of onKeyDown()");
    			return true;
    		}
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
    	if (keyCode == KeyEvent.KEYCODE_MENU) 
    	{
    		// Eat it.
    		return true;
    	}
    	else
    	{
    		return super.onKeyLongPress(keyCode, event);
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Any touch down restarts the controller's hide timer and is consumed.
        if (MotionEvent.ACTION_DOWN == ev.getAction())
        {
            this.mediaController.scheduleHide();
            return true;
        }
        return super.onTouchEvent(ev);
    }    
    
    
    /**
     * Created on the first back press. After the background step, onPostExecute stops a player in
     * state 3 or 4. It then stops the downloader in state 4 or closes it in state 2 or 3, and
     * waits for state 0 before finishing the screen.
     */
    final class StopPlaybackTask extends LoggingAsyncTask
    {
    	private NexPlaybackScreen screen;

    	StopPlaybackTask()
    	{
    		screen = NexPlaybackScreen.this;
    	}
    	
		@Override
		protected Object doInBackgroundLocal(Object[] params)
		{
			return runAccessExitPlayback();
		}

		private Void runAccessExitPlayback()
		{
			try
			{
				exitPlaybackProcess(screen);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		    return null;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onPostExecute(Object result)
		{
			int playerState = screen.videoPlayer.getState();
			
	        if (3 == playerState ||
	        	4 == playerState)
	        {
	        	screen.videoPlayer.stop();   
	        }

	        if (screen.downloaderState == 4)
	        {
	        	screen.logger.error("[NexPlaybackScreen] Stopping Downloader");
	        	screen.videoPlayer.DownloaderStop();
	        }
	        else if (screen.downloaderState == 3 ||
	        		 screen.downloaderState == 2)
	        {
	        	screen.logger.error("[NexPlaybackScreen] Closing Downloader");
	        	screen.videoPlayer.DownloaderClose();
	        }

	        // Polls every 100 ms with no limit. The loop ends only when onDownloaderEventState
	        // reports 0.
	        while (screen.downloaderState != 0)
	        {
	        	try
				{
					Thread.sleep(100);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
	        }
	        screen.finish();
		}
    }
    
	/**
	 * Decodes ID3 text bytes as EUC-KR. A null tag or an unsupported charset yields "(null)".
	 */
	private static String decodeTagText(NexID3TagText nexid3tagtext)
	{
		String string = "(null)";
		try
		{
			if (nexid3tagtext != null)
			{
				string = new String(nexid3tagtext.getTextData(), 0,
						nexid3tagtext.getTextData().length, "EUC-KR");
			}
		}
		catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			unsupportedencodingexception.printStackTrace();
		}
		return string;
	}
	
	@Override
	public void onEndOfContent(NexPlayer player)
	{
		// Finishing is handed to the UI thread.
		runOnUiThread(new FinishScreenRunnable(this));
	}

	@Override
	public void onStartVideoTask(NexPlayer player)
	{
		logger.error("[NexPlaybackScreen] onStartVideoTask");
	}

	@Override
	public void onStartAudioTask(NexPlayer player)
	{ 
		logger.error("[NexPlaybackScreen] onStartAudioTask");
	}

	/**
	 * time is in milliseconds, the same unit as durationMs and the controller's progress.
	 */
	@Override
	public void onTime(NexPlayer player, int time)
	{
	    try
	    {
    		if (loadingShown && loadingImageTop!=null)
    		{
    			runOnUiThread(new ControlsHideTask(this));
    		}
    		
    		if (mediaController != null)
    		{
    			mediaController.updateProgress3(time, 0, Integer.MAX_VALUE);
    		}
    		
    		// For an item still downloading, adjustSeekTarget(Integer.MAX_VALUE) gives the
    		// furthest point the controller allows. Passing that point while the network is
    		// offline closes the screen through ScreenOffRunnable.
    		if (media.getMediaStatus() == MediaStatus.DOWNLOADING)
    		{
    			long maxTime = Integer.MAX_VALUE;
    			long availableDuration = mediaController.adjustSeekTarget(maxTime);
    			
    			logger.error("[NexPlaybackScreen] ProgressiveWatch: currentTime = " + time + "availableData = " + availableDuration);
    	
    			if (time > availableDuration)
    			{
    				if (networkManager.isOffline())
    				{
        				logger.error("[NexPlaybackScreen] ProgressiveWatch: Not enough data! Exiting PlaybackScreen.");
    				    this.runOnUiThread(new ScreenOffRunnable(this));
    				}
    			}
    		}
	      

            // Make sure we don't keep playback alive beyond
            // a reasonable maximum duration.
            if (this.durationMs > 1000 && time > this.durationMs + 1000)
            {
                // With a durationMs of 5,400,000, the screen closes once time exceeds 5,401,000. A
                // duration of one second or less turns the check off.
                LogUtil.warn("NexPlaybackScreen",
                    "Closing local playback screen on max duration:" + "  current time index " + time + ", " + "duration " +
                     this.durationMs);
                this.runOnUiThread(new PlaybackScreenOffFinisher(this));
            }
        }
        catch (Exception e)
        {
            // Any exception is logged and that tick is ignored.
            LogUtil.logException("NexPlaybackScreen", "onTime:  caught exception", e);
        }
	}

	@Override
	public void onError(NexPlayer player, NexErrorCode error)
	{
	    // A null code is logged as unknown. In either case PlaybackStateUpdater runs on the UI
	    // thread.
	    if(error == null)
	    {
	        logger.error("[NexPlaybackScreen] onError:  Unknown");
	    }
	    else
	    {
            logger.error("[NexPlaybackScreen] onError:  0x" + Integer.toHexString(error.getIntegerCode()) +
                                 " (" + error.getCategory() + '/' + error.name() + ')');
	    }
		runOnUiThread(new PlaybackStateUpdater(this));
	}

	@Override
	public void onSignalStatusChanged(NexPlayer player, int lastStatus,
			int currentStatus)
	{
		logger.error("[NexPlaybackScreen] onSignalStatusChanged:  was " + lastStatus + ", now " + currentStatus );

	}

	@Override
	public void onStateChanged(NexPlayer player, int lastStatus,
			int currentStatus)
	{
		logger.error("[NexPlaybackScreen] onStateChanged:  was " + lastStatus + ", now " + currentStatus );
	}

	@Override
	public void onRecordingErr(NexPlayer player, int errorCode)
	{
	    LogUtil.error("NexPlaybackScreen", "onRecordingErr:  error code " + errorCode);
	}

	@Override
	public void onRecordingEnd(NexPlayer player, int errorCode)
	{
        logger.error("[NexPlaybackScreen] onRecordingEnd:  success " + errorCode);
	}

	@Override
	public void onRecording(NexPlayer player, int currentTime, int totalSize)
	{
        logger.error("[NexPlaybackScreen] onRecordingEnd:  duration " + currentTime + ", size " + totalSize);
	}

	@Override
	public void onTimeshiftErr(NexPlayer player, int errorCode)
	{
	    LogUtil.error("NexPlaybackScreen", "onTimeshiftErr:  error code " + errorCode);
	}

	@Override
	public void onTimeshift(NexPlayer player, int currentTime, int totalTime)
	{
		logger.error("[NexPlaybackScreen] onRecordingEnd:  current time " + currentTime + ", total time " + totalTime);
	}

	@Override
	public void onAsyncCmdComplete(NexPlayer player, int command, int result,
			int param1, int param2)
	{
		// Commands 1 and 2 finish an open, and 5 and 6 finish a start. 8 posts PlayerStopTask and
		// 11 posts SeekCompleteRunnable; other commands are only logged.
		logger.error("[NexPlaybackScreen] onAsyncCmdComplete: called " + command + " " + result);
		switch (command)
		{
		case 1:
		case 2:
			if (result == 0)
			{
				durationMs = 0;
		    	// Items of at least 1,992,294 bytes take their duration from the media metadata in
		    	// seconds, e.g. 3600 gives 3,600,000 ms. Smaller items use the player's content
		    	// info.
		    	if(media.getContentSize() >= 1992294L)
		    	 durationMs = media.getDurationSeconds()*1000;
		    	else
		    	 durationMs = videoPlayer.getContentInfoInt(1);
				logger.error("[NexPlaybackScreen] Content Info duration is" + durationMs);
				this.mediaController.setDuration(durationMs);
				// Playback starts here, at the resume position, once the open has completed.
				int startResult = videoPlayer
						.start((int) this.resumePosition);
				logger.error("[NexPlaybackScreen] Player start returned " + startResult);
				// pendingPlay is set in onCreate, so a successful open marks the item started and
				// stores it.
				if (this.pendingPlay)
				{
		        	media.setStarted(true);		        	
		        	PlayerDatabase.getInstance().putMedia((MediaItemInfo3) media);
		        	logger.info("[NexPlaybackScreen] doPlay: media.state = " + media.getMediaStatus().toString());
				}
			}
			else
			{
				// Unsupported media and file errors each get their own UI handler. Other codes are
				// only logged.
				NexErrorCode nexErrorCode = NexErrorCode.fromIntegerValue(result);
		        switch (nexErrorCode)
		        {
		            case NOT_SUPPORT_MEDIA:
		                 this.runOnUiThread(new PlayerErrorStopper(this));
		                break;
		                
		            case FILE_OPERATION:
		            	
		                this.runOnUiThread(new PlayerFileErrorHandler(this));
		                break;
		                
		            default:
		                LogUtil.error("NexPlaybackScreen", "onAsyncCmdComplete:  failed to open stream from proxy:  [" + result + "] " +
		                                                          NexErrorCode.fromIntegerValue(result));
		                break;
		        }
				
			}
			break;
		case 5:
		case 6:
			if (result == 0)
			{
				this.logger.error("[NexPlaybackScreen] onAsyncCmdComplete:  start completed successfully");
				// A start that completes after onStop, while pendingResume is still set, is paused
				// again.
				if (this.pendingResume)
				{
					this.runOnUiThread(new PlaybackPauser2(this));
				}
			}
			else
			{
				logger.error("[NexPlaybackScreen] onAsyncCmdComplete:  start failed with error " + result);
			}
			break;
		case 8:
			this.runOnUiThread(new PlayerStopTask(this));
			break;
		case 11:
			// Clearing loadingShown stops onTime from posting ControlsHideTask. The playback
			// manager is reset before the UI runnable is posted.
			this.loadingShown = false;
			this.playbackManager.reset();
			this.runOnUiThread(new SeekCompleteRunnable(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRTSPCommandTimeOut(NexPlayer player)
	{
		LogUtil.warn("NexPlaybackScreen", "onRTSPCommandTimeOut");
		// This timeout, like the pause-supervision and data-inactivity ones below, stops the
		// player only in state 3.
		if (3 == player.getState())
		{
			player.stop();
		}
	}

	@Override
	public void onPauseSupervisionTimeOut(NexPlayer player)
	{
		logger.error("[NexPlaybackScreen] onPauseSupervisionTimeOut");
		if (3 == player.getState())
		{
			LogUtil.warn("NexPlaybackScreen", "Calling player.stop()");
			player.stop();
		}
	}

	@Override
	public void onDataInactivityTimeOut(NexPlayer player)
	{
		logger.error("[NexPlaybackScreen] onDataInactivityTimeOut");
		if (3 == player.getState())
		{
			LogUtil.warn("NexPlaybackScreen", "Calling player.stop()");
			player.stop();
		}
	}

	@Override
	public void onBufferingBegin(NexPlayer player)
	{
	    logger.error("[NexPlaybackScreen] onBufferingBegin:  is 'Loading' showing:  " + this.loadingShown);
	}

	@Override
	public void onBufferingEnd(NexPlayer player)
	{
	    logger.error("[NexPlaybackScreen] onBufferingEnd:  is 'Loading' showing:  " + this.loadingShown);
	}

	@Override
	public void onBuffering(NexPlayer player, int percent)
	{
	}

	@Override
	public void onAudioRenderCreate(NexPlayer player, int samplingRate,
			int channels)
	{
        logger.error("[NexPlaybackScreen] onAudioRenderCreate:  sampling rate " + samplingRate + ", channel " + channels);
	}

	@Override
	public void onAudioRenderDelete(NexPlayer player)
	{
		logger.error("[NexPlaybackScreen] onAudioRenderDelete");
	}

	@Override
	public void onVideoRenderCreate(NexPlayer player, int nWidth,
			int nHeight, Object surface)
	{
		logger.error("[NexPlaybackScreen] onVideoRenderCreate:  width " + nWidth + ", height " + nHeight);
	}

	@Override
	public final void play()
	{
	    // Part of the PlayerControl2 interface. The actual work runs on the UI thread.
	    runOnUiThread(new SeekOnMediaStartRunnable(this));
	}

	@Override
	public final void pause2()
	{
	    // loadingShown is cleared before the resumed-stream task is posted.
	    this.loadingShown = false;
	    this.runOnUiThread(new MediaStreamResumedTask(this));
	}

	@Override
	public final void stop()
	{
	    // Rereads the caption mode. A new track clears the captions on screen, so text from the
	    // old service does not linger.
	    ClosedCaptionOption closedCaptionOption = new ClosedCaptionOption(this);
	    int newTrack = closedCaptionOption.captionMode;
	    if (this.currentTrack != newTrack)
	    {
	        this.currentTrack = newTrack;
	        this.clearClosedCaptions2();
            LogUtil.debug("==TRACE==", "Updated current track to "
                            + this.currentTrack);
	    }
	}

	// NEXPLAYER_VIDEO_RENDERER INTERFACE
	@Override
	public void onVideoRenderDelete(NexPlayer player)
	{
		logger.error("[NexPlaybackScreen] onVideoRenderDelete");
	}

	@Override
	public void onVideoRenderRender(NexPlayer player)
	{
	}

	@Override
	public void onVideoRenderCapture(NexPlayer player, int captureResult,
			int nWidth, int nHeight, Object bitmap)
	{
	    LogUtil.error("NexPlaybackScreen", "onVideoRenderCapture:  SHOULD NOT BE CALLED");
	}


	@Override
	public void onTextRenderInit(NexPlayer player, int numTracks)
	{
		logger.error("[NexPlaybackScreen] onTextRenderInit:  numTracks " + numTracks);
	}

	@Override
	public void onTextRenderRender(NexPlayer player, int trackIndex,
			NexClosedCaption closedCaption)
	{
		FeaturesConfiguration.isFeatureSupported();
		// Type 17 carries CEA-708 data, and types 20 and 21 carry 608 captions.
		int textType = closedCaption.getTextType();
		logger.error("[NexPlaybackScreen] onTextRenderRender:  type " + textType + ", trackIndex " + trackIndex);
		LogUtil.debug("==TRACE==", "onTextRenderRender:  type " + textType + ", trackIndex " + trackIndex);
		if (textType == 17)
		{			
            int currentSetting = PreferencesManager.getVideoPlayerCcCustomStyle();
            // The style is applied on the first 708 caption or after a style change. channelSeen
            // is reset so services are rediscovered.
            if (StatusCodes.STATUS_DONE != this.captionType || this.lastCaptionSetting != currentSetting)
            {
                LogUtil.debug("==TRACE==", "onTextRenderRender:  applying 708 captions");
                this.captionType = StatusCodes.STATUS_DONE;
                this.lastCaptionSetting = currentSetting;
                this.mediaController.setCaptionType(this.captionType);
                Arrays.fill(this.channelSeen, false);
                NexClosedCaptionHelper.applyCaptions(this, this.captionType, this.videoPlayer, this.captionRenderer,
                                                     this.captionView708);
            }
			
			byte strJunk[] = closedCaption.mCEA708Data;
			int serviceNUM = closedCaption.mCEA708ServiceNO;
			int dataLEN = closedCaption.mCEA708Len;
			
			logger.error("[NexPlaybackScreen] CEA708:JAVA ServiceNO = " + serviceNUM
					+ ", DataLen=" + dataLEN + ", Data[0]="
					+ strJunk[0]);

			// Service numbers outside 1 to 16 fall outside channelSeen and raise
			// ArrayIndexOutOfBoundsException, which this method does not catch. On the first
			// sighting of a service, the controller gets the updated list of seen services and the
			// selected track is reread.
			if (!this.channelSeen[serviceNUM - 1])
			{
			    this.channelSeen[serviceNUM - 1] = true;
			    int[] trueIndexes = StringHelper.trueIndices(this.channelSeen);
			    this.mediaController.setClosedCaptionChannels(trueIndexes);
			    ClosedCaptionOption closedCaptionOption = new ClosedCaptionOption(this);
			    this.currentTrack = closedCaptionOption.captionMode;
			}

			// Data for any service other than the selected one is dropped.
			if (this.currentTrack != serviceNUM)
			{
                LogUtil.debug("==TRACE==", "Rejecting serviceNum " + serviceNUM + " (not currently selected), " +
                                                         "dataLen " + dataLEN + ", " + "data[0] " + strJunk[0]);
                return;
			}

			// The raw bytes are drawn on the UI thread.
			this.runOnUiThread(new ChannelDataApplier(this, 
													  serviceNUM, 
													  dataLEN, 
													  strJunk));						
		}
		else if ((textType == 20)||(textType == 21))
		{
		    int currentSetting;
		    
		    // Once 708 is in use, 608 data serves only to notice style changes.
		    if (StatusCodes.STATUS_DONE == this.captionType)
		    {
                LogUtil.debug("==TRACE==", "onTextRenderRender:  ignoring 608 captions -- applying 708");
                currentSetting = PreferencesManager.getVideoPlayerCcCustomStyle();
                if (this.lastCaptionSetting != currentSetting)
                {
                    this.lastCaptionSetting = currentSetting;
                    NexClosedCaptionHelper.applyCaptions(this, this.captionType, this.videoPlayer, this.captionRenderer,
                                                         this.captionView708);
                }
		    }
		    else
		    {
		        currentSetting = PreferencesManager.getVideoPlayerCcCustomStyle();
    		    // On the first 608 caption or after a style change, captionType switches to
    		    // STATUS_ACTIVE and only channel 1 is offered, matching setCEA608CaptionChannel(1)
    		    // in initPlayer.
    		    if (StatusCodes.STATUS_ACTIVE != this.captionType || this.lastCaptionSetting != currentSetting)
    		    {
    		        LogUtil.debug("==TRACE==", "onTextRenderRender:  selected 608 captions");
    		        this.captionType = StatusCodes.STATUS_ACTIVE;
    		        this.lastCaptionSetting = currentSetting;
    		        this.mediaController.setCaptionType(this.captionType);
    		        this.mediaController.setClosedCaptionChannels(new int[] { 1 });
                    NexClosedCaptionHelper.applyCaptions(this, this.captionType, this.videoPlayer, this.captionRenderer,
                                                         this.captionView708);
    		    }
    		    LogUtil.debug("==TRACE==", "onTextRenderRender - 1");
    					
    			// Each 608 caption is applied on the UI thread.
    			this.runOnUiThread(new CaptionApplier(this, closedCaption));
		    }
		}
	}

	@Override
	public void onTimedMetaRenderRender(NexPlayer player, NexID3TagInformation timedMeta)
	{
		logger.error("[NexPlaybackScreen] onTimedMetaRenderRender:  timedMeta " + timedMeta.toString());
	}

	@Override
	public void onStatusReport(NexPlayer player, int msgCode, int param)
	{
		logger.error("[NexPlaybackScreen] onStatusReport:  msg code " + msgCode + ", param " + param );
		// Code 9 dumps content information, but only in debug builds. Codes 11 and 5 are only
		// logged.
		switch (msgCode)
		{
		case 11:
		{
			LogUtil.warn("NexPlaybackScreen", "HTTP invalid response:  " + param);
			break;
		}
		case 9:
		{
	        if (!ContentItem.isDebugEnabled())
	        {
	            break;
	        }
			// Get current content information
			NexContentInformation contentInfo = this.videoPlayer
					.getContentInfo();

			String msgStr = "";

			msgStr += "  [Video]  Codec:" + contentInfo.mVideoCodec + "   W:"
					+ contentInfo.mVideoWidth + "   H:"
					+ contentInfo.mVideoHeight + "\n";
			msgStr += "  [Audio]  Codec:" + contentInfo.mAudioCodec + "   SR:"
					+ contentInfo.mAudioSamplingRate + "   CN:"
					+ contentInfo.mAudioNumOfChannel + "\n";
			msgStr += "\tAVType:" + contentInfo.mMediaType + "   TotalTime:"
					+ contentInfo.mMediaDuration + "   Pause:"
					+ contentInfo.mIsPausable + "   Seek:"
					+ contentInfo.mIsSeekable + "\n";
			// the last line added is logged again ahead of the whole text
			String line = "\tStream Num:" + contentInfo.mStreamNum + "\n";
			msgStr += line;
			// Only a stream whose id matches the current audio stream id adds a line; the next
			// loop does the same for video.
			for (int si = 0; si < contentInfo.mStreamNum; si++)
			{
				if (contentInfo.mCurrAudioStreamID == contentInfo.mArrStreamInformation[si].mID)
				{
					line = "\tAudio current Stream ID:"
							+ contentInfo.mCurrAudioStreamID + "   Track  ID:"
							+ contentInfo.mArrStreamInformation[si].mCurrTrackID
							+ "   AttrID:"
							+ contentInfo.mArrStreamInformation[si].mCurrCustomAttrID
							+ "\n";
					msgStr += line;
				}
			}
			for (int si = 0; si < contentInfo.mStreamNum; si++)
			{
				if (contentInfo.mCurrVideoStreamID == contentInfo.mArrStreamInformation[si].mID)
				{
					line = "\tVideo current Stream ID:"
							+ contentInfo.mCurrVideoStreamID + "   Track  ID:"
							+ contentInfo.mArrStreamInformation[si].mCurrTrackID
							+ "   AttrID:"
							+ contentInfo.mArrStreamInformation[si].mCurrCustomAttrID
							+ "\n";
					msgStr += line;
				}
			}			
			// Every stream adds its id, name, language and type, followed by one line per custom
			// attribute and one per track.
			for (int si = 0; si < contentInfo.mStreamNum; si++)
			{
				line = "\tStream [" + si + "]: ID: "
						+ contentInfo.mArrStreamInformation[si].mID + " Name : "
						+ decodeTagText(contentInfo.mArrStreamInformation[si].mName)
						+ "Lang:"
						+ decodeTagText(contentInfo.mArrStreamInformation[si].mLanguage)
						+ " Type:" + contentInfo.mArrStreamInformation[si].mType
						+ "\n";
				msgStr += line;

				for (int ai = 0; ai < contentInfo.mArrStreamInformation[si].mAttrCount; ai++)
				{
					line = "\t\tAttr [" + ai + "]: ID: "
							+ contentInfo.mArrStreamInformation[si].mArrCustomAttribInformation[ai].mID
							+ "  "
							+ decodeTagText(contentInfo.mArrStreamInformation[si].mArrCustomAttribInformation[ai].mName)
							+ ":"
							+ decodeTagText(contentInfo.mArrStreamInformation[si].mArrCustomAttribInformation[ai].mValue)
							+ "\n";
					msgStr += line;
				}
				for (int ti = 0; ti < contentInfo.mArrStreamInformation[si].mTrackCount; ti++)
				{
					line = " Track [" + ti + "]: ID: "
							+ contentInfo.mArrStreamInformation[si].mArrTrackInformation[ti].mTrackID
							+ "/"
							+ contentInfo.mArrStreamInformation[si].mArrTrackInformation[ti].mCustomAttribID
							+ " BW : "
							+ contentInfo.mArrStreamInformation[si].mArrTrackInformation[ti].mBandWidth
							+ " Type : "
							+ contentInfo.mArrStreamInformation[si].mArrTrackInformation[ti].mType
							+ "\n";
					msgStr += line;
					
				}
			}
			logger.error("[NexPlaybackScreen] NEXPLAYER_STATUS_REPORT_CONTENT_INFO_UPDATED:\n" + line + "\n" + msgStr);		
			break;
		}
		case 5:
		{
            logger.error("[NexPlaybackScreen] Track changed to " + param);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDownloaderError(NexPlayer player, int msgCode, int param)
	{
		logger.error("[NexPlaybackScreen] onDownloaderError:  msg code " + msgCode + ", param " + param);
		// Downloader errors go through onError and share its PlaybackStateUpdater handling.
		NexErrorCode error = NexErrorCode.fromIntegerValue(msgCode); 
		onError(player, error);
	}

	@Override
	public void onDownloaderAsyncCmdComplete(NexPlayer player, int msgCode, int param1, int param2)
	{
		logger.error("[NexPlaybackScreen] onDownloaderAsyncCmdComplete:  msg code " + msgCode + ", param1 " + param1 + ", param2 " + param2);
	}

	@Override
	public void onDownloaderEventBegin(NexPlayer player, int param1, int param2)
	{
		logger.error("[NexPlaybackScreen] onDownloaderEventBegin:  param1 " + param1 + ", param2 " + param2);
	}

	@Override
	public void onDownloaderEventProgress(NexPlayer player, int now, int elapsedTime, long receivedSize, long totalSize)
	{
		logger.error("[NexPlaybackScreen] onDownloaderEventBegin:  now : " + now + " elapsed iime : " + elapsedTime + " received size : " 
					+ receivedSize + " total size : "+ totalSize);
	}

	@Override
	public void onDownloaderEventComplete(NexPlayer player, int param1)
	{
		logger.error("[NexPlaybackScreen] onDownloaderEventBegin:  param1 " + param1 + ", mTotalSize 0");
	}

	@Override
	public void onDownloaderEventState(NexPlayer player, int parma, int state)
	{
		logger.error("[NexPlaybackScreen] onDownloaderEventState:  param1 " + parma + ", state " + state);
		// Every reported state is stored, including 0, which StopPlaybackTask waits for.
		downloaderState = state;
	}

	@Override
	public void onPictureTimingInfo(NexPlayer player,
			NexPictureTimingInfo[] info)
	{
		logger.error("[NexPlaybackScreen] onPictureTimingInfo:  picture timing info " + (info == null ? "NULL" : info.length));
	}

	@Override
	public void onAudioRenderPrepared(NexPlayer arg0)
	{
		logger.error("[NexPlaybackScreen] onAudioRenderPrepared called");
	}

	@Override
	public void onVideoRenderPrepared(NexPlayer player)
	{
	    String model = Build.MODEL;
	    logger.error("[NexPlaybackScreen] onVideoRenderPrepared:  render mode:  " + videoPlayer.GetRenderMode() +
	                         ", can use HW CODECs:  " + NexALFactory.canUseNativeDecoder(model, NexSystemInfo.getPlatformInfo())
	                         + ", CPU count " + Runtime.getRuntime().availableProcessors());
	}

	@Override
	public String onModifyHttpRequest(NexPlayer player, int arg1, Object arg2)
	{
		logger.error("[NexPlaybackScreen] onModifyHttpRequest called:  returning empty string");
		return "";
	}


	@Override
	public final void setSpeed(float newRatio)
	{
		// The argument is treated as a display aspect ratio, and the frame is recomputed at once.
		logger.error("[NexPlaybackScreen] onVideoDimensionUpdate:  new ratio:  " + newRatio);
		VideoUtility.setDisplayAspectRatio(newRatio);
		this.computeAndSetPlayerFrame();
	}

	@Override
	public void onProgramTime(NexPlayer player, String strTag, int timeOffset)
	{
		LogUtil.debug("==TRACE==", "onProgramTime:  strTag '" + strTag + "', offset " + timeOffset);
	}

	@Override
	public void onHTTPResponse(NexPlayer player, String response)
	{
		logger.error("[NexPlaybackScreen] Http response --> " + response);
	}

	@Override
	public void onHTTPRequest(NexPlayer player, String request)
	{
		logger.error("[NexPlaybackScreen] Http request --> " + request);
	}

	/**
	 * The unchecked cast to T is erased, so the original Throwable propagates, checked or not,
	 * without a throws clause. The RuntimeException return type lets callers write throw at the
	 * call site.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
	/**
	 * Registered in onResume and unregistered in onStop. It reaches the screen's fields and
	 * methods through the outer instance.
	 */
	public final class PlaybackEventReceiver extends BroadcastReceiver
	{
		public final NexPlaybackScreen screen = NexPlaybackScreen.this;

		@Override
	    public final void onReceive(final Context context, final Intent intent)
	    {
	    	String action = null;
	    	try
	    	{
	    		action = intent.getAction();
	            logger.error("[NexPlaybackScreen] Received action " + action);
	    		// Only an unplug, headset state 0, while the player is in state 3 pauses playback.
	    		if (Intent.ACTION_HEADSET_PLUG.equals(action) && videoPlayer != null)
	    		{
	    			if (3 == videoPlayer.getState())
	    			{
	    				final Bundle headsetExtras = intent.getExtras();
	    				final int state = headsetExtras.getInt("state");
	    				if (state == 0)
	    				{
	    	                 logger.error("[NexPlaybackScreen] NexPlayerEventReceiver:  received UNPLUGGED state for "
	    	                     + headsetExtras.getString("name") + " while video is playing.  Pausing playback.");
		                    NexPlaybackScreen.this.pausePlayback();
	    				}
	    			}
	    		}
	    		if (Intent.ACTION_BATTERY_LOW.equals(action)){
	    		      onReady();
	            }
	    		if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)){
	    			logger.error("[NexPlaybackScreen] EXTRA_STATE is '" + intent.getStringExtra(TelephonyManager.EXTRA_STATE) + "'");
	                // Ringing posts RingingFinishRunnable2. onReady then runs for every phone
	                // state change, pausing a player in state 3.
	                if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
	                {
	                 	  logger.error("[NexPlaybackScreen] Phone is ringing.  Pause playback and return to the previous screen.");
	                	  runOnUiThread(new RingingFinishRunnable2(this));
	                }
	                onReady();
	            }
	    	}
	    	catch (final Exception e)
	    	{
	    	    // The action is included in the log when it was read before the exception.
	    	    LogUtil.logException("NexPlaybackScreen", 
	    	                         (action != null) ? ("NexPlayerEventReceiver:  caught exception processing action '" + action + "'") :
	    	                                                    "NexPlayerEventReceiver:  caught exception", e);
	    	}
	    }
    }
}
