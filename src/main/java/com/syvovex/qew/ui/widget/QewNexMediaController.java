/*
 * A RelativeLayout that inflates a media-controller layout and drives a NexPlayer with its
 * play/pause, rewind, forward, seek bar, time labels, network speed label and closed-caption
 * checkbox. initViews wires the views, the click and seek listeners and a static
 * ControllerHandler. setMediaPlayer must then supply the player, caption objects and download
 * details before any seek or control update, because those paths dereference the player and
 * fileSource. Delayed handler messages re-arm timers from pause, resume, scheduleHide and
 * addSeekOffset, and release clears them. In progressive mode, onBytes reports feed the speed
 * label and progress refresh. Static accessors let the listener and runnable classes read and
 * change private state.
 */
package com.syvovex.qew.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.lanlaza.nexplayerengine.NexCaptionRenderer;
import com.lanlaza.nexplayerengine.NexEIA708CaptionView;
import com.lanlaza.nexplayerengine.NexPlayer;

import javax.inject.Inject;

import unnamed.CheckboxUpdater;
import unnamed.ContentListTask;
import unnamed.ControllerHandler;
import unnamed.ByteCountListener;
import unnamed.FeaturesConfiguration;
import unnamed.ForwardClickListener2;
import unnamed.HideControllerRunnable;
import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.MediaItemInfo3;
import unnamed.MediaStatus;
import unnamed.NetworkManager;
import unnamed.NexClosedCaptionHelper;
import unnamed.NexDurationUpdater;
import unnamed.NexPlayClickListener;
import unnamed.NexProgressUpdater;
import unnamed.PlaybackControl;
import unnamed.PlayerControl;
import unnamed.PlayerControls;
import unnamed.PlayPauseClickListener;
import unnamed.PopupClickListener;
import unnamed.PreferencesManager;
import unnamed.QewSettings;
import unnamed.RewindClickListener;
import unnamed.SeekBarListener;
import unnamed.ShowControllerRunnable;
import unnamed.StatusCodes;
import unnamed.ViewStateListener;

public class QewNexMediaController extends RelativeLayout implements ViewStateListener, ByteCountListener {

	/**
	 * Static, so it is shared by every instance: each construction replaces it with a handler
	 * bound to the newest controller, and release sets it to null, after which every method that
	 * checks it for null schedules nothing.
	 */
	private static ControllerHandler handler = null;
	
    private ImageButton pauseButton;
    private ImageButton playButton;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    public CheckBox captionCheckBox;
    public RelativeLayout topBar;
    public RelativeLayout bottomBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private TextView networkSpeedView;

    /**
     * Also assigned in initViews from ContentListTask, so it is set even when injection does not
     * run.
     */
    @Inject private Logger logger;
    
    /** Duration of the media */
    public long duration;
    /** Position of player (in milliseconds) */
    public long position;
    /** Time period in milliseconds between updates on progressive download.  */
    private long progressInterval;
    /** Type of download speed format (MB/sec for megabytes per second) */
    private String megabytesPerSecFormat;
    /** Type of download speed format (KB/sec for kilobytes per second) */
    private String kilobytesPerSecFormat;
    /** Minimum player progress (in milliseconds) */
    private int minProgress = Integer.MAX_VALUE;
    /** Maximum player progress (in milliseconds) */
    private int maxProgress = Integer.MIN_VALUE;
    /** Text showing the download speed. */
    private String networkSpeedText;
    /** Flag indicating a seek is in progress. */
    public boolean seeking;
    /** Flag indicating pause state */
    public boolean paused;
    /** AudioManger handle */
    private AudioManager audioManager;
    /** Time the update progress method was last called (in ms as returned by SystemClock.uptimeMillis() */
    private long lastUpdateTime = -1;
    /**
     * Stays -1 until setLastPosition changes it; updateProgress3 compares it with lastUpdateTime.
     */
    private long lastPosition = -1;
    /** Last quantity reported in onQuantityPerInterval() */
    private long lastQuantity;
    /** Download downloader */
    private MediaItemInfo3 downloader;
    /** Temp file path */
    private String mediaPath;
    /** Whether the current media is to be played as progressive download or not. */
    private boolean progressive;
    /** To check whether the client is connected to the home network or not. */
    private NetworkManager homeNetworkChecker;
    /** PlaybackControl */
    private PlaybackControl engine;
    /** File source */
    private PlayerControl fileSource;
    /** Progressive watch */
    private PlayerControls progressiveWatcher;
    /** Seek time */
    private long seekTarget = -1;
    /** Nex Player */
    private NexPlayer player;
    /** Caption renderer */
    private NexCaptionRenderer captionRenderer;
    /** Caption view */
    private NexEIA708CaptionView captionView;
    /**
     * Cleared only by release and read through isActive.
     */
    private boolean active =true;
    /** Caption type setting */
    private int captionType = StatusCodes.STATUS_READY;
    
    /**
     * Empty until setClosedCaptionChannels runs; that method substitutes an empty array for null,
     * so this is never null.
     */
    private int[] captionChannels = {};
    
    /**
     * Flag indicating media was playing when the controller was shown
     */
    private boolean wasPlaying = false;

    /**
     * Whether user has touched controller.
     */
    public boolean touched = false;
    public boolean initialized = false;
    /** Set while the user has paused playback; a focus change leaves such a pause alone. */
    public boolean userPaused = false;
    /** Set when losing window focus paused playback, so regaining it resumes. */
    public boolean pausedOnFocusLoss = false;
    

    /**
     * Every constructor delegates the view setup to initViews, so each path gets the same wiring.
     */
    public QewNexMediaController(Context context) {
        super(context);
        initViews();
    }

    public QewNexMediaController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public QewNexMediaController(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    /**
     * Must run after construction, since fileSource and progressiveWatcher come from the engine
     * that initViews fetched. In progressive mode this controller registers as the watcher's
     * progress callback, which is what delivers onBytes, and the speed label becomes visible;
     * otherwise the label is removed from layout.
     */
    public void setMediaPlayer(NexPlayer player,NexCaptionRenderer captionRenderer,NexEIA708CaptionView captionView, AudioManager audioManager, int captionType, MediaItemInfo3 videoClip, String mediaPath, boolean isProgressive, NetworkManager homeNetworkChecker) {
    	this.player = player;
    	this.captionRenderer = captionRenderer;
    	this.captionView = captionView;
        this.captionType = captionType;
        this.downloader = videoClip;
        this.mediaPath = mediaPath;
        this.progressive = isProgressive;
        this.audioManager = audioManager;
        this.fileSource = engine.getStatus();
        this.homeNetworkChecker = homeNetworkChecker;

        if(progressive) {
            progressiveWatcher = engine.getPlaybackState();        	
            progressiveWatcher.setProgressCallback(this);
            networkSpeedView.setVisibility(View.VISIBLE);
        } else {
            networkSpeedView.setVisibility(View.GONE);
        }
    }

    /**
     * The stored type is applied by onShown and onHidden when captions are re-applied.
     */
    public void setCaptionType(int captionType) {
    	this.captionType = captionType;
    }
    
    @SuppressWarnings("all") @SuppressLint("DefaultLocale")
    public static String formatTime(long millis) {
        long hour = millis / (60 * 60 * 1000);
        long min =  (millis % (60 * 60 * 1000)) / (60 * 1000);
        long sec = ((millis % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
        String time = hour > 0 ? String.format("%01d:%02d:%02d", hour, min, sec) : String.format("%02d:%02d", min, sec);
        return time;
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this controller,
     * then looks them up. Controls start disabled with an empty seek bar until a player and
     * duration arrive. It also creates a new static handler, replacing any earlier instance's.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_media_controller, this, true);

        this.engine = ContentListTask.getInstance(PlaybackControl.class);

        topBar = (RelativeLayout) findViewById(R.id.topBar);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        pauseButton = (ImageButton) findViewById(R.id.pause);
        playButton = (ImageButton) findViewById(R.id.play);
        rewindButton = (ImageButton) findViewById(R.id.rew);
        forwardButton = (ImageButton) findViewById(R.id.ff);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        totalTimeView = (TextView) findViewById(R.id.time_duration);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        networkSpeedView = (TextView) findViewById(R.id.txtSpeed);

		logger = ContentListTask.getInstance(Logger.class);
        getResources();
        // The megabyte format takes a float with one decimal while the kilobyte format takes an
        // integer, so onBytes must pass an int for the latter.
        megabytesPerSecFormat = "Network\n%.1f MB/sec";
        getResources();
        kilobytesPerSecFormat = "Network\n%d KB/sec";
        // Same state as updatePlayPauseButtons(false) would set.
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        // Max 0 and disabled until updateControls sees a positive duration.
        seekBar.setMax(0);
        seekBar.setBackgroundColor(Color.TRANSPARENT);
        seekBar.setEnabled(false);
        pauseButton.setOnClickListener(new NexPlayClickListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        rewindButton.setOnClickListener(new RewindClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener2(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        handler = new ControllerHandler(this);
        captionCheckBox = (CheckBox) findViewById(R.id.closed_captions);
        // Stays disabled here; refreshCaptionButton posts the enabled state to the UI thread
        // afterwards.
        captionCheckBox.setEnabled(false);
        captionCheckBox.setOnClickListener(new PopupClickListener(this));
        FeaturesConfiguration.isFeatureSupported();
        captionCheckBox.setVisibility(View.VISIBLE);
        refreshCaptionButton();
        disableControls();
    }
    
    /**
     * @param channels  Closed caption channels for media presently playing.
     */
    public void setClosedCaptionChannels(int[] channels) {
        if (channels == null) {
            LogUtil.error(QewNexMediaController.class.getSimpleName(),"Invalid attempt to update captionChannels to NULL.  Substituting an empty collection");
            channels = new int[] {};
        }
        LogUtil.debug("==TRACE==","setClosedCaptionChannels:  [" + channels.length + "]");
        captionChannels = channels;
        FeaturesConfiguration.isFeatureSupported();
        captionCheckBox.setVisibility(View.VISIBLE);
        refreshCaptionButton();
    }

    /**
     * Any player state other than PLAY goes to resume, which only calls player.resume in the PAUSE
     * state, so other states only update the buttons and timer.
     */
    public final void togglePlayback() {
        if (player == null) {
            return;
        }
        if (NexPlayer.NEXPLAYER_STATE_PLAY == player.getState()) {
        	logger.error("[QewNexMediaController] press Pause streaming");
        	pause();
        } else {
        	logger.error("[QewNexMediaController] press Play streaming");
        	resume();
        }
    }    

    /**
     * When visible, re-arms message 4014010 for 3500 ms, removing any pending one first so only
     * one is queued. Passing true shows pauseButton and hides playButton. The player is paused
     * only when in PLAY state, so calling this while already paused only refreshes buttons and
     * timer.
     */
    public final void pause() {
        if (player == null) {
            return;
        }
        if (View.VISIBLE == getVisibility() && null != handler) {
            handler.removeMessages(4014010);
            handler.sendEmptyMessageDelayed(4014010, 3500);
        }
        updatePlayPauseButtons(true);
        if (NexPlayer.NEXPLAYER_STATE_PLAY==player.getState() ) {
        	player.pause();
        }
    }
    
    /**
     * Mirror of pause: passing false shows playButton, and the player resumes only from the PAUSE
     * state.
     */
    public final void resume() {
        if (player == null) {
            return;
        }
        if (View.VISIBLE == getVisibility() && handler != null) {
            handler.removeMessages(4014010);
            handler.sendEmptyMessageDelayed(4014010, 3500);
        }
        updatePlayPauseButtons(false);
        if (NexPlayer.NEXPLAYER_STATE_PAUSE == player.getState()) {
            player.resume();
        }
    }
   

    /**
     * true makes pauseButton visible and enabled and playButton invisible and disabled; false does
     * the reverse, so exactly one of the two is clickable at a time.
     */
    public final void updatePlayPauseButtons(boolean playButtonShowing) {
        if (playButtonShowing) {
            pauseButton.setVisibility(View.VISIBLE);
            pauseButton.setEnabled(true);
            playButton.setVisibility(View.INVISIBLE);
            playButton.setEnabled(false);
        } else {
            pauseButton.setVisibility(View.INVISIBLE);
            pauseButton.setEnabled(false);
            playButton.setVisibility(View.VISIBLE);
            playButton.setEnabled(true);
        }
        invalidate();
    }

    /**
     * Acts on whichever controller created the current static handler; it does nothing once
     * release has nulled it.
     */
    public static void resetHideTimer() {
        if (null != handler) {
            handler.removeMessages(4014010);
            handler.sendEmptyMessageDelayed(4014010, 3500);
        }
    }

    /**
     * Re-arms message 4014011 for 1000 ms, and while not paused also restarts the 4014010 timer
     * through scheduleHide.
     */
    public final void scheduleProgressUpdate() {
        if (null != handler) {
            handler.removeMessages(4014011);
            handler.sendEmptyMessageDelayed(4014011, 1000);
            if (!paused) {
                scheduleHide();
            }
        }
    }

    /**
     * Not paused: restarts the 3500 ms 4014010 timer and posts ShowControllerRunnable. Paused:
     * only cancels that timer and posts HideControllerRunnable. Posting runs the runnable later on
     * the UI thread.
     */
    public final void scheduleHide() {
        if (null != handler) {
            handler.removeMessages(4014010);
            if (!paused) {
                handler.sendEmptyMessageDelayed(4014010, 3500);
                post(new ShowControllerRunnable(this));
            } else {
                post(new HideControllerRunnable(this));
            }
        }
    }

    /**
     * Offsets accumulate into a pending seekTarget: the first call starts from position, later
     * calls add to it until resetSeekTarget sets it back to -1. Each call also pushes message
     * 4014011 back by 1000 ms. Example: duration 60,000, position 58,000, offset +10,000 gives
     * 68,000, which is clamped to 58,000 (duration minus 2000); with a duration of 2000 or less it
     * clamps to 0, and below 0 it becomes 0.
     */
    public final void addSeekOffset(int offset) {
        if (null != handler) {
            handler.removeMessages(4014011);
            handler.sendEmptyMessageDelayed(4014011, 1000);
        }
        if (seekTarget < 0) {
            seekTarget = position + offset;
        } else {
            seekTarget += offset;
        }
        if (0 > seekTarget) {
            seekTarget = 0;
        } else if (seekTarget > duration) {
            if (duration > 2000) {
                seekTarget = duration - 2000;
            } else {
                seekTarget = 0;
            }
        }
    }

    /**
     * After this, active reads false, the three timer message kinds are cancelled, and the static
     * handler is null, so all handler-based scheduling stops for every instance.
     */
    public final void release() {
        active = false;
        if (null != handler) {
            handler.removeMessages(4014010);
            handler.removeMessages(4014011);
            handler.removeMessages(4014016);
            handler = null;
        }
        if (null != progressiveWatcher) {
            progressiveWatcher.rewind();
        }
        
    }
            
    /**
     * Leaves the caption checkbox untouched; seekTo and initViews call this, and updateControls is
     * what re-enables seeking.
     */
    public final void disableControls() {
        seekBar.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        rewindButton.setEnabled(false);
        forwardButton.setEnabled(false);
    }
    
    /**
     * Needs a player set, since its state is read without a null check. A PAUSE state passes true,
     * showing pauseButton. The seek bar, rewind and forward are only ever enabled here, never
     * disabled.
     */
    public final void updateControls() {
        // Update play/pause state
        updatePlayPauseButtons(NexPlayer.NEXPLAYER_STATE_PAUSE == player.getState());

        // When progressive, setMediaPlayer has assigned progressiveWatcher. While it reports
        // playing, the seek controls keep their current enabled state.
        if (progressive == true && progressiveWatcher.isPlaying() == true) {
            return;
        }
        if (duration > 0) { // track seekable state if download is progressive or complete.
            seekBar.setEnabled(true);
            rewindButton.setEnabled(true);
            forwardButton.setEnabled(true);
        }
    }

	/**
	 * Stores the bounds that seekTo clamps to. It posts a NexProgressUpdater when lastUpdateTime
	 * differs from lastPosition, or when the position changed and no seek offset is pending
	 * (seekTarget below 0). In progressive mode it also re-arms message 4014016 after
	 * progressInterval, which is 0 until the first onBytes call sets it.
	 */
	public final void updateProgress3(long currentTime, int minP, int maxP) {
    	logger.error("[QewNexMediaController] updateProgress("+currentTime+","+minP+","+maxP+")");
    	
		// update slider parameters
		this.minProgress = minP;
		this.maxProgress = maxP;
    	logger.error("[QewNexMediaController] updateProgress("+currentTime+","+minP+","+maxP+")");
        if (lastUpdateTime != lastPosition || (currentTime != position && seekTarget < 0)) {
            if (progressive == true && null != handler) {
                handler.removeMessages(4014016);
                handler.sendEmptyMessageDelayed(4014016, progressInterval);
            }
            post(new NexProgressUpdater(this,currentTime));
        }
    }
    
    /**
     * Ignores zero, negative and unchanged values. It posts NexDurationUpdater with the new value
     * instead of assigning duration here, so duration keeps its old value until that runnable
     * runs.
     */
    public void setDuration(int milliSecDuration) {
    	if( (milliSecDuration != duration) && milliSecDuration > 0){
    		post(new NexDurationUpdater(this,milliSecDuration));
    	}
    }
    
    /**
     * Disables controls for the duration of the seek. For non-progressive media it releases
     * fileSource, and only forward seeks with a downloader are limited by adjustSeekTarget. The
     * result is then clamped: with bounds 0 and 120,000, a target of 130,000 becomes 120,000.
     * seeking is set before the int-cast target goes to the player.
     */
    public final void seekTo(long seek) {
		logger.error("[QewNexMediaController] Seeking from " + position + " to " + seek);
        disableControls();
        if (null != progressiveWatcher) {
            progressiveWatcher.prepare();
        }
        long target = seek;
        if (progressive == false) {
            fileSource.release();
            if (position < seek && null != downloader) {
                target = adjustSeekTarget(seek);
            }
        }
        
		if(target < minProgress){
			target = minProgress;
		}
		else if(target > maxProgress){
			target = maxProgress;
		}
                
		seeking = true;
		player.seek((int) target);
    }
    
    /**
     * Limits the seek target of a media item that is still downloading to the
     * part of the file that has already been downloaded.
     *
     * @param targetTime Seek time path through the video (in milliseconds )
     */
    public final long adjustSeekTarget(long targetTime) {
        if (downloader.getDownloadState() != MediaStatus.DOWNLOADING) {
            return targetTime;
        }

        if (homeNetworkChecker.isHomeNetworkConnected() == false) {
            logger.error("[QewNexMediaController] ProgressiveWatch:  Client not connected to home network.");
            float among = ((float) downloader.getDownloadPercent());
            QewSettings.getMinRetryCount();
            return (long) (duration * ((among - 5.0F) / 100.0F));
        }

        long tempFileSize = fileSource.getPosition();
        long fileSize = fileSource.getBufferedPosition();
    	logger.error("[QewNexMediaController] adjustSeekTarget:  tempfilesize =  " + tempFileSize );
    	logger.error("[QewNexMediaController] adjustSeekTarget:  fileActualsize =  " + fileSize );

        // Integer division truncates, so 399,999 of 1,000,000 gives 39.
        int percentDone = (int) ((100 * tempFileSize) / fileSize);
    	logger.error("[QewNexMediaController] downloaded percentage " + percentDone + "%");
        long targetPercentage = (100 * targetTime) / duration;
        logger.error("[QewNexMediaController] adjustSeekTarget:  target at " + targetPercentage + "%, downloaded " + percentDone + "%");
        if (targetPercentage > percentDone) {

            // When tempFileSize is at least fileSize, neither branch applies and targetTime is
            // returned unchanged.
            if (tempFileSize <= 0) {
                // If nothing is downloaded, start from beginning.
                targetTime = 0;
            } else if (tempFileSize < fileSize) {
                QewSettings.getMinRetryCount();
                // Backs off by 5% of fileSize. Example: fileSize 1,000,000 and tempFileSize
                // 400,000 give CacheSize 50,000 and size 350,000, so playPercentage is 35 and a
                // 600,000 duration yields 210,000.
                long CacheSize = (long) (5 * fileSize / 100);
            	logger.error("[QewNexMediaController] adjustSeekTarget:  CacheSize =  " + CacheSize );

                if (tempFileSize > CacheSize) {
                    long size = tempFileSize - CacheSize;
                	logger.error("[QewNexMediaController] adjustSeekTarget:  size =  " + size );
                    // The long division happens before conversion to float, so playPercentage is
                    // always a whole number.
                    float playPercentage = (100 * size) / fileSize;
                	logger.error("[QewNexMediaController] adjustSeekTarget:  playPercentage =  " + playPercentage );
                    targetTime = (long) (duration * playPercentage / 100);
                } else {
                    targetTime = 0;
                }
            }
        }
    	logger.error("[QewNexMediaController] adjustSeekTarget:  Duration =  " + duration );
    	logger.error("[QewNexMediaController] adjustSeekTarget:  target at " + targetTime);
        return targetTime;

    }

    /**
     * Update state of the Close Caption button on the display.
     */
    private void refreshCaptionButton() {
        boolean enabled;
        if (PreferencesManager.isVideoPlayerCcEnabled()) {
            enabled = true;
        } else {
            enabled = (engine.getVolume() > 0);
            PreferencesManager.resetVideoPlayerCc();
        }
        post(new CheckboxUpdater(this, enabled));
    }

    @Override
    public final void onShown() {
        LogUtil.debug("==TRACE==","QewNexMediaController.onDisplaySelection:  calling refreshCCButtonStatus()");
        refreshCaptionButton();
        NexClosedCaptionHelper.applyCaptions(getContext(), this.captionType, this.player, this.captionRenderer, this.captionView);
        
        if (progressive == false) {
            fileSource.stop();
        } else {
            if (null != progressiveWatcher) {
                progressiveWatcher.release();
            }
        }

        wasPlaying = NexPlayer.NEXPLAYER_STATE_PLAY == player.getState();
        if (wasPlaying) {
            pause();
        }
    }

    @Override
    public final void onHidden() {
        LogUtil.debug("==TRACE==","QewNexMediaController.onDismissSelection:  calling refreshCCButtonStatus()");
        refreshCaptionButton();
        NexClosedCaptionHelper.applyCaptions(getContext(), this.captionType, this.player, this.captionRenderer, this.captionView);
        if (progressive == false) {
            fileSource.stop();
        } else {
            if (null != progressiveWatcher) {
                progressiveWatcher.release();
            }
        }
        // Resume playback if it was playing when shown and the player is paused.
        if (wasPlaying && NexPlayer.NEXPLAYER_STATE_PAUSE == player.getState()) {
            togglePlayback();
        }
        
    }
    
    @Override
    public final void onBytes(long total, long duration) {

    	logger.error("[QewNexMediaController] onQuantityPerInterval("+total+","+duration+")");
        // Save interval time period as progressInterval for use in Duration update
        lastUpdateTime = SystemClock.uptimeMillis();
        if (duration < 1300) {
            progressInterval = 1300;
        }else{
            progressInterval = duration;
        }

        // Show the download speed (if progressive download)
        if (progressive == true) {
            // Example: total 2,500,000 over 1000 gives 2500, shown as "2.5" with the megabyte
            // format; 600,000 over 1000 gives 600 with the kilobyte format.
            float Kbps = (float) total / (float) duration;
            if (Kbps > 1000) {
                networkSpeedText = String.format(megabytesPerSecFormat, Kbps / 1000.0F);
            } else {
                networkSpeedText = String.format(kilobytesPerSecFormat, (int) Kbps);
            }
        	logger.error(QewNexMediaController.class.getSimpleName() + networkSpeedText);
        }

        // lastQuantity is stored only at the end, so the first callback, and the first one after
        // resetLastQuantity, always refreshes progress; so does any callback while position is
        // below 1.
        if (1 > this.position || 0 == lastQuantity) {
        	// No progress reported yet: refresh with the current position
            this.lastUpdateTime = SystemClock.uptimeMillis();
            this.updateProgress3(this.position, this.minProgress, this.maxProgress);        
        }
        
        
        lastQuantity = total;
    }

    /**
     * These static accessors and mutators give the listener and runnable classes, which hold this
     * controller, access to its private fields.
     */
    public static TextView getCurrentTimeView(QewNexMediaController controller) {
        return controller.currentTimeView;
    }

    public static CheckBox getCaptionCheckBox(QewNexMediaController controller) {
        return controller.captionCheckBox;
    }

    public static long getSeekTarget(QewNexMediaController controller) {
        return controller.seekTarget;
    }

    public static SeekBar getSeekBar(QewNexMediaController controller) {
        return controller.seekBar;
    }

    public static NexPlayer getPlayer(QewNexMediaController controller) {
        return controller.player;
    }

    public static boolean isProgressive(QewNexMediaController controller) {
        return controller.progressive;
    }

    public static TextView getTotalTimeView(QewNexMediaController controller) {
        return controller.totalTimeView;
    }

    public static long getPosition(QewNexMediaController controller) {
        return controller.position;
    }

    public static Logger getLogger(QewNexMediaController controller) {
        return controller.logger;
    }

    public static TextView getNetworkSpeedView(QewNexMediaController controller) {
        return controller.networkSpeedView;
    }

    public static String getNetworkSpeedText(QewNexMediaController controller) {
        return controller.networkSpeedText;
    }

    public static int getMinProgress(QewNexMediaController controller) {
        return controller.minProgress;
    }

    public static int getMaxProgress(QewNexMediaController controller) {
        return controller.maxProgress;
    }

    public static long getLastUpdateTime(QewNexMediaController controller) {
        return controller.lastUpdateTime;
    }

    public static String getKilobytesPerSecFormat(QewNexMediaController controller) {
        return controller.kilobytesPerSecFormat;
    }

    public static int[] getCaptionChannels(QewNexMediaController controller) {
        return controller.captionChannels;
    }

    public static void setPosition(QewNexMediaController controller, long value) {
        controller.position = value;
    }

    public static void setMediaDuration(QewNexMediaController controller, long value) {
        controller.duration = value;
    }

    public static void setNetworkSpeedText(QewNexMediaController controller, String text) {
        controller.networkSpeedText = text;
    }

    public static void setLastPosition(QewNexMediaController controller, long value) {
        controller.lastPosition = value;
    }

    public static void setLastUpdateTime(QewNexMediaController controller, long value) {
        controller.lastUpdateTime = value;
    }

    /**
     * -1 marks no pending seek offset: addSeekOffset then restarts from position, and
     * updateProgress3 again accepts position changes.
     */
    public static void resetSeekTarget(QewNexMediaController controller) {
        controller.seekTarget = -1;
    }

    /**
     * A zero lastQuantity makes the next onBytes call force a progress refresh.
     */
    public static void resetLastQuantity(QewNexMediaController controller) {
        controller.lastQuantity = 0;
    }

    public static void markTouched(QewNexMediaController controller) {
        controller.touched = true;
    }

    /**
     * Reads false once release has run.
     */
    public static boolean isActive(QewNexMediaController controller) {
        return controller.active;
    }
}
