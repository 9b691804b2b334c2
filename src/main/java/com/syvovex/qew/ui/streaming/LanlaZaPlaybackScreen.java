/*
 * Runs a full-screen activity that plays a stream or live channel in a NexPlayer, shows its
 * playback controls and draws CEA-608 or CEA-708 closed captions over the video. onCreate builds
 * the player and views through initPlayer, and onResume opens the stream. The open and start
 * completions arrive later in onAsyncCmdComplete, which starts playback at startOffset and posts
 * UI work with runOnUiThread. Caption data goes from onTextRenderRender, on the player's callback
 * thread, into captionQueue, and CaptionPollTask publishes each entry to the UI thread for
 * drawing. Leaving the screen ends playback for good: onStop, Back, a pause right after resume and
 * the two-minute PauseTimeoutTask all close the player and finish the activity.
 */
package com.syvovex.qew.ui.streaming;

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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.syvovex.qew.ui.playback.NexPlaybackScreen;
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
import com.lanlaza.nexplayerengine.NexPlayer.NexProperty;
import com.lanlaza.nexplayerengine.NexSystemInfo;
import com.lanlaza.nexplayerengine.NexVideoRenderer;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PreferencesManager;
import unnamed.CanvasClearRunnable;
import unnamed.ClosedCaptionEntry;
import unnamed.ClosedCaptionOption;
import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.CustomDialog;
import unnamed.FeaturesConfiguration;
import unnamed.FinishPlaybackTask;
import unnamed.FinishScreenCallback;
import unnamed.HidePlaybackControlsTask;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaRepository;
import unnamed.MediaTask;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager;
import unnamed.NetworkStateUpdateTask;
import unnamed.NexClosedCaptionHelper;
import unnamed.LanlaZaPlaybackCallbacks;
import unnamed.OpenNexplayerTask;
import unnamed.PlaybackPauser;
import unnamed.PausePlaybackTask;
import unnamed.PlaybackBroadcastReceiver;
import unnamed.ProgressListener2;
import unnamed.ProgressListener2.ErrorSource;
import unnamed.PlaybackControlsTask;
import unnamed.PlaybackFinishListener;
import unnamed.PlaybackNotificationHandler;
import unnamed.PlaybackSeekCompleteTask;
import unnamed.PlaybackSeekRunnable;
import unnamed.PlayerControls;
import unnamed.PlayerDatabase;
import unnamed.QewSettings;
import unnamed.ReflectiveLoader;
import unnamed.ResumePlaybackTask;
import unnamed.RingingFinishRunnable;
import unnamed.SeekCompleteRunnable;
import unnamed.StatusCodes;
import unnamed.StopPlaybackTask;
import unnamed.StreamingResult;
import unnamed.StringHelper;
import unnamed.VideoRendererListener;
import unnamed.VideoUtility;

/**
 * This activity plays streamed media and live channels.
 */
public class LanlaZaPlaybackScreen extends QewActivity implements NexPlayer.IListener,
        NexPlayer.IVideoRendererListener, ProgressListener2 {

    @Inject
    private NetworkManager networkManager;
    /**
     * Built with this screen so its callbacks can act on the playback it drives; it is registered
     * in initPlayer and removed in onDestroy.
     */
    private LanlaZaPlaybackCallbacks networkListener = new LanlaZaPlaybackCallbacks(this);

    private Media media; // the current media
    private String channelId;	// live channel ID

    /**
     * Set at the end of onStop. onResume reopens the player only when more than 2000 ms have
     * passed since this time; it starts at 0, so the first resume always passes.
     */
    private long stopTime;
    /**
     * Set at the end of onResume. handlePause finishes the activity when a pause arrives less than
     * 1000 ms after it.
     */
    private long resumeTime;
    /**
     * Non-null while a pause timeout is pending. handlePause starts one only when none exists, and
     * both cancelPauseTimeout and the task's own onCancelled clear it.
     */
    private PauseTimeoutTask pauseTimeoutTask;
    /**
     * Registered once in onCreate for screen-off and battery-low broadcasts and unregistered only
     * in onDestroy, so it also stays active while the screen is paused.
     */
    private PlaybackBroadcastReceiver batteryReceiver;
    /**
     * Registered in onResume for headset, battery-low and phone-state broadcasts and dropped in
     * handlePause or onDestroy, so it is non-null only between a resume and the next pause.
     */
    private PlaybackEventReceiver headsetReceiver;

    private TextView statusText;
    /**
     * 608 text is drawn by caption608Renderer; 708 text is drawn by caption708View from the data
     * held in caption708Struct.
     */
    private NexCaptionRenderer caption608Renderer;
    private NexEIA708CaptionView caption708View;
    private NexEIA708Struct caption708Struct;

    /**
     * Comes from qewEngine in initPlayer. It supplies the start offset, the source passed to
     * open() and the fallback duration, and it is reset and stopped on every exit path.
     */
    public PlayerControls playbackController;    //controller for native player
    public NexPlayer player;  //native player
    @Inject
    private MediaRepository allContentManager;
    @Inject
    private MediaLibrary downloadFileManager;
    /**
     * May be null; each use checks it first. Stream start is reported only for on-demand media,
     * and stream stop for both kinds of content.
     */
    private QewStatisticsManager statisticsManager;

    /**
     * downloadListener wraps importHandler. It is added to downloadFileManager in onCreate and
     * removed in onDestroy.
     */
    private final ImportNotificationHandler importHandler = new ImportNotificationHandler(this, new PlaybackNotificationHandler(this));
    private final MediaTask downloadListener = new MediaTask(importHandler, null, new Handler());

    public QewNexMediaController mediaController;    //media controller

    private AudioManager audioManager;

    /**
     * The loading views are looked up in initPlayer. While loadingImage is still null, the show
     * and hide code leaves all five views alone.
     */
    private RelativeLayout loadingLayout = null;


    private ImageView loadingImage = null;
    private ImageView loadingBackground = null;
    private ProgressBar loadingSpinner = null;
    private TextView loadingText = null;
    private NexVideoRenderer videoSurface;
    /**
     * playerReady becomes true only when initPlayer runs to its end. playerOpened stops later
     * resumes from calling open() a second time once one open() has succeeded.
     */
    private boolean playerReady;
    private boolean playerOpened;

    private boolean pendingStart; 	// set when playback was paused by onPause()
    /**
     * Set in onCreate. When an open completes and media is present, this makes the media be marked
     * active and stored in PlayerDatabase.
     */
    private boolean doPlayOnStart = false;
    /**
     * Cleared on the first focus change, so the loading views are shown only once.
     */
    private boolean firstFocus = true;
    /**
     * Read from playbackController.getVolume in initPlayer. It is used both as the
     * OPEN_MEDIA_FILE_FROM_SPECIFIED_TS property and as the position passed to player.start.
     */
    private int startOffset = 0;

    private int seekOffset = -1;	//offset in milliseconds from beginning of stream that the next onTime() message should be considered to correspond to

    /**
     * Duration read by the last updateDuration call. A value of 0 or less makes updateDuration
     * fall back to the controller, and it makes onTime add seekOffset to each position.
     */
    private int contentDuration = 0;
    private int currentTrack; 	// the closed caption track the user has selected
    private RelativeLayout rootLayout;
    private ProgressBar trickplayLoading;
    private boolean returnedFromChild = false;

    private int videoWidth;
    private int videoHeight;

    /**
     * STATUS_READY (no captions) holds until caption data arrives. After that, STATUS_ACTIVE marks
     * 608 mode and STATUS_DONE marks 708 mode, the values NexClosedCaptionHelper applies.
     */
    private int captionType = StatusCodes.STATUS_READY;
    /**
     * Caption style last applied. It starts at -1, so the first caption of either kind applies its
     * settings unless the stored style is also -1.
     */
    private int captionChannel = -1;

    private NexALFactory alFactory; // used to initialize the player and release it properly
    private boolean[] availableServices = new boolean[16];	// tracks which CC channels are available (i.e., which get data during playback) and which are not available.
    // this way, we know which ones to report to the controller.

    private boolean destroyed = false;
    /**
     * Both flags are volatile because player callback threads read them, while UI tasks write them
     * through setLoadingVisible and setBuffering.
     */
    private volatile boolean loadingVisible;
    private volatile boolean buffering;
    /**
     * Surface size from the last successful computeAndSetPlayerFrame call; it stays 0 until that
     * first succeeds.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Background task that drains captionQueue. onCreate cancels any earlier one before starting a
     * new one, and onDestroy cancels it.
     */
    private CaptionPollTask captionPollTask = null;

    /**
     * Captions ready to draw. enqueueCaption fills it from the player thread and pollCaption
     * drains it for CaptionPollTask; both hold captionLock.
     */
    private LinkedBlockingQueue captionQueue = new LinkedBlockingQueue();
	private volatile boolean captionsRunning = false;

	// Used to ensure that the thread removing closed captions from the caption queue and the thread handling onTextRenderRender() do not interfere with each other.
	private static final Object captionLock = new Object();

	/**
	 * Staging buffer for onTextRenderRender. Each call adds its caption and then drains the whole
	 * buffer before it returns.
	 */
	private LinkedBlockingQueue closedCaptionBuffer = new LinkedBlockingQueue();
	// Serializes the handling of onTextRenderRender() calls.
	private static final Object closedCaptionLock = new Object();

	private boolean resumed = false;

	@Inject
    private ContentItem activation;
    
    /**
     * Shows the loading screen the first time the window gets focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// firstFocus makes this block run once; later focus changes only reach the superclass.
    	if (firstFocus) {
    		LogUtil.verbose("LanlaZaPlaybackScreen", "Call to startLoadingScreen()");
    		// loadingImage is still null when initPlayer never ran, for example after onCreate
    		// showed the unplayable-stream dialog, so the views are skipped then.
    		if (loadingImage != null) {
    			loadingImage.setVisibility(View.VISIBLE);
    			loadingBackground.setVisibility(View.VISIBLE);
    			loadingSpinner.setVisibility(View.VISIBLE);
    			loadingLayout.setVisibility(View.VISIBLE);
    			loadingText.setVisibility(View.VISIBLE);
    		}
    		firstFocus = false;
    	}
    	super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Hides any loading views and re-enables the caption checkbox. It needs mediaController, which
     * initPlayer sets. Back calls it directly and helper tasks call it through hideLoadingViewsOf.
     */
    private void hideLoadingViews() {
    	if (loadingImage != null) {
    		loadingImage.setVisibility(View.INVISIBLE);
    		loadingBackground.setVisibility(View.INVISIBLE);
    		loadingSpinner.setVisibility(View.INVISIBLE);
    		loadingLayout.setVisibility(View.INVISIBLE);
    		loadingText.setVisibility(View.INVISIBLE);		
    	}
    	mediaController.captionCheckBox.setEnabled(true);
    }

    /**
     * Shows the loading indicator used during trickplay.
     */
    public final void enableLoadingOnTrickplay() {
    	LogUtil.verbose("LanlaZaPlaybackScreen", "Call to enableLoadingonTrickplay()");
    	trickplayLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading indicator used during trickplay.
     */
    public final void disableLoadingOnTrickplay() {
    	LogUtil.verbose("LanlaZaPlaybackScreen", "Call to disableLoadingonTrickplay()");
    	trickplayLoading.setVisibility(View.GONE);
    }

    /**
     * Posts the canvas clear to the UI thread, so callers on player threads can use it. Before
     * initPlayer has set videoSurface it does nothing.
     */
    public final void clearCanvas() {
    	if (videoSurface != null) {
    		runOnUiThread(new CanvasClearRunnable(this));
    	}
    }

    /**
     * Builds and configures everything playback needs in a fixed order: controller and listeners,
     * views, NexPlayer, NexALFactory init, player properties, the renderer, the caption views and
     * the media controller. It returns false, leaving playerReady false, when the factory fails to
     * initialize or when there is neither media with a non-empty genre nor a channel ID. onCreate
     * then shows an error dialog. On success it sets playerReady so that onResume may open the
     * stream.
     */
    private boolean initPlayer() {
        // get the core playback controller
        playbackController = qewEngine.getPlaybackState();
        // This screen receives the controller's ProgressListener2 callbacks, such as onStarted,
        // onComplete, onProgress and onError2.
        playbackController.setListener(this);

        // statistic manager
        statisticsManager = qewEngine.getStatisticsManager();

        //add network listener so playback can pause when the network is down
        if (null != networkListener) {
            networkManager.addListener(networkListener);
        }

        rootLayout = (RelativeLayout)findViewById(R.id.lanlaza_layout);

        loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout);
        loadingImage = (ImageView)findViewById(R.id.loading_image);
        loadingBackground = (ImageView)findViewById(R.id.loading_background);
        loadingSpinner = (ProgressBar)findViewById(R.id.loading_spinner);
        loadingText = (TextView)findViewById(R.id.loading_text);

        // Starts true, so the first onTime posts HidePlaybackControlsTask and onBufferingBegin
        // does not show the buffering UI over the loading screen.
        loadingVisible = true;
        statusText = (TextView) findViewById(R.id.statusText);
		player = new NexPlayer();


		logger.info("LanlaZaPlaybackScreenUsing NexPlayer version "
			+ player.getVersion(0) + "." + player.getVersion(1) + "." + player.getVersion(2) + "." + player.getVersion(3));
		player.setListener(this);	

		// Level 1 when debug is on, otherwise 0. The same level goes to both NexALFactory.init and
		// player.init.
		int playerLogLevel = ContentItem.isDebugEnabled() ? 1 : 0;
		
		LogUtil.debug("LanlaZaPlaybackScreen", "NexPlayer support for hardware CODECs on this device:  " +
				NexALFactory.canUseNativeDecoder(Build.MODEL, NexSystemInfo.getPlatformInfo()));

        // The renderer reports its events to a VideoRendererListener built with this screen, and
        // it also passes renderer callbacks to this screen as the post-renderer listener.
        videoSurface = (NexVideoRenderer) findViewById(R.id.surface);
		videoSurface.setListener(new VideoRendererListener(this));
        videoSurface.setPostNexPlayerVideoRendererListener(this);

        LogUtil.debug("LanlaZaPlaybackScreen", "Initializing NexPlayer:  device model '" + Build.MODEL +
				"', log level " + playerLogLevel + ", colour depth " + videoSurface.getColorDepth());
        alFactory = new NexALFactory();

		if (FeaturesConfiguration.isOverrideEnabled() || networkManager.isHomeNetwork()) {
			QewSettings.isKnownSamsungModel();
		}
        // it is important to pass 'this' as the context below.
		if (!alFactory.init(this, Build.MODEL, "Auto", playerLogLevel, videoSurface.getColorDepth())) {
			// On failure the player is never given the factory and playerReady stays false, so
			// onCreate shows the error dialog.
			logger.debug("LanlaZaPlaybackScreenNexPlayer init failed");
			return false;
		}
			
		// The factory is attached and the player initialized here. onDestroy releases them in the
		// reverse order, the player first and then alFactory.
		player.setNexALFactory(alFactory);
		player.init(this, playerLogLevel);	

		// These tuning values are set once per screen. After a successful open, onResume adds only
		// the buffering durations and START_WITH_AV.
		player.setProperty(NexProperty.IGNORE_ABNORMAL_SEGMENT_TIMESTAMP, 0);
		player.setProperty(NexProperty.IGNORE_CARRIAGERETURN_WHEN_RECEIVE_ROLLUP, 1); 
		player.setProperty(NexProperty.TIMESTAMP_DIFFERENCE_VDISP_WAIT, -50);
		player.setProperty(NexProperty.TIMESTAMP_DIFFERENCE_VDISP_SKIP, 70);	

		player.setProperty(NexProperty.PREFER_BANDWIDTH, 100);
		player.setProperty(NexProperty.PREFER_AV, 1);
		player.setProperty(NexProperty.START_NEARESTBW, 0);
		player.setProperty(NexProperty.HLS_RUNMODE, 0);
		player.setProperty(NexProperty.MAX_BW, 0);
		player.setProperty(NexProperty.AV_SYNC_OFFSET, 0);
		player.setProperty(NexProperty.ENABLE_TRACKDOWN, 0);		

		// In debug mode the library log level is raised to 9, on top of the level given to init.
		if (ContentItem.isDebugEnabled()) {
			player.setProperty(NexProperty.LOG_LEVEL, 9);
			player.setProperties(35, 11);
		}
		
		// inactivity and connection timeouts are pushed out to one hour
		QewSettings.getOneHourMs();
		LogUtil.verbose("LanlaZaPlaybackScreen", "set player inactivity time out to 3600000");
		// onDataInactivityTimeOut is the handler that runs when this limit passes, and it stops
		// the player only when it is in state 3.
		player.setProperty(NexProperty.DATA_INACTIVITY_TIMEOUT, 3600000);
		player.setProperty(NexProperty.SOCKET_CONNECTION_TIMEOUT, 3600000);
		player.setProperties(17, 3600000);						

		videoSurface.setShouldFilterBitmap(false);
		videoSurface.setVisibility(View.VISIBLE);
		// The renderer is bound only after player.init, so it receives an initialized player.
		videoSurface.init(player);
		
		// ensure that the overlay used to hide the caption line is really on top.
		try {
			TextView smtCaptionHideLine = (TextView) findViewById(R.id.samsungCaptionHider);
			rootLayout.removeView(smtCaptionHideLine);
			rootLayout.addView(smtCaptionHideLine);		
		} catch (Exception e) {
			logger.error("LanlaZaPlaybackScreenCaught exception ensuring the hideline is on top", e);   
		}
		
		FeaturesConfiguration.isCaptionAreaEnabled();

		// Both caption views are added with -1 for width and height, the match-parent value, so
		// each covers the root layout. computeAndSetPlayerFrame later narrows their drawing area
		// to the caption frame.
		caption608Renderer = new NexCaptionRenderer(this, 10, 10);
		rootLayout.addView(caption608Renderer, -1, -1);				
		// 608 channel 1 is chosen up front. onTextRenderRender decides later whether 608 or 708
		// text is shown.
		player.setCEA608CaptionChannel(1); 	
		
		caption708View = new NexEIA708CaptionView(this);
		caption708Struct = new NexEIA708Struct();
		caption708View.setEIA708CC(caption708Struct);
		rootLayout.addView(caption708View, -1, -1);	
		
		// 708 decoding is switched on alongside 608, so both kinds of text can reach
		// onTextRenderRender.
		player.setProperty(NexProperty.ENABLE_CEA708, 1);

 		startOffset = playbackController.getVolume();

 		FeaturesConfiguration.isHlsFallback();

 		// mediaController is the playback control bar
 		mediaController = (QewNexMediaController) findViewById(R.id.media_controller);
 		
 		// The controller gets captionType as it is now, STATUS_READY. onTextRenderRender later
 		// updates it through setCaptionType.
 		mediaController.setMediaPlayer(player, caption608Renderer, caption708View, audioManager, captionType, media, channelId, true, networkManager);

 		// Example: media whose genre is empty and no channel ID fails this check, and so does no
 		// media with no channel. Media with any non-empty genre, or any channel ID, continues.
 		if (!(media != null && !media.getGenre().isEmpty() || channelId != null)) {
            playerReady = false;
            return false;
        }

 		player.setVolume(1.0f);
 		setVolumeControlStream(AudioManager.STREAM_MUSIC);
 		// Only on-demand media reports a stream start here. closePlayback reports the stop for
 		// both media and live channels.
 		if (null != statisticsManager && null != media) {
	 		statisticsManager.setContentAction(media.getContentId(), ContentAction.eSTREAM);	
 		}

		// Looked up last, so enableLoadingOnTrickplay and disableLoadingOnTrickplay depend on
		// initPlayer having succeeded.
		trickplayLoading = (ProgressBar) findViewById(R.id.trickplay_loading);
        
        playerReady = true;
        return true;
	} 

    /**
     * Blanks the caption view that matches the current mode: STATUS_ACTIVE clears the 608
     * renderer, STATUS_DONE clears the 708 view, and STATUS_READY does nothing. onResume, a track
     * change in onRetry and CaptionPollTask, when the user's mode is not 1, all call it.
     */
    private void clearClosedCaptions() {
    	logger.error("[LanlaZaPlaybackScreen] entered clearClosedCaptions()");
    	if (StatusCodes.STATUS_ACTIVE == captionType) {
    		if (caption608Renderer != null) {
    			caption608Renderer.makeBlankData();
    			caption608Renderer.invalidate();
    			logger.error("[LanlaZaPlaybackScreen] called makeBlankData()");
    		}
    	} else if (StatusCodes.STATUS_DONE == captionType){
			if (caption708View != null) {
				caption708View.clearCaptionString();
				caption708View.setValidateUpdate(true);
				caption708View.invalidate();
	    		logger.error("[LanlaZaPlaybackScreen] called clearCaptionString()");
			}
    	}
	}
  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled. Any result other than 5 closes this screen, and 5 sets
        // returnedFromChild, which onResume clears.
        if (requestCode == 4) {
        	if (resultCode != 5) {
        		finish();
        	} else { 
        		returnedFromChild = true;
        	}
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** {@inheritDoc}
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The @Inject fields, such as allContentManager and downloadFileManager, are first used
        // after this call.
        ContentListTask.injectInto(this);

		qewEngine.setScreenOn(true);
        
        // Alert receiving stays off for the screen's lifetime and is turned back on in onDestroy.
        setAlertReceiverEnabled(false);
              
        doPlayOnStart = true;	
        playerOpened = false;

        VideoUtility.resetDisplayAspectRatio();
        
        Bundle extras = getIntent().getExtras();
        // Either extra may be missing. A live channel is known by channelId, and on-demand content
        // by the media ID, which is looked up only when non-empty.
        channelId = extras.getString("StreamingPlaybackScreen.EXTRA_CHANNEL_ID");
        String mid = getIntent().getExtras().getString("mediaID");
        
        if (!TextUtils.isEmpty(mid)) {
        	media = allContentManager.findMedia(mid);
        }
        
        // With neither media nor channel, an error dialog is shown whose OK ends the screen.
        // Execution still continues to the download callback, receiver and caption-task setup
        // below.
        if (media == null && channelId == null) {
            int playerState = player != null ? player.getState() : 0;
        	
            if (3 == playerState || 4 == playerState) {
            	player.stop();
            }            
        	
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            FinishOnClickListener listener = new FinishOnClickListener(this);          
            builder.setTitle(R.string.player_error);
            builder.setMessage(R.string.stream_not_playable);
            builder.setPositiveButton(R.string.ok, listener);            
            builder.create().show();        	        	        	
        } else {

            setContentView(R.layout.exo_playback_screen);

            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // All 16 flags for 708 services start cleared before the player can report any.
            Arrays.fill(availableServices, false);
            initPlayer();

            // initPlayer failed, so the download callback, receivers and caption task below are
            // never set up; the dialog's listener ends the screen.
            if (!playerReady) {
                PlaybackFinishListener finishListener1 = new PlaybackFinishListener(this);
                CustomDialog dialog = new CustomDialog();
                dialog.showOptionDialog(this, "Playback Error", "", "Cannot complete your stream request at this time. Please try again later.", finishListener1, null, "OK");
                return;
            }
        }

    	downloadFileManager.addCallback(downloadListener);   		
  
        // Registered here rather than in onResume, so it keeps receiving broadcasts while the
        // screen is paused, until onDestroy.
        if (batteryReceiver == null) {
        	IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        	batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        	batteryReceiver = new PlaybackBroadcastReceiver(this);
        	registerReceiver(batteryReceiver, batteryFilter);
        }       
        
        // Any earlier task is cancelled first, so only one task drains captionQueue at a time.
        if (null != captionPollTask) {
        	captionPollTask.cancel(true);
        }

		captionPollTask = new CaptionPollTask();
		captionPollTask.executeTask();
    }

	/**
	 * Opens the stream on a suitable resume and refreshes the control bar. The body runs only when
	 * more than 2000 ms have passed since the last onStop. In it the headset receiver is
	 * registered and, when playerReady is set and the player is not in state 3 or 4, the stream is
	 * opened once. The labeled block resume is left early when a live channel fails validation or
	 * open() returns non-zero, but the closing bookkeeping still runs. Any throwable, checked or
	 * not, is rethrown through sneakyThrow.
	 */
	@Override
	public void onResume() {
		try {
		logger.error("[LanlaZaPlaybackScreen] onResume");

        resumed = false;
        // Read before super.onResume, so the 2000 ms gap is measured from the moment of entry.
        final long now = new Date().getTime();
        super.onResume();

		try {
			// Calls a static no-argument method through reflection. A failure is not handled here;
			// its cause is rethrown and the outer catch passes it on through sneakyThrow.
			ReflectiveLoader.loadClass("\u02e4").getMethod("\u02ca", null).invoke(null, null);
		} catch (Throwable e) {
			throw e.getCause();
		}

        resume: {
        // Example: stopTime 10000 and now 11500 give 1500, so the block is skipped. With stopTime
        // at its initial 0, any real clock time passes.
        if (now - stopTime > 2000) {

        	if (null == headsetReceiver) {
            	IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);     
                batteryFilter.addAction(Intent.ACTION_BATTERY_LOW); 
                batteryFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                headsetReceiver = new PlaybackEventReceiver();
            	registerReceiver(headsetReceiver, batteryFilter); 
            }        	        	                                                              		        	

        	if (playerReady) {
        	try {
            	// Opening is attempted only outside states 3 and 4; any other state, including a
            	// player never opened, goes ahead.
            	if (null != player && 3 != player.getState() && 4 != player.getState()) {
                    if (!playerOpened) {
                        // On-demand content only asks the controller to start. A live channel is
                        // first checked with getTrack; any result other than OK shows a dialog
                        // whose button ends the screen, and the block is left without opening.
                        if (channelId == null) {
                        	playbackController.start4();
                        //if play request is for live channel
                        //perform validation and set track accordingly
                        } else {
                        	FinishScreenCallback callback = new FinishScreenCallback(this);
                        	CustomDialog dialog = new CustomDialog();
                        	StreamingResult getLiveChannelResult = playbackController.getTrack(channelId);
                        	if (getLiveChannelResult != StreamingResult.OK) {
                        		logger.info("LanlaZaPlaybackScreen counld not start live streaming due to error code " +  getLiveChannelResult);
                        		switch(getLiveChannelResult) {
                        		
                        		case ERROR_STB_VERSION_DOES_NOT_SUPPORT_LIVE_STREAMING:
                        			dialog.showOptionDialog(this, "Playback Error", "", "STB version does not meet minimums version requirement.",
                        					callback, null, "OK");
    	                        	break;                        		
                        		case ERROR_NON_SUPPORT_STB_LIVE_STREAMING:
                        			dialog.showOptionDialog(this, "Playback Error", "", "There is not default STB support for live streaming.",
                        					callback, null, "OK");
    	                        	break;
    	                         
    	                        case ERROR_STREAMING_STB_CANNOT_BE_FOUND:
                        			dialog.showOptionDialog(this, "Playback Error", "", "Streaming STB cannot be found.",
                        					callback, null, "OK");
    	                        	break;
                        		default:
                        			//user still can exit with back/home key
                                	dialog.showOptionDialog(this, "Playback Error", "", "Cannot complete your stream request at this time. Please try again later.", 
                                			callback, null, "OK");
                                	break;                        		                        	                        		                        		                        		
                        		}
                        		break resume;
                        	}
                        }

                        rootLayout.setKeepScreenOn(true);

                        // A player still in state 2 is closed before it is opened again.
                        if (2 == player.getState()) {
                        	player.close();
                        }

                    	// Set the startup offset
                        player.setProperty(NexProperty.OPEN_MEDIA_FILE_FROM_SPECIFIED_TS, this.startOffset);

						 if (ContentItem.isDebugEnabled()) {
						 	player.setDebugLogs(-1, 2, 11);
						 	logger.error("[LanlaZaPlaybackScreen] setDebugLogs(-1, 2, 11)");
						 }

						FeaturesConfiguration.isHlsFallback();
			            
			            // A zero return lets the code below set the buffering properties. The
			            // completion is handled in onAsyncCmdComplete under cmd 1 or 2, which then
			            // starts playback.
			            final int openStatus = player.open(playbackController.getCurrentState(), null, null, 1,
			            		0, FeaturesConfiguration.getHlsInitialBufferMs());	
			            
			            logger.error("[LanlaZaPlaybackScreen] Player open() returned " + openStatus);
			            if (0 != openStatus) {
			            	logger.debug("LanlaZaPlaybackScreeninitializePlayback:  NexPlayer.open() call failed with error code " + openStatus);
			             	break resume;
			            }

            			// Local Wi-Fi access uses the local HLS buffer durations; every other
            			// access mode uses the remote ones.
            			if (NetworkAccessMode.LOCAL_WIFI_ACCESS == networkManager.getAccessMode()) {            				
            				player.setProperty(NexProperty.INITIAL_BUFFERING_DURATION, FeaturesConfiguration.getHlsInitialBufferMs());        
            				player.setProperty(NexProperty.RE_BUFFERING_DURATION, FeaturesConfiguration.getHlsOngoingBufferMs());      
            			} else {            				
            				player.setProperty(NexProperty.INITIAL_BUFFERING_DURATION, FeaturesConfiguration.getRemoteHlsInitialBufferMs());        
            				player.setProperty(NexProperty.RE_BUFFERING_DURATION, FeaturesConfiguration.getRemoteHlsOngoingBufferMs());         			
            			}
            			
            			player.setProperty(NexProperty.START_WITH_AV, 1);
            		
            			LogUtil.debug("LanlaZaPlaybackScreen", "After setting NexPlayer properties:  " + 
			            		"INITIAL_BUFFERING_DURATION " + player.getProperty(NexProperty.INITIAL_BUFFERING_DURATION) + ", " +
			            		"RE_BUFFERING_DURATION " + player.getProperty(NexProperty.RE_BUFFERING_DURATION) + ", " +
			            		"ALWAYS_BUFFERING " + player.getProperty(NexProperty.ALWAYS_BUFFERING) + ", " +
			            		"Initial offset " + player.getProperty(NexProperty.OPEN_MEDIA_FILE_FROM_SPECIFIED_TS) + ", " +
			            		"AV startup sync " + player.getProperty(NexProperty.START_WITH_AV));

			            // Set only after open() returned 0, so a failed open is tried again on a
			            // later resume that passes the 2000 ms check.
			            playerOpened = true;
                    }

            		// Runs on every resume that gets here, whether or not the stream was opened
            		// just now, so captions from before a pause are blanked.
            		clearClosedCaptions();

                    // State 4 is shown as playing on the play/pause buttons. After a pause from
                    // onPause, progress updates are scheduled again.
                    final boolean playing = player.getState() == 4;
                    mediaController.updatePlayPauseButtons(playing);
                    if (pendingStart) {
                    	mediaController.scheduleProgressUpdate();
                    }
                }
            } catch (Exception e) {
            	logger.error("[LanlaZaPlaybackScreen] doPlay:  caught exception; aborting playback", new Object[]{e});
                // Any exception while opening resets the controller and ends the screen.
                if (null != playbackController) playbackController.reset();
                this.finish();
            }
        	}
        }
        }

        // These steps run even when the labeled block was left early or skipped by the 2000 ms
        // check.
        returnedFromChild = false;
        pendingStart = false;
        resumeTime = new Date().getTime();
        // Stops any timeout that handlePause started, so a timely resume keeps the screen alive.
        cancelPauseTimeout();
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
    }

	@Override
	public void onPause() {
		handlePause();
		super.onPause();
	}

	/**
	 * Does nothing unless the controller reports ready. Otherwise it pauses playback, sets
	 * pendingStart, drops the headset receiver, and then either ends the screen at once or starts
	 * the two-minute PauseTimeoutTask. Example: resumeTime 5000 and now 5600 give 600 ms, which is
	 * under 1000, so the controller is reset, playback closed and the activity finished.
	 */
	private void handlePause() {
        final long now = new Date().getTime();
        logger.error("[LanlaZaPlaybackScreen] onPause");
        if (null != playbackController && playbackController.isReady()) {
            if (null != mediaController) {
            	mediaController.seeking = false;
            }

            pausePlayback();
            pendingStart = true;

            if (headsetReceiver != null) {
            	unregisterReceiver(headsetReceiver);
				headsetReceiver = null;
            }
            
			if (now - resumeTime < 1000) {
				logger.info("[LanlaZaPlaybackScreen] onPause() called " + (now - resumeTime) + 
						" milliseconds after onResume().  Finishing Activity.");

                LogUtil.verbose("LanlaZaPlaybackScreen", "terminatePlayback()");

				playbackController.reset();              

            	closePlayback();          

				this.finish();
			}
			
			//start timer to time out if screen is not resumed within 2 minutes
			if (null == pauseTimeoutTask) {			
				try {
	            	pauseTimeoutTask = new PauseTimeoutTask();
	            	pauseTimeoutTask.executeTask(new Void[0]);
				}
				catch (Exception e) {
					logger.error("LanlaZaPlaybackScreenonPause:  caught exception launching TimeoutPauseTask", e);
					pauseTimeoutTask = null;					
				}
			}				
        }

	}
    
    /**
     * Pauses through pausePlayback only when the player is in state 3; every other state is left
     * alone. The battery-low and phone-state branches of PlaybackEventReceiver call it.
     */
    @Override
    public final void onReady() {
    	logger.error("[LanlaZaPlaybackScreen] onPreInterrupt");
    	super.onReady();

    	if (3 == player.getState()) {
        	pausePlayback();
        }
    }
    
	/**
	 * Every stop ends the screen. The player is paused, then this thread sleeps in 200 ms steps
	 * until the player leaves state 3, so closing never starts while it is in that state. Then
	 * stopTime is recorded, the controller reset, the player closed and the activity finished.
	 */
	@Override
	protected void onStop() {
		logger.error("[LanlaZaPlaybackScreen] onStop");
		
        if (null != player && 3 == player.getState()) {
        	player.pause();
        }
        while (null != player && 3 == player.getState()) {
        	try {
        		Thread.sleep(200l);
        		logger.error("[LanlaZaPlaybackScreen] onStop:  waiting while player state is still PLAY");
        	} catch (InterruptedException e) {
        		LogUtil.warn("LanlaZaPlaybackScreen", "onStop:  interrupted while waiting for player state to change from PLAY");
        	}
        }
        
		stopTime = new Date().getTime();
		super.onStop();
		LogUtil.verbose("LanlaZaPlaybackScreen", "terminatePlayback()");

        if (null != playbackController) playbackController.reset();

        closePlayback();        

        this.finish();
	}    

    /**
     * Ends the screen when the hard keyboard state is neither hidden nor shown, that is
     * KEYBOARDHIDDEN_UNDEFINED. A change between hidden and shown keeps playback going.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (config.hardKeyboardHidden != Configuration.KEYBOARDHIDDEN_NO && config.hardKeyboardHidden != Configuration.KEYBOARDHIDDEN_YES) {
            this.finish();
        }
    }	

	/** {@inheritDoc}
     */
    @Override
	protected void onDestroy() {
		// destroyed is set first, so a PauseTimeoutTask that completes afterwards does not call
		// finish. Teardown order: the timeout and caption task, controller reset and player close,
		// engine pause, receivers, download callback, controller listener, then player.release
		// before alFactory.release. One try block covers all of it, so an exception skips the
		// remaining steps, but super.onDestroy still runs.
		logger.error("[LanlaZaPlaybackScreen] onDestroy");
        destroyed = true;

        try {                
            cancelPauseTimeout();            
            if (null != captionPollTask) {
            	captionPollTask.cancel(true);
            }
            LogUtil.verbose("LanlaZaPlaybackScreen", "terminatePlayback()");
            if (null != playbackController) playbackController.reset();   
                      
            closePlayback();            
    		qewEngine.pause();
            
    		if (null != playbackController) playbackController.skipForward();

            this.setAlertReceiverEnabled(true);
            
            if (null != batteryReceiver) {
            	unregisterReceiver(batteryReceiver);
            	batteryReceiver = null;
            }
            
            if (headsetReceiver != null) {
            	unregisterReceiver(headsetReceiver);
				headsetReceiver = null;
            }
            downloadFileManager.removeCallback(downloadListener);             
            if (null != playbackController) {
            	playbackController.removeListener(this); 
            	playbackController.reset();
            }
    		player.release();	
    		alFactory.release();  		    		
    		if (null != mediaController) mediaController.release();
    		networkManager.removeListener(networkListener);    		
        } catch (Exception e) {
        	logger.error("LanlaZaPlaybackScreenonDestroy:  caught exception", e);
        }
        super.onDestroy(); 
        
	}    

    /** {@inheritDoc}
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	// Action 0 is ACTION_DOWN. A touch down schedules the control bar to hide and is consumed;
    	// all other actions go to the superclass.
    	if (0 == event.getAction()) {
    		mediaController.scheduleHide();        	
    		return true;
    	} else {
    		return super.onTouchEvent(event);
    	}
    }

    /**
     * Pauses the current video playback.
     */
    public final void pausePlayback(){
    	try {
    		if (null != player) {
    			// Only states 3 and 4 lead to a pause, and the pause is posted to the UI thread,
    			// so broadcast and player threads may call this. Exceptions are logged, not
    			// thrown.
    			switch (player.getState()) {
    			case 3:
    			case 4:    			
	    			// UI modifications must be run on the UI thread.
	    			runOnUiThread(new PausePlaybackTask(this));
	    			break;
    			default:
    				break;
    			}
    		}
    	} catch (Exception e) {
    		logger.error("LanlaZaPlaybackScreenpausePlayback:  caught exception", e);
    	}
    }    
	/**
     * Stops the playback controller, disables the media controls, reports the stop to the statistics manager and closes the player.
     */
    public final void closePlayback(){       
    	// The steps run in order inside one try, so an exception at any step skips the rest. A
    	// live channel reports the stop under channelId, and on-demand content under the media's
    	// content ID.
    	try{   
    		playbackController.stop();
    		mediaController.disableControls();
		    if (null != statisticsManager && null == channelId) {
		    	statisticsManager.setContentAction(media.getContentId(), ContentAction.eSTOP_STREAM); 
		    } else if (null != statisticsManager) {
		    	statisticsManager.setContentAction(channelId, ContentAction.eSTOP_STREAM);
		    }	        
    		NexPlaybackScreen.stopAndClosePlayer(player);
    	} catch(Exception e) {
    		logger.error("LanlaZaPlaybackScreenclosePlayback:  caught exception", e);
    	}  

    }
        
    /**
     * Cancels a pending timeout with interruption and clears the field. A task that is already
     * cancelled stays in the field, because its own onCancelled clears it.
     */
    private void cancelPauseTimeout() {
    	if (null != pauseTimeoutTask) {
    		if (!pauseTimeoutTask.isCancelled()) {
	    		try {
	    			pauseTimeoutTask.cancel(true);				
				} catch (Exception e) {
					logger.error("LanlaZaPlaybackScreenonResume:  caught exception cancelling pause timeout", e);
				}
				pauseTimeoutTask = null;
    		}
    	}     	  
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {      	
    	// Menu and Search are swallowed. Back hides the loading views, stops a player in state 3
    	// or 4, resets the controller and closes playback, then finishes the screen even if
    	// stopping threw. All other keys go to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {        	
        	return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	hideLoadingViews();      
            if (null != player) {
            	int playerState = 0;
                try {
                	playerState = player.getState();
                	if (3 == playerState || 4 == playerState) {
                		player.stop();
                	}
                	LogUtil.verbose("LanlaZaPlaybackScreen", "terminatePlayback()");
            		playbackController.reset();
            		closePlayback();
                } catch (Exception e) {
                	logger.error("LanlaZaPlaybackScreenon KEYCODE_BACK:  caught exception stopping playback from state " +
                			playerState, e);
                }
            }
            this.finish();
            return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public final void onStarted() {
    	// Controller callbacks can arrive off the UI thread, so they post runnables instead of
    	// touching views.
    	runOnUiThread(new PlaybackSeekRunnable(this));
	}

	@Override
	public final void onComplete() {
		// Cleared before posting, so onTime stops posting HidePlaybackControlsTask and
		// onBufferingBegin may show the buffering UI again.
		loadingVisible = false;
        runOnUiThread(new SeekCompleteRunnable(this));
	}

	@Override
	public final void onError2(ErrorSource source, int code) {
		runOnUiThread(new NetworkStateUpdateTask(this, source, code));
	}

	@Override
	public final void onProgress(float ratio) {
		// The value is treated as a display aspect ratio: it is stored in VideoUtility and the
		// video and caption frames are recomputed at once.
		logger.error("[LanlaZaPlaybackScreen] onAspectRatioUpdate:  new ratio:  " + ratio);
        VideoUtility.setDisplayAspectRatio(ratio);
        computeAndSetPlayerFrame();
	}

	@Override
	public final void onRetry() {
		// Reads the user's caption mode again, and only a change clears the current captions.
		// Example: currentTrack 1 and stored mode 2 make currentTrack 2 and blank the screen; the
		// same mode twice does nothing.
		int curr = new ClosedCaptionOption(this).captionMode;
		if (currentTrack != curr) {
			currentTrack = curr;
    		clearClosedCaptions();
    		logger.error("[LanlaZaPlaybackScreen] Updated current track to " + currentTrack);
    	}
	}
	
    @Override
    public final void onCancel() {   		
    	// Refreshes the control bar's duration. Failures, such as a player or controller not yet
    	// set, are logged rather than thrown.
    	try {
	    	updateDuration();    	
    	} catch (Exception e) {
    		logger.error("LanlaZaPlaybackScreenonPlaylistUpdate:  caught exception", e);
    	} 
    }
    
    /**
     * Helper method to decode an ID3 tag using EUC-KR encoding.
     * 
     * @param textTag an ID3 tag object
     * @return the requested tag value as a string
     */
    private static String decodeTagText(NexID3TagText textTag) {
    	// Example: a null tag yields "(null)", and if the EUC-KR charset is missing the result
    	// also stays "(null)".
    	String strDecoded = "(null)";
    	if (null != textTag) {
	    	try {
			    strDecoded = new String(textTag.getTextData(), 0, textTag.getTextData().length, "EUC-KR");
			} catch (UnsupportedEncodingException ex) {
			    ex.printStackTrace();
			}
    	}
    	return strDecoded;    	
    }   
    
	@Override
	public void onEndOfContent(final NexPlayer mp) {
		// The end of content is handled by a UI-thread task.
		runOnUiThread(new FinishPlaybackTask(this));
	}

	@Override
	public void onStartVideoTask(final NexPlayer mp) {
		logger.error("[LanlaZaPlaybackScreen] onStartVideoTask");
	}

	@Override
	public void onStartAudioTask(final NexPlayer mp) {
		logger.error("[LanlaZaPlaybackScreen] onStartAudioTask");
	}

	@Override
	public void onTime(final NexPlayer mp, final int ms) {
		 // Receives the current position in ms. Each call first hides the loading views while
		 // loadingVisible is set, then passes the position and the seekable range to the control
		 // bar. With no range, the bounds stay Integer.MAX_VALUE and Integer.MIN_VALUE, so the
		 // start lies above the end.
		 logger.error("[LanlaZaPlaybackScreen] onTime( mp," + ms + ")");
		 int progress = ms;
	     try {
	    	 
	        if (loadingVisible && null != loadingImage) {      
	        	runOnUiThread(new HidePlaybackControlsTask(this));
	        }	        

	        if (null != mediaController) {				         
                int startTime = Integer.MAX_VALUE;
                int endTime = Integer.MIN_VALUE;
		        long seekableRange[] = player.getSeekableRangeInfo();   
                if (null != seekableRange) {
                	startTime = (int) seekableRange[0];
                	endTime = (int) seekableRange[1];
                }
                
                // When the player reports no duration, progress is offset from the playlist position.
                if (contentDuration <= 0) {
                	// seekOffset is computed once, on the first call without a duration, from the
                	// controller's buffer percent and duration. It is then added to every later
                	// position for the rest of the screen's life.
                	if (seekOffset < 0) {
                		seekOffset = (playbackController.getBufferPercent() - 100) * playbackController.getDuration();
                	}
                	progress += seekOffset; 
                }

				mediaController.updateProgress3(progress, startTime, endTime);
		    }
		    	
	     } catch (Exception e) {
	    	 logger.error("LanlaZaPlaybackScreenonTime:  caught exception", e);
	     }
	}
	
	/**
	 * Logs the code and posts OpenNexplayerTask with it on the UI thread. onDownloaderError also
	 * comes through here.
	 */
	@Override
	public void onError(NexPlayer mp, final NexErrorCode result) {
		
		if (null == result) {
			logger.error("[LanlaZaPlaybackScreen] onError:  Unknown");			
		} else {			
			LogUtil.debug("LanlaZaPlaybackScreen", "onError:  0x" + Integer.toHexString(result.getIntegerCode()) + " (" + result.getCategory() + "/"  + result.name() + ")");			
	    }		
	    // An error without a known code still ends playback with the player error dialog.
	    int error = (null == result) ? NexErrorCode.UNKNOWN.getIntegerCode() : result.getIntegerCode();
	    runOnUiThread(new OpenNexplayerTask(this, error));
    }

	@Override
	public void onSignalStatusChanged(final NexPlayer mp, final int signal, final int locked) {
		logger.error("[LanlaZaPlaybackScreen] onSignalStatusChanged:  was " + signal + ", now " + locked);
	}

	@Override
	public void onStateChanged(final NexPlayer mp, final int oldState, final int newState) {
		logger.error("[LanlaZaPlaybackScreen] onStateChanged:  was " + oldState +  ", now " + newState);
	}	


	/**
	 * Recording and timeshift callbacks are only logged.
	 */
	@Override
	public void onRecordingErr(final NexPlayer arg0, final int arg1) {
		logger.debug("LanlaZaPlaybackScreenonRecordingErr:  error code " + arg1);
	}

	@Override
	public void onRecordingEnd(final NexPlayer arg0, final int arg1) {
		logger.error("[LanlaZaPlaybackScreen] onRecordingEnd:  success " + arg1);
	}

	@Override
	public void onRecording(final NexPlayer arg0, final int arg1, final int arg2) {
		logger.error("[LanlaZaPlaybackScreen] onRecordingEnd:  duration " + arg1 + ", size " + arg2);
	}

	@Override
	public void onTimeshiftErr(final NexPlayer arg0, final int arg1) {
		logger.debug("LanlaZaPlaybackScreenonTimeshiftErr:  error code " + arg1);
	}

	@Override
	public void onTimeshift(final NexPlayer arg0, final int arg1, final int arg2) {
		logger.error("[LanlaZaPlaybackScreen] onRecordingEnd:  current time " + arg1 + ", total time " + arg2);
	}	
	
	@Override
	public void onAsyncCmdComplete(final NexPlayer mp, final int cmd, final int result, final int param1, final int param2) {	
		// Handles finished player commands by cmd: 1 and 2 complete an open, 5 and 6 complete a
		// start, 8 posts StopPlaybackTask, and 11 clears loadingVisible and posts the
		// seek-complete task. Any other cmd is ignored.
		logger.error("[LanlaZaPlaybackScreen] onAsyncCmdComplete: called " + cmd + " " + result);
		
    	switch(cmd) {
			case 1:
			case 2: 
				// After a successful open, the duration is read and playback starts at
				// startOffset, the same offset given to open(). A failed open is only logged.
				if (result == 0 ) {
					updateDuration();
					int playerStarted = player.start(startOffset);
					logger.error("[LanlaZaPlaybackScreen] Player start returned " + playerStarted);
         			// The media is marked active and stored on this callback's thread, not on the
         			// UI thread.
         			if(doPlayOnStart && media != null) {
         				media.setActive(true);
         				PlayerDatabase.getInstance().putMedia((MediaItemInfo3)media);
         				logger.info("LanlaZaPlaybackScreendoPlay: media.state = " + media.getState().toString());
         			}
         			
         			// Runs after every successful open, whether or not media is present.
         			playbackController.mute();

					// onResume clears resumed each time it runs, and that is the only place this
					// class writes it.
					if (!resumed) {
						runOnUiThread(new ResumePlaybackTask(this));
					}
				} else {
					logger.debug("LanlaZaPlaybackScreenonAsyncCmdComplete:  failed to open stream from proxy:  [" + result + "] " + NexPlayer.NexErrorCode.fromIntegerValue(result));            		
				}
				break;
			case 5:
			case 6:
				// These three properties are set after every start completion, whether or not it
				// succeeded.
				player.setProperties(2000, 20);
				player.setProperties(2001, 0);
				player.setProperties(2002, 0);
				if (0 == result) {
					logger.error("[LanlaZaPlaybackScreen] onAsyncCmdComplete:  start completed successfully");
                    // A start that completes after onPause has set pendingStart is paused again on
                    // the UI thread, so playback does not keep running behind a paused screen.
                    if (pendingStart) {
                    	// need to stay on the UI thread.
                    	runOnUiThread(new PlaybackPauser(this));
                    }
				} else {
					logger.error("[LanlaZaPlaybackScreen] onAsyncCmdComplete:  start failed with error " + result);
				}				
				break;
			case 8:
				runOnUiThread(new StopPlaybackTask(this));			
				break;
			case 11:
				loadingVisible = false;
                runOnUiThread(new PlaybackSeekCompleteTask(this));
				break; 
			default:
				break;        
    	}
	}

	/**
	 * Prefers the duration the player gives as content info item 1. A value of 0 or less means it
	 * has none, and the controller's getPosition value is used instead. Example: player 0 and
	 * controller 3600000 give the control bar 3600000 and leave contentDuration at 0, which also
	 * makes onTime apply seekOffset.
	 */
	private void updateDuration() {
		contentDuration = player.getContentInfoInt(1);

		final int duration;
		if (contentDuration <= 0) {
			int durationFromPlaylist = this.playbackController.getPosition();
			logger.error("[LanlaZaPlaybackScreen] Duration reported by " +
					"the player is " + contentDuration + ".  Using value accumulated from the playlist:  " +
							durationFromPlaylist);
			duration = durationFromPlaylist;			
		} else {
			duration = contentDuration;				
			logger.error("[LanlaZaPlaybackScreen] Using duration reported by the player:  " +
                contentDuration);
		}
		mediaController.setDuration(duration);
	}
	
	@Override
	public void onRTSPCommandTimeOut(final NexPlayer mp) {
		LogUtil.warn("LanlaZaPlaybackScreen", "onRTSPCommandTimeOut");
    	// Each player timeout stops the player only in state 3; any other state is left as it is.
    	if (3 == mp.getState()) mp.stop();
	}

	@Override
	public void onPauseSupervisionTimeOut(final NexPlayer mp) {
		logger.error("[LanlaZaPlaybackScreen] onPauseSupervisionTimeOut");
		if (3 == mp.getState()) {
			LogUtil.warn("LanlaZaPlaybackScreen", "Calling player.stop()");
			mp.stop();
		}
	}

	//inactivity timeout is set to an hour in initPlayer()
	@Override
	public void onDataInactivityTimeOut(final NexPlayer mp) {
		logger.error("[LanlaZaPlaybackScreen] onDataInactivityTimeOut");
		if(3 == mp.getState()) {
			LogUtil.warn("LanlaZaPlaybackScreen", "Calling player.stop()");
			mp.stop();
		}
	}

	@Override
	public void onBufferingBegin(final NexPlayer mp) {
		// Shows the buffering UI only when the loading views are not already showing.
		// onBufferingEnd always hides it.
		logger.error("[LanlaZaPlaybackScreen] onBufferingBegin:  is 'Loading' showing:  " + loadingVisible);
		if (!loadingVisible) {
			runOnUiThread(new PlaybackControlsTask(this, true));
		}
	}

	@Override
	public void onBufferingEnd(final NexPlayer mp) {
		logger.error("[LanlaZaPlaybackScreen] onBufferingEnd:  is 'Loading' showing:  " + loadingVisible);		
		runOnUiThread(new PlaybackControlsTask(this, false));
	}

	@Override
	public void onBuffering(final NexPlayer player, final int percent) {
		// Progress ticks show the buffering UI again only when neither the loading views nor the
		// buffering flag, set through setBuffering, is up.
		if (!loadingVisible && !buffering) {
			runOnUiThread(new PlaybackControlsTask(this, true));
		}
	}

	@Override
	public void onAudioRenderCreate(final NexPlayer mp, final int samplingRate, final int channel) {		
		logger.error("[LanlaZaPlaybackScreen] onAudioRenderCreate:  sampling rate " + samplingRate + ", channel " + channel);
	}

	@Override
	public void onAudioRenderDelete(final NexPlayer mp) {		
		logger.error("[LanlaZaPlaybackScreen] onAudioRenderDelete");
	}

	@Override
	public void onVideoRenderCreate(final NexPlayer mp, final int width, final int height, final Object windowHandle) {		
		logger.error("[LanlaZaPlaybackScreen] onVideoRenderCreate:  width " + width + ", height " + height);		
	}

	@Override
	public void onVideoRenderDelete(final NexPlayer mp) {		
		logger.error("[LanlaZaPlaybackScreen] onVideoRenderDelete");
	}

	@Override
	public void onVideoRenderRender(final NexPlayer mp) { }

	@Override
	public void onVideoRenderCapture(final NexPlayer mp, final int width, final int height, final int rawFrameFormat, final Object rawFrameBuffer) {		
		logger.debug("LanlaZaPlaybackScreenonVideoRenderCapture:  SHOULD NOT BE CALLED");
	}
	
	
	/**
	 * Moves captions from captionQueue to the UI thread. The worker polls the queue and publishes
	 * each entry, and onProgressUpdate draws it. It runs until it is cancelled.
	 */
	final class CaptionPollTask extends LoggingAsyncTask {
    	
    	/**
    	 * The enclosing screen, used for its caption views, logger and pollCaption.
    	 */
    	LanlaZaPlaybackScreen screen = LanlaZaPlaybackScreen.this;
    	
		@Override
    	public final Object doInBackgroundLocal(final Object[] params) {
    		return pollCaptions();
    	}

    	@Override
        protected final void onProgressUpdate(final Object[] captions) {        			
			// Each published batch holds one entry. Type 17 only refreshes the 708 view, whose
			// data onTextRenderRender already passed through SetSourceByteStream. Types 20 and 21
			// draw the 608 text only when the user's caption mode is 1, and otherwise blank the
			// captions. A failure on one entry is logged so the others still draw.
			for (ClosedCaptionEntry u : (ClosedCaptionEntry[])captions) {
				try {
	    			NexClosedCaption textInfo = u.caption;
	    			int type = textInfo.getTextType();
	    			screen.logger.error("[ShowCCTask] textInfo type " + type);
	    			if (type == 17) {
	    				try {
	    	        		screen.logger.error("[ShowCCTask] refresh 708 captions");
	    	        		screen.caption708View.invalidate();
	    	        		screen.caption708View.setValidateUpdate(true);	    	        		
	    	        		screen.logger.error("[ShowCCTask] done for refreshing 708 captions");
	    	        	} catch (Exception e) {
	    	        		screen.logger.error("ShowCCTaskWhen refreshing 708 cc, got an exception ", e);
	    	        	}	    				    				    				
	    			} else if (type == 20 || type == 21) {
	    				screen.logger.error("[ShowCCTask] it is TEXT_TYPE_NTSC_CC_CH1 || TEXT_TYPE_NTSC_CC_CH2");
	    				try {
	    					screen.logger.error("[ShowCCTask] when Track 1 is selected, refresh 608 captions");
	    					int userTrack = new ClosedCaptionOption(screen).captionMode;
	    					if (userTrack == 1) {
	    						screen.caption608Renderer.SetData(textInfo);
	    						screen.caption608Renderer.invalidate();
	    					} else {
	    						screen.clearClosedCaptions();
	    					}
			        		screen.logger.error("[ShowCCTask] done for refreshing 608 captions");
			        	} catch (Exception e) {
			        		screen.logger.error("ShowCCTaskWhen refreshing 608 cc, got an exception ", e);
			        	}	    					    			    				
	    			}
				} catch (Exception e) {
					screen.logger.error("ShowCCTask", e);
				}
    		}    		
        }
    
    	/**
    	 * Polls without blocking: a queued entry is published at once, and an empty queue waits
    	 * 500 ms before the next try. Example: three queued entries are published in three
    	 * back-to-back passes, then the loop sleeps. cancel(true) ends a sleep through
    	 * InterruptedException; either way the method returns true.
    	 */
    	private Boolean pollCaptions() {
        	try {
        		ClosedCaptionEntry next;
        		while (!isCancelled()) {
        			next = screen.pollCaption();
        			if (null != next) {
        				publishProgress(new ClosedCaptionEntry[]{next});
        			} else {
        				Thread.sleep(500l);
        			}
        		}
            } catch (InterruptedException ie) {
            	screen.logger.error("ShowCCTask", ie);
            }
        	screen.logger.info("[ShowCCTask] exit from ShowCCTask");
            return true;
        }   
    	
    }
	
	@Override
	public void onTextRenderInit( final NexPlayer mp, final int trackCount) {
		logger.error("[LanlaZaPlaybackScreen] onTextRenderInit:  numTracks " + trackCount);
	}

	@Override
	public void onTextRenderRender(final NexPlayer mp, int trackIndex, NexClosedCaption textInfo) {
		synchronized(closedCaptionLock) {
			
		logger.error("[LanlaZaPlaybackScreen] onTextRenderRender()");
		FeaturesConfiguration.isCaptionAreaEnabled();

		try {
			ClosedCaptionEntry captionEntry = null;
		
			captionEntry = new ClosedCaptionEntry(trackIndex, textInfo);
			
			// buffer the caption; the loop below handles all buffered captions
			closedCaptionBuffer.add(captionEntry);	
			
			logger.error("[LanlaZaPlaybackScreen] mClosedCaptionBuf.size() = " + closedCaptionBuffer.size());
			
			while(closedCaptionBuffer.size() > 0){
				int textType = 0;
				try {
					ClosedCaptionEntry cc;
					// If take is interrupted, textType stays 0, so neither branch below handles
					// the entry.
					cc = (ClosedCaptionEntry)closedCaptionBuffer.take();
					textInfo = cc.caption;
					trackIndex = cc.trackIndex;
					textType = textInfo.getTextType();
				} catch (InterruptedException ie) {
					logger.error("[LanlaZaPlaybackScreen] caught exception: ", ie);
				}												

				logger.error("[LanlaZaPlaybackScreen] onTextRenderRender:  type " + textType);
				
				if (textType == 17) {
					logger.error("[LanlaZaPlaybackScreen] onTextRenderRender:  TEXT_TYPE_ATSCMH_CC");
                    // A change in the stored custom style also reapplies the settings, even when
                    // the mode is already 708.
                    int userDefinedStyle = PreferencesManager.getVideoPlayerCcCustomStyle();
					if (StatusCodes.STATUS_DONE != captionType || (this.captionChannel != userDefinedStyle)) { // The channel can also impact the captions type, so force a refresh.
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender:  applying 708 captions");
						captionType = StatusCodes.STATUS_DONE;
						this.captionChannel = userDefinedStyle;
						mediaController.setCaptionType(captionType);
						// Entering 708 mode forgets the services seen so far, so the channel list
						// is rebuilt from the 708 data that follows.
						Arrays.fill(availableServices, false);
						NexClosedCaptionHelper.applyCaptions(this, captionType, player, caption608Renderer, caption708View);	
					}			
	
					byte[] cea708Data = textInfo.mCEA708Data;
					int serviceNo = textInfo.mCEA708ServiceNO;
					int dataLen = textInfo.mCEA708Len;
	
					logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: " +
					"CEA708:JAVA ServiceNO = " + serviceNo + ", DataLen=" + dataLen  + ", Data[0]=" + cea708Data[0]);				
	
					// Service numbers outside 1 to 16 are dropped, because they index the 16-slot
					// availableServices array as serviceNo - 1. Example: service 1 uses slot 0 and
					// service 16 uses slot 15, while 0 and 17 are skipped.
					if (serviceNo < 1 || serviceNo > availableServices.length) {
						continue;
					}
					// Add each 708 service number as it's announced by the renderer.
					if (!availableServices[serviceNo - 1]) {							
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: " +
								"Adding " + serviceNo + " to available service numbers");
						availableServices[serviceNo - 1] = true;
						int[] channels = StringHelper.trueIndices(availableServices);
						mediaController.setClosedCaptionChannels(channels);
						currentTrack = new ClosedCaptionOption(this).captionMode;
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: " +
								"Set initial CC track to " + currentTrack);
					}
	
					// Only the service equal to currentTrack is decoded; other services are
					// skipped after they have been recorded.
					if (currentTrack != serviceNo) {	
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: " +
					    	"Rejecting serviceNum " + serviceNo + " (not currently selected), dataLen " + dataLen + ", data[0] " + cea708Data[0]);
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: exit from onTextRenderRender()");
						continue;
					}

					logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: " +
							"Applying 708 channel " + serviceNo + ", dataLen " + dataLen + 
							", data[0] " + cea708Data[0]);									
					try {						
						// An entry is queued for redraw only when the view accepts the bytes;
						// otherwise the loop goes on without a redraw.
						if (caption708View.SetSourceByteStream(serviceNo, cea708Data, dataLen)) {
							enqueueCaption(new ClosedCaptionEntry(trackIndex, textInfo));
							logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: request show cc and exit from Applying 708 channel " + serviceNo + ", dataLen " + dataLen + ", data[0] " + cea708Data[0]);
							continue;
						}				
					} catch (Exception e) {
						logger.error("LanlaZaPlaybackScreenonTextRenderRender: When Applying 708 channel, got an exception ", e);
					}
					logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: Exit from Applying 708 channel " + serviceNo + ", dataLen " + dataLen + ", data[0] " + cea708Data[0]);

					continue;
				}
				
				if (textType == 20 || textType == 21) {	
					logger.error("[LanlaZaPlaybackScreen] onTextRenderRender:  TEXT_TYPE_NTSC_CC_CH1 || TEXT_TYPE_NTSC_CC_CH2");

					// Once the mode is 708, 608 text is never drawn; only a style change reapplies
					// the 708 settings.
					if (StatusCodes.STATUS_DONE == captionType) {
						int userDefinedStyle =  PreferencesManager.getVideoPlayerCcCustomStyle();
						if (this.captionChannel != userDefinedStyle) {
							this.captionChannel = userDefinedStyle;			
							NexClosedCaptionHelper.applyCaptions(this, captionType, player, caption608Renderer, caption708View);
						}
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender:  ignoring 608 captions -- applying 708");
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: exit from onTextRenderRender()");
						continue;
					} else {
						int userDefinedStyle =  PreferencesManager.getVideoPlayerCcCustomStyle();	
						// The first 608 text, or a style change, switches to 608 mode and offers
						// the control bar a single channel, 1.
						if (StatusCodes.STATUS_ACTIVE != captionType || (captionChannel != userDefinedStyle)) {
							logger.error("[LanlaZaPlaybackScreen] onTextRenderRender:  selected 608 captions");
							captionType = StatusCodes.STATUS_ACTIVE;
							this.captionChannel = userDefinedStyle;
							mediaController.setCaptionType(captionType);
							mediaController.setClosedCaptionChannels(new int[]{1});
							NexClosedCaptionHelper.applyCaptions(this, captionType, player, caption608Renderer, caption708View);

						}

						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: onTextRenderRender - 1");
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: applying 608 captions");
						try {

							// 608 entries are queued unchanged; CaptionPollTask decides whether to
							// draw them.
							captionEntry = new ClosedCaptionEntry(trackIndex, textInfo);
							enqueueCaption(captionEntry);
						} catch (Exception e) {
							logger.error("LanlaZaPlaybackScreenonTextRenderRender: When applying 608 captions, got an exception ", e);
						}
						logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: exit from applying 608 captions");
					}
				}
			}
		} catch (Exception e) {
			logger.error("LanlaZaPlaybackScreenonTextRenderRender: ", e); 
		}
		
		logger.error("[LanlaZaPlaybackScreen] onTextRenderRender: exit from onTextRenderRender()");
		
		}

	}	
	
	@Override
	public void onTimedMetaRenderRender(final NexPlayer player, final NexID3TagInformation timedMeta) {		
		LogUtil.debug("LanlaZaPlaybackScreen", "onTimedMetaRenderRender:  timedMeta " + timedMeta.toString());
	}    
	
	@Override
	public void onStatusReport(final NexPlayer mp, final int msgCode, final int param) {		
		logger.error("[LanlaZaPlaybackScreen] onStatusReport:  msg code " + msgCode + ", param " + param);

		// Message 9 builds a content summary only in debug mode; other codes are only logged. Case
		// 9 falls through to default, which returns.
		switch (msgCode) {
			case 11:
				LogUtil.warn("LanlaZaPlaybackScreen", "HTTP invalid response:  " + param);
				return;
			case 5:
				logger.error("[LanlaZaPlaybackScreen] Track changed to " + param);
				return;
			case 9:
				if (!ContentItem.isDebugEnabled()) {
					return;
				}

				final NexContentInformation contentInfo = player.getContentInfo();

				// video media information
				String szTmp = "  [Video]  Codec:" + contentInfo.mVideoCodec + "   W:" + contentInfo.mVideoWidth + "   H:" + contentInfo.mVideoHeight + "\n";
				String szInfo = szTmp;

				// audio media information
				szTmp = "  [Audio]  Codec:" + contentInfo.mAudioCodec + "   SR:" + contentInfo.mAudioSamplingRate + "   CN:" + contentInfo.mAudioNumOfChannel
						+ "\n";
				szInfo += szTmp;
				szTmp = "    AVType:" + contentInfo.mMediaType + "   TotalTime:" + contentInfo.mMediaDuration + "   Pause:" + contentInfo.mIsPausable
						+ "   Seek:" + contentInfo.mIsSeekable + "\n";
				szInfo += szTmp;

				// streams
				szTmp = "    Stream Num:" + contentInfo.mStreamNum + "\n";
				szInfo += szTmp;
				
				// The first two loops pick the stream whose ID matches the current audio or video
				// stream. The third lists every stream with its attributes and tracks, decoding
				// names through decodeTagText.
				for (int nStreamIndex = 0; nStreamIndex < contentInfo.mStreamNum; ++nStreamIndex) {
					if (contentInfo.mCurrAudioStreamID == contentInfo.mArrStreamInformation[nStreamIndex].mID) {
						szTmp = "    Audio current Stream ID:" + contentInfo.mCurrAudioStreamID + "   Track  ID:"
								+ contentInfo.mArrStreamInformation[nStreamIndex].mCurrTrackID + "   AttrID:"
								+ contentInfo.mArrStreamInformation[nStreamIndex].mCurrCustomAttrID + "\n";
						szInfo += szTmp;
					}
				}

				for (int nStreamIndex = 0; nStreamIndex < contentInfo.mStreamNum; ++nStreamIndex) {
					if (contentInfo.mCurrVideoStreamID == contentInfo.mArrStreamInformation[nStreamIndex].mID) {
						szTmp = "    Video current Stream ID:" + contentInfo.mCurrVideoStreamID + "   Track  ID:"
								+ contentInfo.mArrStreamInformation[nStreamIndex].mCurrTrackID + "   AttrID:"
								+ contentInfo.mArrStreamInformation[nStreamIndex].mCurrCustomAttrID + "\n";
						szInfo += szTmp;
					}
				}

				for (int nStreamIndex = 0; nStreamIndex < contentInfo.mStreamNum; ++nStreamIndex) {
					szTmp = "    Stream [" + nStreamIndex + "]: ID: "
							+ contentInfo.mArrStreamInformation[nStreamIndex].mID + " Name : "
							+ decodeTagText(contentInfo.mArrStreamInformation[nStreamIndex].mName) + "Lang:"
							+ decodeTagText(contentInfo.mArrStreamInformation[nStreamIndex].mLanguage) + " Type:"
							+ contentInfo.mArrStreamInformation[nStreamIndex].mType+ "\n";
					szInfo += szTmp;
					for (int nAttribIndex = 0; nAttribIndex < contentInfo.mArrStreamInformation[nStreamIndex].mAttrCount; ++nAttribIndex) {
						szTmp = "        Attr [" + nAttribIndex + "]: ID: "
								+ contentInfo.mArrStreamInformation[nStreamIndex].mArrCustomAttribInformation[nAttribIndex].mID + "  "
								+ decodeTagText(contentInfo.mArrStreamInformation[nStreamIndex].mArrCustomAttribInformation[nAttribIndex].mName) + ":"
								+ decodeTagText(contentInfo.mArrStreamInformation[nStreamIndex].mArrCustomAttribInformation[nAttribIndex].mValue) + "\n";
						szInfo += szTmp;
					}

					for (int nTrackIndex = 0; nTrackIndex < contentInfo.mArrStreamInformation[nStreamIndex].mTrackCount; ++nTrackIndex) {
						szTmp = "        Track [" + nTrackIndex + "]: ID: "
								+ contentInfo.mArrStreamInformation[nStreamIndex].mArrTrackInformation[nTrackIndex].mTrackID
								+ "/" + contentInfo.mArrStreamInformation[nStreamIndex].mArrTrackInformation[nTrackIndex].mCustomAttribID + " BW : "
								+ contentInfo.mArrStreamInformation[nStreamIndex].mArrTrackInformation[nTrackIndex].mBandWidth + " Type : "
								+ contentInfo.mArrStreamInformation[nStreamIndex].mArrTrackInformation[nTrackIndex].mType + "\n";
						szInfo += szTmp;
					}
				}

				logger.error("[LanlaZaPlaybackScreen] NEXPLAYER_STATUS_REPORT_CONTENT_INFO_UPDATED:\n"+ szTmp + "\n" + szInfo);

			default:			
				return;         
		}
	}

	@Override
	public void onDownloaderError(final NexPlayer mp, final int msgCode, final int param) {		
		logger.error("[LanlaZaPlaybackScreen] onDownloaderError:  msg code " + msgCode + ", param " + param);
		// Downloader errors take the same path as player errors, with msgCode used as the error
		// code.
		onError(mp, NexErrorCode.fromIntegerValue(msgCode));
	}

	@Override
	public void onDownloaderAsyncCmdComplete(final NexPlayer mp, final int msgCode, final int param1, final int param2) {		
		logger.error("[LanlaZaPlaybackScreen] onDownloaderAsyncCmdComplete:  msg code " + msgCode + ", param1 " + param1 + ", param2 " + param2);
	}

	@Override
	public void onDownloaderEventBegin(final NexPlayer mp, final int param1, final int param2) {
		logger.error("[LanlaZaPlaybackScreen] onDownloaderEventBegin:  param1 " + param1 + ", param2 " + param2);
	}
	
	@Override
	public void onDownloaderEventProgress(final NexPlayer mp, final int startTime, final int endTime, final long receivedSize, final long totalSize) {
		logger.error("[LanlaZaPlaybackScreen] onDownloaderEventBegin:  now : " + startTime + " elapsed iime : " + endTime + " received size : " + receivedSize + " total size : " + totalSize);
	}

	@Override
	public void onDownloaderEventComplete(final NexPlayer mp, final int param1) {		
		logger.error("[LanlaZaPlaybackScreen] onDownloaderEventBegin:  param1 " + param1 + ", mTotalSize 0");
	}

	@Override
	public void onDownloaderEventState(final NexPlayer mp, final int param1, final int param2) {		
		logger.error("[LanlaZaPlaybackScreen] onDownloaderEventState:  param1 " + param1 + ", state " + param2);
	}

	@Override
	public void onPictureTimingInfo(final NexPlayer mp, final NexPictureTimingInfo[] timingInfo) {		
		LogUtil.debug("LanlaZaPlaybackScreen", "onPictureTimingInfo:  picture timing info " +
				(timingInfo == null ? "NULL" : timingInfo.length));
	}
	
	@Override
	public void onAudioRenderPrepared(final NexPlayer mp) {
		logger.error("[LanlaZaPlaybackScreen] onAudioRenderPrepared called");
	}

	@Override
	public void onVideoRenderPrepared(final NexPlayer mp) {
		LogUtil.debug("LanlaZaPlaybackScreen", "onVideoRenderPrepared:  render mode:  " + player.GetRenderMode() + 
			", can use HW CODECs:  " + NexALFactory.canUseNativeDecoder(Build.MODEL, NexSystemInfo.getPlatformInfo()) +
			", CPU count " + Runtime.getRuntime().availableProcessors());
	}

	@Override
	public String onModifyHttpRequest(final NexPlayer mp, final int validationType, final Object networkInfo) {
		logger.error("[LanlaZaPlaybackScreen] onModifyHttpRequest called:  returning empty string");
		return "";
	}
		
	/**
	 * Fits the video and the caption area into the renderer's current size. It needs videoSurface
	 * and non-zero video dimensions, which setVideoWidth and setVideoHeight supply, and returns
	 * without them. VideoUtility.computeDisplayFrames2 fills both rectangles; the video is placed
	 * in the first, both caption views get the second, and the surface size is stored.
	 */
	private void computeAndSetPlayerFrame() { 		
		
		if (null == videoSurface) {
			LogUtil.warn("LanlaZaPlaybackScreen", "computeAndSetPlayerFrame:  mSurface is still NULL.  Ignoring.");
			return;
		}
		
		if (videoHeight == 0 || videoWidth == 0) {
			LogUtil.warn("LanlaZaPlaybackScreen", "computeAndSetPlayerFrame:  video dimensions are still zero.  Ignoring.  [width " + videoWidth + ", height " + videoHeight + "]");
			return;
		}
		
		try {

			Rect videoFrame = new Rect();
			Rect captionFrame = new Rect();

			logger.info("[LanlaZaPlaybackScreen] mSurface.getWidth() = " + videoSurface.getWidth());
			logger.info("[LanlaZaPlaybackScreen] mSurface.getHeight() = " + videoSurface.getHeight());
			logger.info("[LanlaZaPlaybackScreen] mSurfaceWidth = " + surfaceWidth);
			logger.info("[LanlaZaPlaybackScreen] mSurfaceheight = " + surfaceHeight);

			logger.info("[LanlaZaPlaybackScreen] mVideoWidth = " + videoWidth);
			logger.info("[LanlaZaPlaybackScreen] mVideoHeight = " + videoHeight);
			
			int surfaceW = videoSurface.getWidth();
			int surfaceH = videoSurface.getHeight();
			
			// frames are only recomputed while at least one of the stored surface dimensions is unset or unchanged
			if (surfaceWidth != 0 && surfaceWidth != surfaceW && surfaceHeight != 0 && surfaceHeight != surfaceH) {
				return;
			}			

			VideoUtility.computeDisplayFrames2(surfaceW, surfaceH, videoWidth, videoHeight, videoFrame, captionFrame);			
			videoSurface.setOutputPos(videoFrame.left, videoFrame.top, videoFrame.width(), videoFrame.height());			

			FeaturesConfiguration.isCaptionAreaEnabled();
						
			if (null != caption608Renderer) {
				caption608Renderer.setRenderArea(captionFrame.left, captionFrame.top, captionFrame.width(), captionFrame.height());
				LogUtil.debug("LanlaZaPlaybackScreen", "set 608 renderer area:  " + 
					captionFrame.left + ", " + captionFrame.top + ", " + captionFrame.width() + ", " + captionFrame.height());
			}
			
			if (null != caption708View) {
				caption708View.setDisplayArea(captionFrame.left, captionFrame.top, captionFrame.width(), captionFrame.height());
				LogUtil.debug("LanlaZaPlaybackScreen", "set 708 renderer area:  " + 
					captionFrame.left + ", " + captionFrame.top + ", " + captionFrame.width() + ", " + captionFrame.height());
			}
			
			// Stored after the frames are set, so the next call compares against this size.
			surfaceWidth = videoSurface.getWidth();
			surfaceHeight = videoSurface.getHeight();
			
		} catch (Exception e) {
			logger.error("LanlaZaPlaybackScreencomputeAndSetPlayerFrame:  caught exception", e);
		}

	}

	@Override
	public void onProgramTime(final NexPlayer mp, final String strTag, final int timeMsec) {		
		logger.error("[LanlaZaPlaybackScreen] onProgramTime:  strTag '" + strTag + "', offset " + timeMsec);
		
	}
	
	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown)
			throws T {
		// The cast to T is unchecked and erased, so nothing is checked at run time, and a checked
		// throwable leaves methods that do not declare it. The RuntimeException return type only
		// lets callers write throw.
		throw (T) thrown;
	}

	/**
	 * Dialog button handler that dismisses the dialog and ends the screen; onCreate uses it for
	 * the unplayable-stream dialog.
	 */
	final class FinishOnClickListener implements DialogInterface.OnClickListener {
    	private final LanlaZaPlaybackScreen screen;

        public FinishOnClickListener(final LanlaZaPlaybackScreen screen) {
            this.screen = screen;
        }
        
        @Override
		public final void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            screen.finish();
        }
    }
	 
	/**
	 * Enqueues a ClosedCaptionEntry.  The entry is guaranteed to appear in the queue when the method returns, unless adding it fails,
	 * in which case the exception is caught and logged.
	 * 
	 * @param caption the caption entry to be enqueued.
	 */
	private void enqueueCaption(@NotNull ClosedCaptionEntry caption) {
		// put on this queue, created without a capacity bound, does not wait for space, so the
		// lock is held only briefly.
		synchronized (captionLock) {
			try {
				captionQueue.put(caption);
			} catch (Exception e) {
				logger.error("LanlaZaPlaybackScreen", e);
			}
		}
	}

    /**
     * Removes a caption from the caption queue.
     * 
     * @return the oldest caption in the queue, if it is non-empty.  null is returned if the queue is empty or the calling thread is interrupted; in the latter case,
     * the InterruptedException is caught and logged.
     */
    @Nullable
    public final ClosedCaptionEntry pollCaption() {
    	synchronized (captionLock) {
    		try {
				// The size check and the take happen under the same lock, and this is the only
				// method that removes from captionQueue, so take never blocks here.
				if (captionQueue.size() > 0) {
					return (ClosedCaptionEntry)captionQueue.take();
				} else {
					return null;
				}
			} catch (InterruptedException e) {
				logger.error("[LanlaZaPlaybackScreen] caught exception: ", e);
				return null;
			}
    	}
    }    

    @Override
    public void onHTTPResponse(final NexPlayer player, final String response) {
        logger.error("[LanlaZaPlaybackScreen] Http response --> "+response);
    }
    
    @Override
    public void onHTTPRequest(final NexPlayer player, final String request) {
        logger.error("[LanlaZaPlaybackScreen] Http request --> "+request);
    }	
    
    /**
     * Registered in onResume. Unplugging a headset while the player is in state 3 pauses playback,
     * and battery low pauses through onReady. Any phone state change also pauses through onReady,
     * and a ringing phone additionally posts RingingFinishRunnable to the UI thread.
     */
    public final class PlaybackEventReceiver extends BroadcastReceiver {
		public final LanlaZaPlaybackScreen screen = LanlaZaPlaybackScreen.this;

		@Override
		public final void onReceive(final Context context, final Intent intent) {

			String action = null;
			try {				
				action = intent.getAction();

				if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
					if (player != null && 3 == player.getState()) {
						Bundle extras = intent.getExtras();
						// A "state" extra of 0 is the unplug event; plugging in does nothing.
						if (extras.getInt("state") == 0) {

							logger.error("[LanlaZaPlaybackScreen] NexPlayerEventReceiver:  received UNPLUGGED state for " +
									extras.getString("name") + " while video is playing.  Pausing playback.");

							pausePlayback();    					
						}
					}
				}

				if (Intent.ACTION_BATTERY_LOW.equals(action)) {
					onReady();
				}
				
				if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action))  {
					LogUtil.debug("LanlaZaPlaybackScreen", "EXTRA_STATE is '" + intent.getStringExtra(TelephonyManager.EXTRA_STATE) + "'");

					if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
						logger.error("[LanlaZaPlaybackScreen] Phone is ringing.  Pause playback and return to the previous screen.");
						runOnUiThread(new RingingFinishRunnable(this));
					}
					onReady();
				}
			} catch (Exception e) {
				String reason;
				if (null != action) {
					reason = "NexPlayerEventReceiver:  caught exception processing action '" + action + "'";
				} else {
					reason = "NexPlayerEventReceiver:  caught exception";
				}
				logger.error("LanlaZaPlaybackScreen" + reason, e);
			}
		}
		
	}

	/**
	 * Ends a paused screen that is not resumed in time. The worker waits until the controller is
	 * ready, checking every 5000 ms, then sleeps 120000 ms. onPostExecute finishes the screen
	 * unless it was destroyed or the task was cancelled. cancelPauseTimeout calls cancel(true),
	 * and onCancelled interrupts the sleeping thread.
	 */
	final class PauseTimeoutTask extends LoggingAsyncTask {
		private LanlaZaPlaybackScreen screen = LanlaZaPlaybackScreen.this;
		private final int timeoutMillis = 120000;  // 2 minutes
		private final int pollIntervalMillis = 5000;
		/**
		 * Recorded only after the ready wait ends, so onCancelled can interrupt the long sleep.
		 */
		private Thread pauseThread;

		@Override
		public final Object doInBackgroundLocal(final Object[] io) {
			return waitForTimeout();
		}
    
		@Override
		protected final void onPostExecute(final Object io) {
			// An interrupted sleep also returns normally, but a cancelled task is skipped here
			// through isCancelled.
			if (!screen.destroyed && !isCancelled()) {
				screen.pauseTimeoutTask = null;
				screen.finish();
				screen.logger.error("[LanlaZaPlaybackScreen] TimeoutPauseTask:  finished screen");
			}
		}

		private Void waitForTimeout() {
			try {
				while (!screen.playbackController.isReady()) {
					Thread.sleep(pollIntervalMillis);
				}
				pauseThread = Thread.currentThread();
				Thread.sleep(timeoutMillis);
			} catch (InterruptedException e) {
				screen.logger.error("[LanlaZaPlaybackScreen] TimeoutPauseTask interrupted");
			}
			return null;
		}

		@Override
		protected final void onCancelled() {
			screen.logger.error("[LanlaZaPlaybackScreen] TimeoutPauseTask:  cancelled");
			screen.pauseTimeoutTask = null;
			if (pauseThread != null) {
				pauseThread.interrupt();
			}
		}
	}

    /** Stops the stream and closes the player, as the screen's own exit paths do. */
    public final void terminatePlayback() {
        LogUtil.verbose("LanlaZaPlaybackScreen", "terminatePlayback()");
        // Same reset-then-close order as onStop and Back, but the activity is not finished.
        playbackController.reset();
        closePlayback();
    }

    // Accessors for the tasks and listeners of this screen.
    public static Logger getLogger(LanlaZaPlaybackScreen screen) {
        // Every logger accessor here returns the same logger field, whichever name a caller uses.
        return screen.logger;
    }

    public static Logger getBufferLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getCaptionLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getConfigLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getDebugLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getDurationLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getFocusLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getHeadsetLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getMediaLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getOpenLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getPauseLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getPlaybackLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getPlayerLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getRenderLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getSeekLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getSizeLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getStateLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getStreamLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getTimeLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getTrackLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static Logger getVideoLogger(LanlaZaPlaybackScreen screen) {
        return screen.logger;
    }

    public static NetworkManager getNetworkManager(LanlaZaPlaybackScreen screen) {
        return screen.networkManager;
    }

    public static TextView getStatusText(LanlaZaPlaybackScreen screen) {
        return screen.statusText;
    }

    public static ImageView getLoadingImageView(LanlaZaPlaybackScreen screen) {
        return screen.loadingImage;
    }

    public static NexVideoRenderer getVideoSurface(LanlaZaPlaybackScreen screen) {
        return screen.videoSurface;
    }

    public static void setVideoWidth(LanlaZaPlaybackScreen screen, int width) {
        // The video dimensions feed computeAndSetPlayerFrame, which does nothing while either one
        // is 0.
        screen.videoWidth = width;
    }

    public static void setVideoHeight(LanlaZaPlaybackScreen screen, int height) {
        screen.videoHeight = height;
    }

    public static void setBuffering(LanlaZaPlaybackScreen screen, boolean buffering) {
        // These setters write the volatile flags that onBuffering, onBufferingBegin and onTime
        // read on player threads.
        screen.buffering = buffering;
    }

    public static void setLoadingVisible(LanlaZaPlaybackScreen screen, boolean visible) {
        screen.loadingVisible = visible;
    }

    public static void setPendingStart(LanlaZaPlaybackScreen screen) {
        // Only sets the flag; onResume clears it.
        screen.pendingStart = true;
    }

    public static void updatePlayerFrame(LanlaZaPlaybackScreen screen) {
        // These static wrappers let helper tasks call private methods of the screen; each runs on
        // the caller's thread.
        screen.computeAndSetPlayerFrame();
    }

    public static void refreshVideoSurface(LanlaZaPlaybackScreen screen) {
        screen.clearCanvas();
    }

    public static void handlePauseOf(LanlaZaPlaybackScreen screen) {
        screen.handlePause();
    }

    public static void hideLoadingViewsOf(LanlaZaPlaybackScreen screen) {
        screen.hideLoadingViews();
    }

    public static void clearCaptionsOf(LanlaZaPlaybackScreen screen) {
        screen.clearClosedCaptions();
    }

    public static void closePlaybackOf(LanlaZaPlaybackScreen screen) {
        screen.closePlayback();
    }
}
