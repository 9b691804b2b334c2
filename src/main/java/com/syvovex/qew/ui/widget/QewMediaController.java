/*
 * A RelativeLayout of playback controls that drives a MediaController.MediaPlayerControl passed to
 * setMediaPlayer: play, pause, forward and rewind buttons, a seek bar, time labels, a network
 * speed label and a checkbox. Timed work goes through one static ControllerHandler2 that all
 * instances share. User actions reschedule numbered messages: 4014010 after DEF_TIMEOUT, 4014011
 * and 4014012 after one second, and 4014016 after messageDelay. UI changes are posted as runnables
 * built with this controller. As a ByteCountListener it turns byte reports into a speed string and
 * can force a progress update. Position, duration, seek and buffer state sit in private fields
 * that the static accessors at the end read and write.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovex.qew.R;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.ByteCountListener;
import unnamed.ContentListTask;
import unnamed.ControllerClickListener;
import unnamed.ControllerHandler2;
import unnamed.ControllerTapListener;
import unnamed.DurationUpdater;
import unnamed.FeaturesConfiguration;
import unnamed.ForwardClickListener3;
import unnamed.Logger;
import unnamed.MediaErrorListener;
import unnamed.MediaHideRunnable;
import unnamed.MediaItemInfo3;
import unnamed.MediaProgressUpdater;
import unnamed.MediaSeekListener;
import unnamed.MediaShowRunnable;
import unnamed.MediaStatus;
import unnamed.MediaTrackClickListener;
import unnamed.PlaybackControl;
import unnamed.PlayerControl;
import unnamed.PlayerControls;
import unnamed.ProgressUpdater;
import unnamed.QewSettings;
import unnamed.RewindClickListener2;
import unnamed.ViewStateListener;

public class QewMediaController extends RelativeLayout implements ByteCountListener {

    /**
     * Delay in ms for the 4014010 message, rescheduled by each interaction while the controller is
     * visible.
     */
    public static final int DEF_TIMEOUT = 6000;

    /**
     * Share of the file size kept as a margin behind the downloaded edge when seekToPosition pulls
     * back a forward seek.
     */
    public static final int DEFAULT_CACHE_SIZE_PERCENT = 5;

    private ImageButton pauseButton;

    private ImageButton rewindButton;

    private ImageButton fastForwardButton;

    private ImageButton playButton;

    private TextView currentTimeView;

    public SeekBar seekBar;

    private TextView totalTimeView;

    public CheckBox checkBox;

    /**
     * Null until setMediaPlayer runs; pause and togglePlayPause return early while it is null, but
     * enableControls, updateProgress2 and seekToPosition call it directly.
     */
    public MediaController.MediaPlayerControl mediaPlayer;

    private PlaybackControl mediaService;

    private PlayerControl mediaCache;

    private String speedText;

    private TextView networkSpeedView;

    private String megabytesFormat;

    private String kilobytesFormat;

    private int videoHeight;

    private int duration;

    /**
     * Byte count from the previous onBytes call; 0 means none has arrived since a reset, which
     * forces a progress update.
     */
    private long lastBytes;

    /**
     * Starts true, is set again by seekToPosition when a streamer exists, and is cleared only
     * through clearSeekInProgress.
     */
    private boolean seekInProgress = true;

    public boolean isLoading = false;

    public boolean pausedByUser = false;

    public boolean isDragging;

    private boolean isStreaming;

    /**
     * Uptime in ms of the latest byte report; updateProgress2 compares it with lastSeekTime, and
     * both stay -1 until set.
     */
    private long lastUpdateTime = -1;

    private long lastSeekTime = -1;

    /**
     * Delay for the 4014016 message, taken from the last byte-report interval and never below 1300
     * ms.
     */
    private long messageDelay;

    private int currentPosition;

    private int seekStartPosition;

    /**
     * Pending seek position in ms built by adjustSeekOffset; -1 means no seek is pending.
     */
    private int seekOffset = -1;

    /**
     * MIN_VALUE and MAX_VALUE below mark buffer values that updateProgress2 has not yet reported.
     */
    private int bufferedProgress = Integer.MIN_VALUE;

    private int bufferedLimit = Integer.MAX_VALUE;

    public boolean seekable = true;

    public boolean autoPlay = false;

    private MediaProgressUpdater updateRunnable = null;

    public MediaItemInfo3 mediaSource = null;

    /**
     * Static, so every controller shares the handler that the first call to
     * setMediaControllerHandler created, bound to that first instance.
     */
    public static ControllerHandler2 handler = null;

    private int[] timeIndexes = new int[100];

    private ViewStateListener dataSource = null;

    private int currentIndex = -1;

    private MediaErrorListener playerListener;

    private int initialTimeIndex;

    private int offset = 0;

    private QewMediaController self = this;

    @Inject
    private Logger logger;

    public boolean isPausedForActivity = false;

    private PlayerControls streamer;

    private Context context;

    public QewMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public QewMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QewMediaController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * mediaCache is refreshed from mediaService on each call. Only a streaming source gets a
     * streamer with this controller registered as its callback, and only then is the speed label
     * shown.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player, MediaItemInfo3 source, boolean isStreaming) {
        isLoading = false;
        mediaPlayer = player;
        this.mediaSource = source;
        this.isStreaming = isStreaming;
        mediaCache = mediaService.getStatus();
        if (this.isStreaming) {
            this.streamer = mediaService.getPlaybackState();
            streamer.setProgressCallback(this);
            networkSpeedView.setVisibility(View.VISIBLE);
        } else {
            networkSpeedView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves isStreaming, mediaCache and streamer as they were, so seekToPosition uses whatever
     * the other overload set earlier.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player, MediaItemInfo3 source, ViewStateListener datasource,
            MediaErrorListener playerListener) {
        isLoading = false;
        mediaPlayer = player;
        this.mediaSource = source;
        this.dataSource = datasource;
        this.playerListener = playerListener;
    }

    public void setInitialTimeIndex(int initialTimeIndex) {
        this.initialTimeIndex = initialTimeIndex;
    }

    /**
     * Splits milliseconds by whole units: 3725000 gives 1 h, 2 min, 5 s, shown as "1:02:05", and
     * 65000 gives "01:05" because the hour field is dropped at zero.
     */
    public static String formatTime(int durationInMs) {
        int hours = durationInMs / 3600000;
        durationInMs %= 3600000;
        int minutes = durationInMs / 60000;
        durationInMs %= 60000;
        int seconds = durationInMs / 1000;

        if (hours > 0) {
            return String.format("%01d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }

    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.streaming_player_controller, this, true);
        // mediaService must be fetched before updateCheckBox reads its volume further down.
        mediaService = ContentListTask.getInstance(PlaybackControl.class);

        playButton = (ImageButton) findViewById(R.id.play);
        pauseButton = (ImageButton) findViewById(R.id.pause);
        fastForwardButton = (ImageButton) findViewById(R.id.forward);
        rewindButton = (ImageButton) findViewById(R.id.rewind);

        currentTimeView = (TextView) findViewById(R.id.currentTime);
        networkSpeedView = (TextView) findViewById(R.id.networkSpeedView);

        currentTimeView.setText(formatTime(0));
        currentTimeView.invalidate();

        // The logger is looked up here, so the logging methods have it however the view was built.
        logger = ContentListTask.getInstance(Logger.class);
        megabytesFormat = "Network\n%.1f MB/sec";
        kilobytesFormat = "Network\n%d KB/sec";
        totalTimeView = (TextView) findViewById(R.id.totalTime);
        totalTimeView.setText(formatTime(0));
        totalTimeView.invalidate();
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Controls start with pause showing, an empty seek bar, and everything disabled until
        // enableControls runs.
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        seekBar.setMax(0);
        seekBar.setBackgroundColor(Color.TRANSPARENT);
        seekBar.setEnabled(false);
        playButton.setOnClickListener(new ControllerTapListener(this));
        pauseButton.setOnClickListener(new ControllerClickListener(this));
        fastForwardButton.setOnClickListener(new RewindClickListener2(this));
        rewindButton.setOnClickListener(new ForwardClickListener3(this));
        seekBar.setOnSeekBarChangeListener(new MediaSeekListener(this));
        // The handler must exist before updateRunnable is posted to it on the next lines.
        setMediaControllerHandler();
        updateRunnable = new MediaProgressUpdater(this);
        handler.post(updateRunnable);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        FeaturesConfiguration.isFeatureSupported();
        updateCheckBox();
        checkBox.setOnClickListener(new MediaTrackClickListener(this));
        // The pause button is not touched here, so it stays enabled while the other controls are
        // off.
        disableControls();
    }

    private boolean seekPending;

    public final void pause() {
        if (mediaPlayer == null) {
            return;
        }
        // 4014010 is rescheduled only while the controller is visible; the buttons then switch to
        // play before the player pauses.
        if (getVisibility() == View.VISIBLE) {
            if (handler != null) {
                handler.removeMessages(4014010);
                handler.sendEmptyMessageDelayed(4014010, DEF_TIMEOUT);
            }

        }
        updatePlayPauseButtons(true);
        mediaPlayer.pause();

    }

    public final void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            if (handler != null) {
                handler.removeMessages(4014010);
                handler.sendEmptyMessageDelayed(4014010, DEF_TIMEOUT);
            }

        }
        // Buttons follow the state before the toggle: if playing, play is shown and the player
        // pauses; otherwise pause is shown and playback starts.
        boolean isPlaying = mediaPlayer.isPlaying();
        updatePlayPauseButtons(isPlaying);

        if (isPlaying) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
            // With autoPlay on, a manual start sets pausedByUser to true.
            if (autoPlay && mediaPlayer != null) {
                pausedByUser = true;
            }
        }

    }

    /**
     * true shows and enables the play button and hides and disables pause; false does the reverse,
     * then the layout is redrawn.
     */
    private void updatePlayPauseButtons(boolean isPlaying) {
        if (isPlaying) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setEnabled(true);
            pauseButton.setVisibility(View.INVISIBLE);
            pauseButton.setEnabled(false);
        } else {
            playButton.setVisibility(View.INVISIBLE);
            playButton.setEnabled(false);
            pauseButton.setVisibility(View.VISIBLE);
            pauseButton.setEnabled(true);
        }
        invalidate();
    }

    public static void resetHideTimeout() {
        if (handler != null) {
            handler.removeMessages(4014010);
            handler.sendEmptyMessageDelayed(4014010, DEF_TIMEOUT);
        }
    }

    /**
     * Does nothing without a handler. When the seek bar is not being dragged it pushes 4014010
     * back by DEF_TIMEOUT and posts MediaShowRunnable; during a drag it cancels 4014010 and posts
     * MediaHideRunnable.
     */
    public final void showAfterTouch() {
        if (handler != null) {
            handler.removeMessages(4014010);
            if (!isDragging) {
                handler.sendEmptyMessageDelayed(4014010, DEF_TIMEOUT);
                post(new MediaShowRunnable(this));
            } else {
                post(new MediaHideRunnable(this));
            }
        }
    }

    /**
     * Each call pushes 4014011 back to one second after the latest adjustment. The offset then
     * builds on a pending target rather than the position: at 30000 ms, +10000 gives 40000, and a
     * further +10000 gives 50000.
     */
    public final void adjustSeekOffset(final int offset) {
        if (handler != null) {
            handler.removeMessages(4014011);
            handler.sendEmptyMessageDelayed(4014011, 1000);
        }
        if (seekOffset < 0) {
            seekOffset = currentPosition + offset;
        } else {
            seekOffset += offset;
        }
        // Clamps into range: a negative target becomes 0, and past the end it becomes duration
        // less 2000 (45000 gives 43000), or 0 when the duration is 2000 ms or less.
        if (seekOffset < 0) {
            seekOffset = 0;
        } else if (seekOffset > duration) {
            if (duration > 2000) {
                seekOffset = duration - 2000;
            } else {
                seekOffset = 0;
            }

        }
    }

    public final void disableControls() {
        seekBar.setEnabled(false);
        playButton.setEnabled(false);
        fastForwardButton.setEnabled(false);
        rewindButton.setEnabled(false);
        checkBox.setEnabled(false);
    }

    /**
     * Needs mediaPlayer set. Passing !isPlaying shows pause while playing and play while stopped;
     * the play button is enabled either way.
     */
    public final void enableControls() {
        logger.error("[QewMediaController] entering enabling controls");
        boolean isPlaying = mediaPlayer.isPlaying();
        updatePlayPauseButtons(!isPlaying);
        playButton.setEnabled(true);
        fastForwardButton.setEnabled(true);
        rewindButton.setEnabled(true);
        checkBox.setEnabled(true);
        // The seek bar is enabled only once a positive duration is known.
        if (duration > 0) {
            logger.error("[QewMediaController] in the if of enabling controls");
            seekBar.setEnabled(true);
            fastForwardButton.setEnabled(true);
            rewindButton.setEnabled(true);
        }
    }

    /**
     * Needs mediaPlayer set, since the log line reads its position. The buffer values are stored
     * before the early return, so they update even when no redraw is posted.
     */
    public final void updateProgress2(int progress, int bufferedProgress, int bufferedLimit) {
        logger.error("[QewMediaController] updateProgress(" + progress + "," + bufferedProgress + "," + bufferedLimit
                + "," + formatTime(mediaPlayer.getCurrentPosition()) + ")");

        this.bufferedProgress = bufferedProgress;
        this.bufferedLimit = bufferedLimit;
        // Skips the redraw when no byte report has come since the last seek time, and either the
        // position is unchanged or a seek offset is pending.
        if (lastUpdateTime == lastSeekTime && (progress == currentPosition || seekOffset >= 0)) {
            return;
        }

        // For streams, 4014016 is pushed back by messageDelay on each update that gets past the
        // check above.
        if (isStreaming && handler != null) {
            handler.removeMessages(4014016);
            handler.sendEmptyMessageDelayed(4014016, messageDelay);
        }

        post(new ProgressUpdater(this, progress));
    }

    /**
     * Ignores repeated and non-positive durations; the change itself is posted to the UI thread as
     * a DurationUpdater.
     */
    public void setDuration(int duration) {

        if (duration == this.duration || duration <= 0) {
            return;
        }
        post(new DurationUpdater(this, duration));

    }

    /**
     * With a streamer, prepares it and records where the seek started. For local files it releases
     * mediaCache and may pull a forward seek back while the file is still downloading.
     */
    public final void seekToPosition(long target) {
        logger.error("[QewMediaController] Seeking from " + currentPosition + " to " + target);
        if (streamer != null) {
            streamer.prepare();
        }
        if (streamer != null) {
            seekInProgress = true;
            seekStartPosition = currentPosition;
        }
        if (!isStreaming) {
            mediaCache.release();

            if (target > currentPosition && mediaSource != null
                    && mediaSource.getDownloadState() == MediaStatus.DOWNLOADING) {

                long downloadedPercentage;
                long tempFileSize = mediaCache.getPosition();
                long fileActualSize = mediaCache.getBufferedPosition();
                logger.error("[QewMediaController] adjustSeekTarget:  tempfilesize =  " + tempFileSize);
                logger.error("[QewMediaController] adjustSeekTarget:  fileActualsize =  " + fileActualSize);
                // Percent of the file on disk: 40 MB of 100 MB gives 40.
                downloadedPercentage = (int) (100 * tempFileSize / fileActualSize);
                logger.error("[QewMediaController] downloaded percentage " + downloadedPercentage + "%");

                long seekTargetPercentage = 100 * target / duration;
                logger.error("[QewMediaController] adjustSeekTarget:  target at " + seekTargetPercentage
                        + "%, downloaded " + downloadedPercentage + "%");

                // Example with duration 600000 ms and target 300000 ms (50%, past 40%): the cache
                // margin is 5 MB, so size is 35 MB and playPercentage is 35 (integer division
                // before the float). The new target is 210000 ms. If no more than the margin is
                // downloaded, the target falls back to 0.
                if (seekTargetPercentage > downloadedPercentage) {
                    if (tempFileSize <= 0)
                        target = 0;
                    else if (tempFileSize < fileActualSize) {
                        QewSettings.getMinRetryCount();

                        long cacheSize = (DEFAULT_CACHE_SIZE_PERCENT * fileActualSize) / 100;
                        logger.error("[QewMediaController] adjustSeekTarget:  CacheSize =  " + cacheSize);
                        if (tempFileSize <= cacheSize) {
                            target = 0;
                        } else {
                            long size = tempFileSize - cacheSize;

                            logger.error("[QewMediaController] adjustSeekTarget:  size =  " + size);
                            float playPercentage = (100 * size / fileActualSize);
                            logger.error("[QewMediaController] adjustSeekTarget:  playPercentage =  " + playPercentage);
                            target = (long) ((duration * playPercentage) / 100);
                        }
                    }
                }
                logger.error("[QewMediaController] adjustSeekTarget:  Duration =  " + duration);
                logger.error("[QewMediaController] adjustSeekTarget:  target at " + target);
            }
        }

        // seekPending is set just before the seek is handed to the player.
        seekPending = true;

        mediaPlayer.seekTo((int) target);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is consumed after calling showAfterTouch, so later events of that gesture
        // come to this view; other events go to RelativeLayout.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            showAfterTouch();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public final void fillTimeIndexes(ArrayList timeIndexesList) {
        int index = 0;
        int duration = 1;
        for (Object object : timeIndexesList) {

            timeIndexes[index++] = duration;
            if (index > 1) {
                break;
            }
            duration += 2;
        }

        timeIndexes[index] = 0;
    }

    public void setPlaybackIsPausedForActivity(boolean paused) {
        isPausedForActivity = paused;
    }

    /**
     * Uses handler without a null check, so a controller must have created it first; the call
     * pushes 4014012 to one second after the latest request.
     */
    public static void scheduleSeekUpdate() {
        handler.removeMessages(4014012);
        handler.sendEmptyMessageDelayed(4014012, 1000);
    }

    private void updateCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
        // Checked exactly when mediaService reports a volume above zero.
        checkBox.setChecked(mediaService.getVolume() > 0 ? true : false);
        checkBox.setClickable(true);
    }

    @Override
    public final void onBytes(long bytes, long delta) {
        logger.error("[QewMediaController] onQuantityPerInterval(" + bytes + "," + delta + ")");
        // Each report stamps lastUpdateTime and takes its interval as messageDelay, raised to at
        // least 1300 ms.
        lastUpdateTime = SystemClock.uptimeMillis();
        float speed = 0;
        messageDelay = delta < 1300 ? 1300 : delta;
        if (isStreaming) {
            // Bytes per ms, close to KB/s: 400000 bytes in 1000 ms gives "400 KB/sec"; 2500000
            // gives 2500, shown as "2.5 MB/sec".
            speed = (float) bytes / delta;
            int speedMb = 0;
            if (speed > 1000) {
                speed = speed / 1000;
                speedText = String.format(megabytesFormat, speed);
            } else {
                speedMb = (int) speed;
                speedText = String.format(kilobytesFormat, speedMb);
            }
            logger.error(QewMediaController.class.getSimpleName() + speedText);

        }

        // Forces a progress update when the position is still unknown (zero or less) or this is
        // the first report since lastBytes was reset.
        if (currentPosition <= 0 || 0 == lastBytes) {
            lastUpdateTime = SystemClock.uptimeMillis();
            updateProgress2(currentPosition, bufferedProgress, bufferedLimit);
        }

        lastBytes = bytes;

    }

    /**
     * Creates the shared handler only when none exists, so later instances reuse the first one.
     */
    public void setMediaControllerHandler() {
        if (null == handler) {
            handler = new ControllerHandler2(this);
        }
    }

    // Refreshes the cached controller height from the view when available.
    private int getControllerHeight() {
        if (self != null) {
            videoHeight = self.getHeight();
        }
        return videoHeight;
    }

    private int getControllerWidth() {
        return self.getWidth();
    }

    /**
     * The static methods from here on each read or write one field of the given controller
     * directly, with no view updates or checks.
     */
    public static TextView getCurrentTimeView(QewMediaController controller) {
        return controller.currentTimeView;
    }

    public static int getSeekOffset(QewMediaController controller) {
        return controller.seekOffset;
    }

    public static boolean isStreaming(QewMediaController controller) {
        return controller.isStreaming;
    }

    public static SeekBar getSeekBar(QewMediaController controller) {
        return controller.seekBar;
    }

    public static int getCurrentPosition(QewMediaController controller) {
        return controller.currentPosition;
    }

    public static TextView getTotalTimeView(QewMediaController controller) {
        return controller.totalTimeView;
    }

    public static MediaController.MediaPlayerControl getMediaPlayer(QewMediaController controller) {
        return controller.mediaPlayer;
    }

    public static int getBufferedProgress(QewMediaController controller) {
        return controller.bufferedProgress;
    }

    public static int getBufferedLimit(QewMediaController controller) {
        return controller.bufferedLimit;
    }

    public static void setLastUpdateTime(QewMediaController controller, long value) {
        controller.lastUpdateTime = value;
    }

    public static void setDurationField(QewMediaController controller, int value) {
        controller.duration = value;
    }

    public static void setCurrentPosition(QewMediaController controller, int value) {
        controller.currentPosition = value;
    }

    /**
     * Restores the -1 sentinel that adjustSeekOffset and updateProgress2 read as no pending seek.
     */
    public static void resetSeekOffset(QewMediaController controller) {
        controller.seekOffset = -1;
    }

    /**
     * Zero makes the next onBytes call force a progress update.
     */
    public static void resetLastBytes(QewMediaController controller) {
        controller.lastBytes = 0;
    }

    public static boolean isSeekable(QewMediaController controller) {
        return controller.seekable;
    }

    public static boolean isSeekInProgress(QewMediaController controller) {
        return controller.seekInProgress;
    }

    /**
     * Returns this controller view's own height, also caching it in videoHeight; it does not
     * measure the video.
     */
    public static int getVideoHeight(QewMediaController controller) {
        return controller.getControllerHeight();
    }

    public static int getVideoWidth(QewMediaController controller) {
        return controller.getControllerWidth();
    }

    public static void setSpeedText(QewMediaController controller, String text) {
        controller.speedText = text;
    }

    public static void setLastSeekTime(QewMediaController controller, long value) {
        controller.lastSeekTime = value;
    }

    public static PlayerControls getStreamer(QewMediaController controller) {
        return controller.streamer;
    }

    public static String getSpeedText(QewMediaController controller) {
        return controller.speedText;
    }

    public static int getSeekStartPosition(QewMediaController controller) {
        return controller.seekStartPosition;
    }

    public static TextView getNetworkSpeedView(QewMediaController controller) {
        return controller.networkSpeedView;
    }

    public static PlaybackControl getMediaService(QewMediaController controller) {
        return controller.mediaService;
    }

    public static PlayerControl getMediaCache(QewMediaController controller) {
        return controller.mediaCache;
    }

    public static Logger getLogger(QewMediaController controller) {
        return controller.logger;
    }

    public static long getLastUpdateTime(QewMediaController controller) {
        return controller.lastUpdateTime;
    }

    public static String getKilobytesFormat(QewMediaController controller) {
        return controller.kilobytesFormat;
    }

    public static ViewStateListener getDataSource(QewMediaController controller) {
        return controller.dataSource;
    }

    public static CheckBox getCheckBox(QewMediaController controller) {
        return controller.checkBox;
    }

    public static void clearSeekInProgress(QewMediaController controller) {
        controller.seekInProgress = false;
    }
}
