/*
 * Plays one media item, picked by the "mediaID" extra, in a full-screen video view with a media
 * controller and closed captions. onCreate looks the item up first in the content repository and
 * then in the downloaded files, and calls initViews to wire the video view, controller and decode
 * session; initViews sets controlsReady only when a readable video file exists. startPlayback runs
 * from onResume and restartPlayback: it checks parental controls, opens the decode session, points
 * the view at a plain file or at a local server URL, restores the saved position and starts.
 * Resume positions are kept in a map keyed by media id and written through PreferencesManager on
 * pause, stop and exit. A CaptionTask pulls captions from ClosedCaptionManager and places them on
 * fifteen row views, while broadcast receivers pause or stop playback on headset unplug, low
 * battery, phone state and screen off.
 */
package com.syvovex.qew.ui.playback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaption;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;
import com.syvovex.qew.ui.MediaObjectActivity;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;
import com.syvovex.qew.ui.widget.QewMediaController;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import unnamed.ContentItem;
import unnamed.CustomDialog;
import unnamed.DownloadController;
import unnamed.MediaStatus;
import unnamed.FeaturesConfiguration;
import unnamed.FinishCallback2;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.MediaErrorListener;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaFileInfo;
import unnamed.MediaRepository;
import unnamed.MediaTask;
import unnamed.NetworkManager;
import unnamed.PlayerDatabase;
import unnamed.PlaybackCompletionListener2;
import unnamed.PlaybackControl;
import unnamed.PlayerControl;
import unnamed.PlaybackControllerImpl;
import unnamed.PlaybackHandler2;
import unnamed.PlaybackHandler3;
import unnamed.PlaybackImportHandler;
import unnamed.PlaybackPreparedListener;
import unnamed.PlaybackTouchListener;
import unnamed.PlaybackUpdateTask;
import unnamed.QewEngineManager;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.ReleaseChannel;
import unnamed.RingingFinishRunnable3;
import unnamed.ScreenOffReceiver2;
import unnamed.SeekWaitTask;
import unnamed.StorageManager2;
import unnamed.PreferencesManager;
import unnamed.ViewStateListener;

public class PlaybackScreen extends MediaObjectActivity implements QewActivity.BroadcastData, ViewStateListener {
  public static boolean trickplayActive;
  public QewMediaController mediaController;
  public PlaybackVideoView videoView;
  /**
   * A position in milliseconds that, when positive, savePosition stores in place of the seek bar
   * progress; savePosition resets it to 0 after each use.
   */
  public int pendingPosition = 0;
  public int trickplayStep = 0;
  /**
   * Set when decoding starts on an item that is still downloading, or when buildVideoPath has to
   * create the file for such an item.
   */
  public boolean streamingDownloaded = false;
  public Media media;
  /**
   * Created at the end of onCreate, so it stays null if onCreate returned early. Back, onStop and
   * restartPlayback all send it message 0 with zero arguments.
   */
  public PlaybackHandler2 uiHandler = null;
  @Inject
  private NetworkManager networkManager;
  @Inject
  private StorageManager2 storageManager;
  @Inject
  private ContentItem activation;
  @Inject
  private Logger logger;
  @Inject
  private DownloadController downloadController;
  @Inject
  private MediaRepository allContentManager;
  @Inject
  private MediaLibrary downloadFileManager;
  /**
   * True while the unlock screen started with request code 4 is up. onPause and onStop skip their
   * work and startPlayback returns at once until onActivityResult clears it; it is also kept
   * across instance-state saves.
   */
  private boolean launchUnlocked = false;
  /**
   * Taken from qewEngine.getStatus() in initViews, with the video view registered as its listener;
   * it is paused, seeked to 0 and detached during teardown.
   */
  private PlayerControl decodeSession;
  private PlayerEventReceiver playerEventReceiver;
  private ScreenOffReceiver2 screenOffReceiver;
  /**
   * Result of decodeSession.getDuration(videoPath); a negative value is treated as a decode start
   * failure and clears controlsReady.
   */
  private long decodeHandle = -1L;
  private String videoPath;
  /**
   * True only after initViews found a readable video file and the caption manager stopped in time.
   * startPlayback does nothing without it, and onCreate shows the playback error dialog when it is
   * false.
   */
  private boolean controlsReady = false;
  /**
   * Keeps startPlayback from running twice while the activity is visible; onStop clears it so the
   * next onResume can start again.
   */
  private boolean playbackStarted = false;
  /**
   * Maps media id to a position in milliseconds stored as a decimal string. The whole map is
   * written back to PreferencesManager on every change.
   */
  private HashMap<String, String> resumePositions;
  private boolean useLargeLayout;
  /**
   * Set by a successful unlock result so the next startPlayback skips the parental check; onResume
   * clears it again right after calling startPlayback.
   */
  private boolean unlockPassed = false;
  /**
   * Makes terminatePlayback run only once; onResume and initViews clear it so a later teardown
   * works again.
   */
  private boolean terminated = false;
  /**
   * When true, startPlayback starts the video and records the item as watched; otherwise the view
   * is only prepared.
   */
  private boolean autoPlay = false;
  private FrameLayout videoFrame;
  private RelativeLayout controlsLayout = null;
  private TextView loadingText = null;
  private ProgressBar loadingBar;
  private ImageView loadingImage = null;
  private ImageView spinnerImage = null;
  private ProgressBar spinnerBar = null;
  private CaptionTask captionTask = null;
  /**
   * One TextView per caption row, filled by initViews with exactly 15 entries; caption rows are
   * clamped to index 14.
   */
  private TextView[] captionViews;
  private SeekWaitTask trickplayTask = null;

  /**
   * Start position in milliseconds. It comes from instance state, is overwritten in startPlayback
   * by the stored map value, and updated by savePosition and onSaveInstanceState.
   */
  private int resumePosition = 0;
  private boolean firstFocus = true;
  private boolean controlsVisible = true;
  private TextView infoView;
  private TextView statusView;
  /**
   * Import notifications are routed to this screen through importMessage, which onCreate registers
   * with downloadFileManager and onDestroy removes.
   */
  private final ImportNotificationHandler importHandler = new ImportNotificationHandler(this, new PlaybackImportHandler(
    this));
  private final MediaTask importMessage = new MediaTask(importHandler, null, new Handler());
  private MediaErrorListener errorListener;
  private boolean unusedFlag = false;

  /**
   * Returns false in every case, whatever the trickplay state is.
   */
  public static boolean isTrickplayEnabled() {
    return false;
  }

  public static boolean isControlsVisible(PlaybackScreen screen) {
    return screen.controlsVisible;
  }

  public static void showLoading(PlaybackScreen screen) {
    screen.showLoadingViews();
  }

  /**
   * Returns the constant false so callers can use it as an expression while hiding the controls.
   */
  public static boolean clearControlsVisible(PlaybackScreen screen) {
    screen.controlsVisible = false;
    return false;
  }

  public static PlaybackControl getQewEngine(PlaybackScreen screen) {
    return screen.qewEngine;
  }

  public static DownloadController getDownloadController(PlaybackScreen screen) {
    return screen.downloadController;
  }

  /**
   * The loadingImage check guards the five overlay views, which initViews finds only when the
   * media has files. The overlay and bar are then hidden in every case.
   */
  public static void disableLoadingOnTrickplay(PlaybackScreen screen) {
    if (screen.loadingImage != null) {
      screen.loadingImage.setVisibility(View.INVISIBLE);
      screen.spinnerImage.setVisibility(View.INVISIBLE);
      screen.spinnerBar.setVisibility(View.INVISIBLE);
      screen.controlsLayout.setVisibility(View.INVISIBLE);
      screen.loadingText.setVisibility(View.INVISIBLE);
    }
    LogUtil.verbose("PlaybackScreen", "Call to disableLoadingonTrickplay()");
    screen.controlsLayout.setVisibility(View.INVISIBLE);
    screen.loadingBar.setVisibility(View.GONE);
  }

  public static Media getMedia(PlaybackScreen screen) {
    return screen.media;
  }

  static void captionCheckpoint() {
  }

  public static TextView getInfoView(PlaybackScreen screen) {
    return screen.infoView;
  }

  public static SeekWaitTask setTrickplayTask(PlaybackScreen screen, SeekWaitTask task) {
    screen.trickplayTask = task;
    return task;
  }

  public static Logger getLogger(PlaybackScreen screen) {
    return screen.logger;
  }

  /**
   * Clears every caption row first. A running task whose last processed caption time is within
   * 20000 ms of the video keeps running: for example lastTimeStamp 61000 and position 75000 differ
   * by 14000, so it is kept, but at 90000 the gap is 29000 and the task is cancelled and replaced.
   */
  public static void restartCaptionTask(PlaybackScreen screen) {
    screen.clearCaptions();
    if (screen.captionTask != null) {
      // A running task close to the current position is kept
      if (screen.captionTask.getStatus() == AsyncTask.Status.RUNNING
          && Math.abs(screen.captionTask.lastTimeStamp - screen.videoView.getCurrentPosition()) <= 20000L) {
        return;
      }
      screen.captionTask.cancel(true);
    }
    // CaptionTask is an inner class, so it is created through this screen instance and reads its
    // views and media.
    screen.captionTask = screen.new CaptionTask(screen.videoView);
    screen.captionTask.executeTask();
  }

  public static void closePlaybackOf(PlaybackScreen screen) {
    screen.closePlayback();
  }

  public static SeekWaitTask getTrickplayTask(PlaybackScreen screen) {
    return screen.trickplayTask;
  }

  public static TextView getStatusView(PlaybackScreen screen) {
    return screen.statusView;
  }

  public static int getResumePosition(PlaybackScreen screen) {
    return screen.resumePosition;
  }

  public static void enableLoadingOnTrickplay(PlaybackScreen screen) {
    LogUtil.verbose("PlaybackScreen", "Call to enableLoadingonTrickplay()");
    screen.controlsLayout.setVisibility(View.INVISIBLE);
    screen.loadingBar.setVisibility(View.VISIBLE);
  }

  public static boolean disableAutoPlay(PlaybackScreen screen) {
    screen.autoPlay = false;
    return false;
  }

  public static boolean isAutoPlay(PlaybackScreen screen) {
    return screen.autoPlay;
  }

  public static void exitFromScreen(PlaybackScreen screen) {
    exitPlayback(screen);
  }

  public final void setControlsVisible(boolean visible) {
    controlsVisible = visible;
  }

  /**
   * The position is saved first, while the controller still holds the current progress. Playback
   * is torn down only after that, and then the activity finishes.
   */
  public static void exitPlayback(PlaybackScreen screen) {
    screen.saveLeftPosition();
    screen.terminatePlayback();
    screen.finish();
  }

  public static void restartPlayback(PlaybackScreen screen) {
    if (screen.media.getDownloadState() == MediaStatus.DOWNLOADING) {
      int savedPosition = screen.readSavedPosition();
      // Duration is stored in seconds. For example, 1800 s becomes 1,800,000 ms, which
      // computeSeekTime turns into the furthest position that can be reached now.
      int lengthMs = screen.media.getDurationSeconds() * 1000;
      // A download in progress can only resume up to the part already available
      if (savedPosition >= screen.videoView.computeSeekTime(lengthMs) || screen.networkManager.isOffline()) {
        // Message 0 is the same one used by back and onStop, so here the screen leaves instead of
        // restarting.
        screen.uiHandler.sendMessage(screen.uiHandler.obtainMessage(0, 0, 0));
        return;
      }
    }
    // Forces the restart to start the video. initViews rewires the views and clears terminated
    // before startPlayback runs.
    screen.autoPlay = true;
    screen.initViews();
    screen.startPlayback();
  }

  public static PlaybackControl getEngine(PlaybackScreen screen) {
    return screen.qewEngine;
  }

  public static long getDecodeHandle(PlaybackScreen screen) {
    return screen.decodeHandle;
  }

  public static PlayerControl getDecodeSession(PlaybackScreen screen) {
    return screen.decodeSession;
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setAlertReceiverEnabled(false);
    // The S5 release channel selects the large loading image in initViews.
    if (activation.getConfig() == ReleaseChannel.S5) {
      useLargeLayout = true;
    }
    autoPlay = true;
    Bundle bundle = getIntent().getExtras();
    String s = bundle.getString("mediaID");
    media = allContentManager.findMedia(s);
    // Items not known to the content repository may still be found among the downloaded files by
    // the same id.
    if (media == null) {
      media = DownloadedFilesManager.getInstance().findMediaById(s);
    }
    if (media != null) {
      setContentView(R.layout.playback_screen);
      // Tells the engine manager whether the item is being streamed while still downloading
      // (false) or is complete (true).
      if (media.getDownloadState() == MediaStatus.DOWNLOADING) {
        QewEngineManager.getInstance().setScreenOn(false);
      } else {
        QewEngineManager.getInstance().setScreenOn(true);
      }
      resumePositions = PreferencesManager.getPlaybackSettings();
      // With nothing stored yet, an empty map is used so later lookups and puts work.
      if (resumePositions == null) {
        resumePositions = new HashMap<String, String>();
      }
      initViews();
      // Returning here skips the import callback, the screen-off receiver and uiHandler. uiHandler
      // therefore stays null, and onStop finishes the activity directly.
      if (!controlsReady) {
        FinishCallback2 finishCallback2 = new FinishCallback2(this);
        CustomDialog customDialog = new CustomDialog();
        getResources();
        getResources();
        customDialog.showTwoButtonActivityDialog(this, "Playback Error", "", "Cannot open video, some data may be corrupt or missing. Please try again. If problem persists please delete the video and try downloading again.", finishCallback2, null, "OK");
        return;
      }
    } else {
      // The activity still continues setup below, and the dialog's OK button finishes it.
      showErrorDialog();
    }
    downloadFileManager.addCallback(importMessage);
    if (screenOffReceiver == null) {
      IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
      screenOffReceiver = new ScreenOffReceiver2(this);
      registerReceiver(screenOffReceiver, intentFilter);
    }
    uiHandler = new PlaybackHandler2(this);
  }

  /**
   * Gating order matters: missing views or an earlier start return first, then the parental check
   * may hand off to the unlock screen, and only after that is the decode session opened.
   */
  private void startPlayback() {
    if (!controlsReady || playbackStarted) {
      LogUtil.warn("PlaybackScreen", "doPlay:  returning on mControlInit " + controlsReady + ", mPlaybackInit " + playbackStarted);
      return;
    }
    if (videoView == null) {
      return;
    }
    // The item is blocked when controls are locked and its rating is not enabled. The unlock
    // screen reports back to onActivityResult with request code 4, which sets unlockPassed and
    // lets the next onResume try again.
    if (!unlockPassed && PreferencesManager.isParentalControlsLocked() && !PreferencesManager.isSettingEnabled(media.getRating())) {
      Intent intent = new Intent(this, UnlockScreen.class);
      intent.putExtra("unlockMode", 1);
      startActivityForResult(intent, 4);
      launchUnlocked = true;
      return;
    }
    if (launchUnlocked) {
      return;
    }
    videoPath = buildVideoPath();
    videoView.setDuration(media.getDuration());
    // A position restored from instance state is applied to the view before the decode session
    // opens.
    if (resumePosition != 0) {
      videoView.setPosition(resumePosition);
    }
    // Each "break decode" skips the controller wiring and position restore below, but still
    // reaches the autoPlay start and sets playbackStarted.
    decode:
    {
      try {
        decodeHandle = decodeSession.getDuration(videoPath);
      } catch (Exception e) {
        logger.warn("[PlaybackScreen] initiateDecodeBufferStreaming return an error.");
        controlsReady = false;
        break decode;
      }
      if (decodeHandle < 0L) {
        logger.warn("[PlaybackScreen] initiateDecodeBufferStreaming return an error.");
        controlsReady = false;
      } else {
        if (media.getDownloadState() == MediaStatus.DOWNLOADING) {
          streamingDownloaded = true;
        }
        // The choice kind selects the source. Kind 1 plays a local file, either as a plain copy or
        // through the local server. Kind 2 streams only items still downloading. Kind 3 always
        // shows the error dialog. Any other kind sets no source here.
        switch (media.getChoiceKind()) {
          case 1: {
            File tempDir = storageManager.getTempDir();
            if (tempDir == null) {
              LogUtil.error("PlaybackScreen", "initializeControls:  video directory is NULL");
              break decode;
            }
            // With this flag on, the plain copy under the temp directory's "UnencryptedVideo"
            // folder is played directly and no server is started.
            if (DeviceCommunicationManager.DuplicateUnencryptedDownloads) {
              File file = new File(tempDir, "UnencryptedVideo/" + videoPath);
              String s = file.getAbsolutePath();
              logger.info("[PlaybackScreen] File path is " + s);
              videoView.setVideoPath(s);
              break;
            }
            // Blocks until the server thread for this path has finished its start-up work, so the
            // URL built below points at a running server.
            isQueued(videoPath);
            SecureRandom secureRandom = new SecureRandom();
            // 130 random bits written in base 32 give at most 26 characters. The same key is given
            // to the download controller and appended to its server URL, so the request path
            // matches it.
            String priKey = new BigInteger(130, secureRandom).toString(32);
            downloadController.setPrivateKey(priKey);
            downloadController.setMedia2(media);
            logger.info("[PlaybackScreen] downloadController.getUrl() = " + downloadController.getServerUrl());
            String s = downloadController.getServerUrl() + "/" + priKey;
            videoView.setVideoURI(Uri.parse(s));
            break;
          }
          case 2: {
            // Same server setup as kind 1, but allowed only while the item is downloading; a
            // finished kind 2 item is treated as an error.
            if (media.getDownloadState() == MediaStatus.DOWNLOADING) {
              isQueued(videoPath);
              SecureRandom secureRandom = new SecureRandom();
              String priKey = new BigInteger(130, secureRandom).toString(32);
              downloadController.setPrivateKey(priKey);
              downloadController.setMedia2(media);
              String s = downloadController.getServerUrl() + "/" + priKey;
              videoView.setVideoURI(Uri.parse(s));
              break;
            }
            showErrorDialog();
            break decode;
          }
          case 3:
            showErrorDialog();
            break decode;
          default:
            break;
        }
        mediaController = (QewMediaController) findViewById(R.id.mediacontroller_file);
        mediaController.setMediaPlayer(videoView, media, this, errorListener);
        mediaController.setPressed(true);
        mediaController.setLongClickable(true);
        mediaController.setKeepScreenOn(true);
        QewMediaController controller = mediaController;
        // Only a controller that has a player and is not already loading is switched into loading
        // mode with autoPlay set.
        if (!controller.isLoading && controller.mediaPlayer != null) {
          controller.autoPlay = true;
          controller.pausedByUser = true;
          controller.isLoading = true;
        }
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        this.resumePosition = 0;
        // The stored map value overrides any position restored from instance state.
        resumePosition = readSavedPosition();
        // Duration is a decimal string in seconds: "1800" becomes 1,800,000 ms.
        int duration = ((int) Long.parseLong(media.getDuration())) * 1000;
        // A saved position at or beyond the engine's reported position, or beyond the duration,
        // restarts from 0. For example, 1,900,000 ms against a 1,800,000 ms duration gives 0.
        if (resumePosition >= qewEngine.getPosition() || resumePosition >= duration) {
          resumePosition = 0;
        }
        // The caption manager, the controller's time index and the view are all given the same
        // start position so captions line up with video.
        QewEngineManager.getInstance().seekToCcPosition(resumePosition);
        mediaController.setInitialTimeIndex(resumePosition);
        videoView.setPosition(resumePosition);
      }
    }
    // Starting also marks the item watched and viewed and writes it back to the player database.
    if (autoPlay) {
      videoView.start();
      videoView.reportPlayStart();
      PlayerDatabase.getInstance().markWatched(media);
      media.setViewed(true);
      logger.info("[PlaybackScreen] doPlay(): write download putMedia");
      logger.info("[PlaybackScreen] doPlay(): media.state = " + media.getDownloadState().ordinal());
      PlayerDatabase.getInstance().putMedia((MediaItemInfo3) media);
    }
    playbackStarted = true;
    return;
  }

  @Override
  public void onResume() {
    // Any Throwable from the body is rethrown unchanged; sneakyThrow lets checked ones pass
    // without a throws clause.
    try {
      super.onResume();

      try {
        unnamed.ReflectiveLoader.loadClass("\u02e4").getMethod("\u02ca", null).invoke(null, null);
      } catch (Throwable e) {
        throw e.getCause();
      }

      terminated = false;

      // The decode session is restarted before startPlayback so a returning screen resumes
      // decoding.
      if (decodeSession != null) {
        decodeSession.start();
      }

      startPlayback();

      // The unlock grant covers only the startPlayback call just made.
      unlockPassed = false;
      // Registered once per instance for headset, low-battery and phone-state broadcasts, and
      // unregistered in onDestroy.
      if (playerEventReceiver == null) {
        IntentFilter intentFilter1 = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        intentFilter1.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter1.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        playerEventReceiver = new PlayerEventReceiver();
        registerReceiver(playerEventReceiver, intentFilter1);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Leaving for the unlock screen must not overwrite the saved position.
    if (launchUnlocked) {
      return;
    }
    saveLeftPosition();

  }

  @Override
  protected void onStop() {
    super.onStop();
    if (launchUnlocked) {
      return;
    }
    // Cleared so the next onResume can run startPlayback again.
    playbackStarted = false;
    if (uiHandler != null) {
      saveLeftPosition();
      // Message 0 to uiHandler is the same request sent by the back key and by restartPlayback.
      uiHandler.sendMessage(uiHandler.obtainMessage(0, 0, 0));
    } else {
      finish();
    }
  }

  /**
   * Runs on every phone-state broadcast. When the video is playing, it saves the position, rewinds
   * the decode session, stops the server and the view, pauses the controller and then calls
   * startPlayback.
   */
  @Override
  public final void onReady() {
    super.onReady();
    if (videoView.isPlaying()) {
      saveLeftPosition();
      decodeSession.seekTo(0);

      downloadController.stopServer3();
      if (videoView != null) {
        videoView.suspend();
        videoView.clearFocus();
        videoView.stopPlayback();
      }
      mediaController.pause();
      startPlayback();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    // Android's hardKeyboardHidden is 1 for NO and 2 for YES, so only a change with the value
    // UNDEFINED (0) finishes the activity.
    if (configuration.hardKeyboardHidden == 1 || configuration.hardKeyboardHidden == 2) {
      return;
    }
    finish();
  }

  @Override
  protected void onDestroy() {

    // Teardown order: the caption task is stopped and the view detached from the decode session
    // before playback is terminated and the receivers are released.
    if (captionTask != null) {
      captionTask.cancel(true);
    }
    if (decodeSession != null) {
      decodeSession.removeListener(videoView);
    }

    terminatePlayback();

    if (mediaController != null) {
      mediaController.seekable = false;
      // The controller's handler is static, so its pending messages are removed and the field
      // cleared to release it from this screen.
      if (QewMediaController.handler != null) {
        QewMediaController.handler.removeMessages(4014010);
        QewMediaController.handler.removeMessages(4014011);
        QewMediaController.handler = null;
      }
    }
    if (playerEventReceiver != null) {
      unregisterReceiver(playerEventReceiver);
    }
    if (screenOffReceiver != null) {
      unregisterReceiver(screenOffReceiver);
      screenOffReceiver = null;
    }
    downloadFileManager.removeCallback(importMessage);
    QewEngineManager.getInstance().pause();
    super.onDestroy();
  }

  /**
   * Errors during pause or close are logged and swallowed, and terminated is set either way, so a
   * failed teardown is not retried.
   */
  public final void terminatePlayback() {
    if (terminated) {
      LogUtil.warn("PlaybackScreen", "terminatePlayback:  already terminated");
      return;
    }
    try {

      decodeSession.pause();

      closePlayback();
      QewEngineManager.getInstance();
      // resetCcState is static; the getInstance call before it is made only for its own effect.
      QewEngineManager.resetCcState();
    } catch (Exception e) {
      LogUtil.logException("PlaybackScreen", "terminatePlayback:  caught exception", e);
    }
    terminated = true;
  }

  public final void saveLeftPosition() {
    try {
      if (media == null || mediaController == null) {
        return;
      }
      QewMediaController controller = mediaController;
      // A controller without a seek bar yields progress and max of 0, which savePosition does not
      // store.
      int progress = controller.seekBar != null ? controller.seekBar.getProgress() : 0;
      int max = controller.seekBar != null ? controller.seekBar.getMax() : 0;
      savePosition(progress, max);
    } catch (Exception e) {
      LogUtil.logException("PlaybackScreen", "saveLeftPostion:  caught exception", e);
    }
  }

  /**
   * Example: with no pending value, progress 600000 and max 1,800,000, the position 600000 is
   * stored because 600 is below 1800 - 2 = 1798. Progress 1,799,000 gives 1799 ≥ 1798, so 0 is
   * stored. Zero progress leaves the old resumePosition in place for the end check.
   */
  private void savePosition(int progress, int max) {
    if (this.media == null || this.videoView == null) {
      return;
    }
    Integer position = this.pendingPosition > 0 ? this.pendingPosition : progress;
    boolean changed = false;
    if (position.intValue() > 0) {
      this.resumePosition = position;
      changed = true;
    }
    this.pendingPosition = 0;
    // Close to the end: next playback starts from the beginning
    if (max > 0 && this.resumePosition / 1000 >= max / 1000 - 2) {
      this.resumePosition = 0;
      position = 0;
      changed = true;
    }
    if (changed) {
      logger.error("[PlaybackScreen] When press back, playback left = " + position);
      String id = this.media.getId();
      this.resumePositions.put(id, position.toString());
      PreferencesManager.setPlaybackSettings(this.resumePositions);
    }
  }

  /**
   * Stores 0 for this item and stops playback, so the next start begins at the beginning.
   */
  public final void clearSavedPosition() {
    if (this.media == null || this.videoView == null) {
      return;
    }
    Integer position = 0;
    this.resumePosition = position;
    String id = this.media.getId();
    this.resumePositions.put(id, position.toString());
    PreferencesManager.setPlaybackSettings(this.resumePositions);
    this.closePlayback();
  }

  /**
   * Starts a PlaybackUpdateTask thread named "StreamingServer" for the path and blocks the calling
   * thread until it ends. An interrupt is logged and the method returns without waiting further.
   */
  private void isQueued(String path) {
    PlaybackHandler3 handler = new PlaybackHandler3(this);
    Thread thread = new PlaybackUpdateTask(this, "StreamingServer", path, handler);
    thread.start();
    try {
      thread.join();
      return;
    } catch (InterruptedException e) {
      LogUtil.logException("PlaybackScreen", "WaitOnStartStreamingServer:  caught InterruptedException waiting to joing checkPlayer thread", e);
    }
  }

  /**
   * Rewinds the decode session, stops the local server and resets the controller's loading flags
   * before stopping the view. Any failure is logged and ignored.
   */
  private void closePlayback() {
    try {

      decodeSession.seekTo(0);

      downloadController.stopServer3();
      if (videoView != null) {
        videoView.clearFocus();
        if (mediaController != null) {
          mediaController.pausedByUser = false;
          mediaController.isLoading = false;
        }
        videoView.stopPlayback();
      }
    } catch (Exception e) {
      LogUtil.logException("PlaybackScreen", "closePlayback:  caught exception", e);
    }

    return;
  }

  /**
   * The dialog's OK button dismisses it and finishes the activity.
   */
  private void showErrorDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    DialogInterface.OnClickListener listener = new ExitOnClickListener(this);
    builder.setTitle(R.string.cannotConnectToServer);
    builder.setMessage(R.string.cannotLoadVideo);
    builder.setPositiveButton(R.string.ok, listener);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  protected void onSaveInstanceState(Bundle icicle) {
    super.onSaveInstanceState(icicle);
    logger.error("[PlaybackScreen] =====================================onSaveInstanceState was called===========");
    // The live video position wins when it is nonzero; otherwise the last known resumePosition is
    // saved.
    int current = videoView != null ? videoView.getCurrentPosition() : 0;
    if (current != 0) {
      resumePosition = current;
    }
    logger.error("[PlaybackScreen] onSaveInstanceState, playback mInitialPosition = " + resumePosition);
    icicle.putInt("PlaybackScreen.playbackLeft", resumePosition);
    icicle.putBoolean("PlaybackScreen.LaunchUnlocked", launchUnlocked);
  }

  @Override
  public void onRestoreInstanceState(Bundle bundle) {
    super.onRestoreInstanceState(bundle);
    logger.error("[PlaybackScreen] =====================================onRestoreInstanceState was called");
    // Missing keys read as 0 and false.
    resumePosition = bundle.getInt("PlaybackScreen.playbackLeft");
    launchUnlocked = bundle.getBoolean("PlaybackScreen.LaunchUnlocked");
  }

  private void initViews() {
    // Resets the shared caption-busy flag under the same lock that isCaptionBusy and
    // setCaptionBusy use.
    synchronized (flagLock) {
      captionBusy = false;
    }
    terminated = false;
    infoView = (TextView) findViewById(R.id.inforview);
    captionViews = new TextView[15];
    captionViews[0] = (TextView) findViewById(R.id.captionHolder0);
    captionViews[1] = (TextView) findViewById(R.id.captionHolder1);
    captionViews[2] = (TextView) findViewById(R.id.captionHolder2);
    captionViews[3] = (TextView) findViewById(R.id.captionHolder3);
    captionViews[4] = (TextView) findViewById(R.id.captionHolder4);
    captionViews[5] = (TextView) findViewById(R.id.captionHolder5);
    captionViews[6] = (TextView) findViewById(R.id.captionHolder6);
    captionViews[7] = (TextView) findViewById(R.id.captionHolder7);
    captionViews[8] = (TextView) findViewById(R.id.captionHolder8);
    captionViews[9] = (TextView) findViewById(R.id.captionHolder9);
    captionViews[10] = (TextView) findViewById(R.id.captionHolder10);
    captionViews[11] = (TextView) findViewById(R.id.captionHolder11);
    captionViews[12] = (TextView) findViewById(R.id.captionHolder12);
    captionViews[13] = (TextView) findViewById(R.id.captionHolder13);
    captionViews[14] = (TextView) findViewById(R.id.captionHolder14);
    statusView = (TextView) findViewById(R.id.timeview);
    statusView.setVisibility(View.VISIBLE);
    loadingBar = (ProgressBar) this.findViewById(R.id.loadingbar_decodestreaming);
    errorListener = new MediaErrorListener(this, logger, downloadController);
    mediaController = (QewMediaController) findViewById(R.id.mediacontroller_file);
    videoFrame = (FrameLayout) findViewById(R.id.video_frame);
    videoView = (PlaybackVideoView) findViewById(R.id.surface_view);
    videoView.setVideoFrame(videoFrame);
    videoView.setOnErrorListener(errorListener);
    // The media controller is bound to the view before the decode session is fetched, and the
    // listener set below replaces the earlier error listener.
    mediaController.setMediaPlayer(videoView, media, this, errorListener);
    decodeSession = qewEngine.getStatus();
    decodeSession.setListener(videoView);
    videoView.setOnErrorListener(new MediaErrorListener(this, logger, downloadController));
    mediaController.setInitialTimeIndex(resumePosition);
    videoView.setMediaController(mediaController);
    mediaController.setDuration(0);
    // Resets the controller's progress display to an empty state before any duration is known.
    mediaController.updateProgress2(0, Integer.MIN_VALUE, 0x7fffffff);
    // With no media files, the loading views are never looked up, so showLoadingViews and the
    // loadingImage check in disableLoadingOnTrickplay do nothing.
    if (media == null || media.getFiles().isEmpty()) {
      controlsReady = false;
    } else {
      videoPath = buildVideoPath();
      videoView.setDuration(media.getDuration());
      File videoFile = new File(videoPath);
      if (videoFile.exists() && videoFile.canRead()) {
        logger.error("[PlaybackScreen] Waiting on CC Manager ...");
        // Waits up to 20000 ms in 10 ms steps, about 2000 rounds, for the caption manager to stop,
        // stopping the server each round. On timeout the activity finishes and the method returns
        // before controlsReady is set.
        int remaining = 20000;
        boolean running = ClosedCaptionManager.getInstance().isRunning();
        while (running) {
          try {
            downloadController.stopServer3();
            Thread.sleep(10);
          } catch (InterruptedException e) {
            LogUtil.logException("PlaybackScreen", "WaitOnStartStreamingServer:  caught InterruptedException in sleep", e);
          }
          remaining -= 10;
          logger.error("[PlaybackScreen] Waiting on CC Manager ..." + remaining + " msec");
          running = ClosedCaptionManager.getInstance().isRunning();
          if (remaining <= 0) {
            LogUtil.error("PlaybackScreen", "Timeout on Http streaming server ...");
            this.finish();
            return;
          }
        }
        videoView.setSoundEffectsEnabled(true);
        videoView.setMedia(media);
        videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener2(this));
        videoView.setOnTouchListener(new PlaybackTouchListener(this));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Reached only with a readable file and an idle caption manager; this is the sole place
        // controlsReady becomes true.
        controlsReady = true;
      } else {
        controlsReady = false;
      }
      if (useLargeLayout) {
        loadingImage = (ImageView) findViewById(R.id.loadingimage_large_decodestreaming);
      } else {
        loadingImage = (ImageView) findViewById(R.id.loadingimage_decodestreaming);
      }
      spinnerImage = (ImageView) findViewById(R.id.loadingspinner);
      spinnerBar = (ProgressBar) findViewById(R.id.loadingbar);
      controlsLayout = (RelativeLayout) findViewById(R.id.loadingcontrols_decodestreaming);

      loadingText = (TextView) findViewById(R.id.loadingtext_decodestreaming);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // The loading overlay is shown on the first focus change only.
    if (firstFocus) {
      showLoadingViews();
      firstFocus = false;
    }
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Tracking the menu key lets onKeyLongPress see the long press, which is then consumed.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      event.startTracking();
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mediaController != null) {
        mediaController.onKeyDown(keyCode, event);
      }
      // Back is passed to the controller first and then turned into message 0 for uiHandler; the
      // default back handling is never called.
      uiHandler.sendMessage(uiHandler.obtainMessage(0, 0, 0));
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      return true;
    }
    return super.onKeyLongPress(keyCode, event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // Action 0 is ACTION_DOWN, so any touch down brings the controls back.
    if (0 == action) {
      mediaController.showAfterTouch();
      return true;
    } else {
      return super.onTouchEvent(event);
    }
  }

  /**
   * Looks up this item's stored position and parses it as a long cast to int. A missing map or
   * entry gives 0, and a non-numeric entry throws NumberFormatException.
   */
  private int readSavedPosition() {
    int reloadPosition = 0;
    if (this.resumePositions != null) {
      String id = this.media.getId();
      if (this.resumePositions.get(id) != null) {
        String saved = this.resumePositions.get(id).toString();
        if (saved != null) {
          reloadPosition = (int) Long.parseLong(saved);
        }
      }
    }
    return reloadPosition;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == 4) {
      launchUnlocked = false;
      // Only result code 5 counts as unlocked; any other result from the unlock screen finishes
      // playback.
      if (resultCode != 5) {
        finish();
      } else {
        unlockPassed = true;
        mediaController.setPlaybackIsPausedForActivity(false);
      }
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  /**
   * Concatenates the file names of all entries whose checksum field reads "mp4". A null entry
   * returns null at once, and no matching entry returns an empty string.
   */
  private String buildVideoPath() {
    String path = "";
    for (MediaFileInfo fileInfo : (ArrayList<MediaFileInfo>) this.media.getFiles()) {
      if (fileInfo == null) {
        this.logger.warn("[PlaybackScreen] Content video is gone....");
        return null;
      }

      if ("mp4".equalsIgnoreCase(fileInfo.getChecksum())) {
        path += fileInfo.getFile();
        // Appending a null file name yields the text "null". For an item still downloading, a new
        // file is created in its place and recorded on the entry.
        if (path.equalsIgnoreCase("null") && this.media.getDownloadState() == MediaStatus.DOWNLOADING) {
          path = "";
          try {
            path += this.storageManager.createFile(fileInfo);
            fileInfo.setFile(this.storageManager.createFile(fileInfo));
            this.streamingDownloaded = true;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return path;
  }

  /**
   * Static, so shared by every screen instance. runCaptionLoop holds captionLock for its whole
   * run, so a new caption task waits until the cancelled one has left.
   */
  private static Object captionLock = new Object();
  private static boolean captionBusy = false;
  private static Object flagLock = new Object();

  public static boolean isCaptionBusy() {
    synchronized (flagLock) {
      return captionBusy;
    }
  }

  private void clearCaptions() {
    // Hides all 15 rows; called before a new timestamp is shown, on zero volume and when a task
    // ends.
    for (int i = 0; i < 15; i++) {
      captionViews[i].setText("");
      captionViews[i].setVisibility(View.INVISIBLE);
    }
  }

  public static void setCaptionBusy(boolean b) {
    synchronized (flagLock) {
      captionBusy = b;
    }
  }

  /**
   * Does nothing until initViews has found the loading views.
   */
  private void showLoadingViews() {
    if (loadingImage != null) {
      loadingImage.setVisibility(View.VISIBLE);
      spinnerImage.setVisibility(View.VISIBLE);
      spinnerBar.setVisibility(View.VISIBLE);
      controlsLayout.setVisibility(View.VISIBLE);
      loadingText.setVisibility(View.VISIBLE);
    }
  }

  static {
    Executors.newSingleThreadScheduledExecutor();
  }

  @Override
  public final void onShown() {
  }

  @Override
  public final void onHidden() {
  }

  /**
   * The unchecked cast to the type parameter lets a checked Throwable leave a method that does not
   * declare it. The RuntimeException return type lets callers write "throw sneakyThrow(t)",
   * although the method always throws.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  final class ExitOnClickListener implements DialogInterface.OnClickListener {
    private final PlaybackScreen screen;

    public ExitOnClickListener(PlaybackScreen playbackScreen) {
      screen = playbackScreen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      screen.finish();
    }
  }

  /**
   * Runs runCaptionLoop in the background and draws each published caption in onProgressUpdate on
   * the UI thread.
   */
  final class CaptionTask extends LoggingAsyncTask {
    private PlaybackVideoView view = null;
    /**
     * Timestamp of the last caption handled in the main loop; restartCaptionTask compares it with
     * the video position.
     */
    long lastTimeStamp = 0;
    private PlaybackScreen owner = PlaybackScreen.this;
    private int captionRow = 0;
    private ClosedCaption currentCaption = null;
    private String captionText = "";
    private boolean trackingEnabled = false;
    /**
     * Caption session the task follows, starting from QewSettings.getInitCount() and moved forward
     * as newer sessions appear.
     */
    private int sessionId = 0;
    /**
     * Captions sharing a timestamp form one screen; a new timestamp clears all rows before
     * drawing.
     */
    private long lastCaptionStamp = 0;

    public CaptionTask(PlaybackVideoView playbackVideoView) {
      view = playbackVideoView;
      trackingEnabled = false;
      sessionId = QewSettings.getInitCount();
    }

    @Override
    public final Object doInBackgroundLocal(Object[] params) {
      Boolean result = runCaptionLoop();
      return result;
    }

    @Override
    protected final void onProgressUpdate(Object[] params) {
      for (ClosedCaption caption : (ClosedCaption[]) params) {
        owner.videoView.getMeasuredWidth();
        owner.videoView.getMeasuredHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        owner.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int availableHeight = metrics.heightPixels;
        int availableWidth = metrics.widthPixels;
        // Safe-area margins are percentages of the screen. For example, at 1280x720 with 10 and 10
        // they are 128 and 72 px; with 15 rows and 32 columns, rows are (720-144)/15 = 38 px and
        // columns (1280-256)/32 = 32 px.
        int safeAreaX = availableWidth * QewSettings.getPoolSize() / 100;
        int safeAreaY = QewSettings.getQueueSize() * availableHeight / 100;

        int rowHeight = (availableHeight - safeAreaY * 2) / QewSettings.getRetryLimit();
        int columnWidth = (availableWidth - safeAreaX * 2) / QewSettings.getBufferDepth();
        // At zero engine volume no captions are shown.
        if (QewEngineManager.getInstance().getVolume() == 0) {
          owner.clearCaptions();
          captionRow = 0;
        } else {
          if (lastCaptionStamp != caption.getTimeStamp()) {
            lastCaptionStamp = caption.getTimeStamp();
            owner.clearCaptions();
            captionRow = 0;
          }
          LogUtil.verbose("PlaybackTrackTask",
              caption.getTimeStamp() + "(" + caption.getColumn() + "," + caption.getRow() + ") " +
                  caption.getClosedCaption());
          // With the example above, column 4 and row 2 place the caption at left 128 + 4×32 = 256
          // and top 72 + 2×38 = 148.
          int margin_x = safeAreaX + caption.getColumn() * columnWidth;
          int margin_y = safeAreaY + caption.getRow() * rowHeight;
          captionRow = caption.getRow();
          // Rows beyond 14 are drawn in the last row so the index stays inside the 15-entry array.
          if (captionRow > 14) {
            captionRow = 14;
          }

          String captionText = caption.getClosedCaption();
          // A blank caption hides its row instead of drawing an empty black box.
          if (!captionText.trim().equalsIgnoreCase("")) {
            owner.captionViews[captionRow].setText(captionText.trim());
            owner.captionViews[captionRow].setTextSize(caption.getFontSize());
            owner.captionViews[captionRow].setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin_x, margin_y, 0, 0);
            owner.captionViews[captionRow].setLayoutParams(layoutParams);
            owner.captionViews[captionRow].setBackgroundResource(android.R.color.black);
          } else {
            owner.captionViews[captionRow].setVisibility(View.INVISIBLE);
          }
          if (captionRow > 14) {
            captionRow = 14;
          }
        }
      }
    }

    @Override
    protected final void onPostExecute(Object result) {
      owner.clearCaptions();
      captionRow = 0;
    }

    /**
     * Works in three phases: it polls every 200 ms until captions exist, then takes captions until
     * one reaches the video position, then follows playback and publishes each caption when due.
     * It ends when cancelled, past the duration or when the decode session reports state 0, and
     * then clears the manager's captions.
     */
    private Boolean runCaptionLoop() {
      try {
        synchronized (captionLock) {
          int position = owner.videoView.getCurrentPosition();
          int lastPosition = owner.videoView.getCurrentPosition();
          int duration = owner.videoView.getDuration();

          PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] waiting for Closed Caption ready.");
          while (!isCancelled()) {
            try {
              if (owner.mediaController != null) {
                position = owner.videoView.getCurrentPosition();
                captionCheckpoint();
              }
              if (ClosedCaptionManager.getInstance().getCaptionCount() > 0) {
                break;
              }
              PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] Closed Caption count " +
                  ClosedCaptionManager.getInstance().getCaptionCount());
              Thread.sleep(200L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          if (!isCancelled()) {
            try {
              position = owner.videoView.getCurrentPosition();
              captionCheckpoint();
            } catch (Exception e1) {
              e1.printStackTrace();
            }
            showCaptionTrack();
          }
          // A task behind the manager adopts the manager's session. A task ahead of it restarts
          // the manager at the current position with the item's size in bytes (1024 × size in KB).
          if (sessionId != ClosedCaptionManager.getInstance().getCurrentSessionId()) {
            if (sessionId <= ClosedCaptionManager.getInstance().getCurrentSessionId()) {
              sessionId = ClosedCaptionManager.getInstance().getCurrentSessionId();
            } else {
              Media media = owner.media;
              boolean streaming = media.getDownloadState() == MediaStatus.DOWNLOADING;
              double size = 1024L * media.getSizeKb();
              ClosedCaptionManager.getInstance().startCc(position, media, streaming, view, size);
            }
          }
          PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] locate first Closed Caption at position " + position);
          while (!isCancelled()) {
            try {
              PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] call getFirstClosedCaption(" + position + ")");
              currentCaption = ClosedCaptionManager.getInstance().takeCaption();
              if (currentCaption != null) {
                PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] currentCC timestamp " + currentCaption.getTimeStamp());
                if (currentCaption.getClosedCaption() != null &&
                    !currentCaption.getClosedCaption().trim().equalsIgnoreCase("")) {
                  showCaptionTrack();
                }
                // Captions before the current position are skipped, and the first one at or after
                // it carries into the main loop.
                if (currentCaption.getTimeStamp() >= position) {
                  break;
                }
                continue;
              }
              try {
                PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] wait for 500 at position " + position);
                Thread.sleep(500L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              captionCheckpoint();
            } catch (Exception e) {
              e.printStackTrace();
            }
            try {
              position = owner.videoView.getCurrentPosition();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] loop to Closed Caption.");
          while (position <= duration && !isCancelled()) {
            try {
              position = owner.videoView.getCurrentPosition();
              duration = owner.videoView.getDuration();

              // An unchanged position restarts the loop at once, skipping the stop check below, so
              // the loop repeats until the video moves.
              if (lastPosition == position) {
                continue;
              }

              lastPosition = position;
              showCaptionTrack();
              captionCheckpoint();

              if (currentCaption != null) {
                lastTimeStamp = currentCaption.getTimeStamp();
                PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] mCurrentCC.getSessionID() = " +
                    currentCaption.getSessionID());
                PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] mCurrentSessionID " + sessionId);
                // Captions from an older session are dropped; a newer session is adopted.
                if (currentCaption.getSessionID() != sessionId) {
                  if (sessionId > currentCaption.getSessionID()) {
                    currentCaption = null;
                    continue;
                  }
                  sessionId = currentCaption.getSessionID();
                }
                if (currentCaption.getTimeStamp() > position) {
                  // The caption is published 300 ms early. For example, a caption at 40000 with
                  // the video at 20000 waits 19700 ms: because that is at least 15000, the task
                  // sleeps 5000 ms, publishes a blank caption, then sleeps the other 14700 ms.
                  long waitTime = currentCaption.getTimeStamp() - position - 300L;
                  // Gaps of 100 ms or less are not slept; the caption is published right away.
                  if (waitTime > 100L) {
                    PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] mCurrentSessionID = " + sessionId);
                    PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] waiting for nextcc in " + waitTime);
                    try {
                      // Long gaps get an empty caption that clears the screen
                      if (waitTime >= 15000L) {
                        waitTime = waitTime - 5000L;
                        Thread.sleep(5000L);
                        ClosedCaption breakCC = new ClosedCaption(0L, "", 0, 0);
                        PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask]" + position + ": " + breakCC.getTimeStamp() +
                            " " +
                            breakCC.getClosedCaption());
                        publishProgress(new ClosedCaption[]{breakCC});
                      }
                      if (!isCancelled()) {
                        Thread.sleep(waitTime);
                      }
                    } catch (Exception e) {
                      PlaybackScreen.getLogger(owner).info(
                          "[PlaybackTrackTask] The exception while sleeping for next cc: " + e.getMessage());
                    }
                  }
                  if (!isCancelled()) {
                    PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask]" + position + ": " +
                        currentCaption.getTimeStamp() +
                        " " +
                        currentCaption.getClosedCaption());
                    publishProgress(new ClosedCaption[]{currentCaption});
                  }
                  currentCaption = null;
                  continue;
                }
                PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask]" + position + ": " + currentCaption.getTimeStamp() + " " +
                    currentCaption.getClosedCaption());
                publishProgress(new ClosedCaption[]{currentCaption});
                currentCaption = null;
              } else {
                // Without a held caption, the next one is polled; it is published only if already
                // due, otherwise kept for a later pass.
                currentCaption = ClosedCaptionManager.getInstance().pollCaption();
                if (currentCaption != null && currentCaption.getTimeStamp() <= position) {
                  PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask]" + position + ": " + currentCaption.getTimeStamp() + ": " +
                      currentCaption.getClosedCaption());
                  publishProgress(new ClosedCaption[]{currentCaption});
                  currentCaption = null;
                }
              }

              // A decode session state of 0 is treated as playback stopped and ends the loop.
              if (((PlaybackControllerImpl) getDecodeSession(owner)).getState() != 0) {
                continue;
              }
              PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] MediaPlayer stop, terminate it!");
              break;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      } catch (Exception e1) {
        e1.printStackTrace();
      }
      PlaybackScreen.getLogger(owner).info("[PlaybackTrackTask] exit from PlaybackTrackTask");
      currentCaption = null;
      ClosedCaptionManager.getInstance().clearCaptions();
      return Boolean.TRUE;
    }

    private ArrayList<QewEngineManager.Track> showCaptionTrack() {
      ArrayList<QewEngineManager.Track> trackArrayList = new ArrayList<QewEngineManager.Track>();
      // Only when the controller's check box is hidden is track 1 selected on the engine; on
      // success the controller gets that track's time indexes and a seek update is scheduled.
      if (!owner.mediaController.checkBox.isShown()) {
        FeaturesConfiguration.isLegacyPlayer();
        if (owner.qewEngine.selectTrack(QewEngineManager.Track.TRACK1.ordinal())) {
          trackArrayList.add(QewEngineManager.Track.TRACK1);
        }

        int size = trackArrayList.size();
        if (size > 0) {
          owner.mediaController.fillTimeIndexes(trackArrayList);
          QewMediaController.scheduleSeekUpdate();
        }
      }
      return trackArrayList;
    }
  }

  public static final class PlaybackMode {
    public static final int DIRECT_MODE = 1;
    public static final int STREAM_MODE = 2;
    private static final int[] MODES = new int[]{1, 2};

    public static int[] values() {
      // A clone is returned so callers cannot change the shared array.
      return (int[]) MODES.clone();
    }

    protected PlaybackMode() {
    }
  }

  public final class PlayerEventReceiver extends BroadcastReceiver {
    public final PlaybackScreen screen = PlaybackScreen.this;

    private PlayerEventReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = null;
      try {
        Bundle b;
        action = intent.getAction();

        if (Intent.ACTION_HEADSET_PLUG.equals(action) && videoView != null && videoView.isPlaying()) {
          b = intent.getExtras();
          // A headset state of 0 means unplugged, which pauses the view only while it is playing.
          if (b.getInt("state") == 0) {
            getLogger(PlaybackScreen.this)
                .error("[PlaybackScreen] PlayerEventReceiver:  received UNPLUGGED state for " + b.getString("name") +
                    " while video is playing.  Pausing playback.");
            videoView.pause();
          }
        }
        if (Intent.ACTION_BATTERY_LOW.equals(action) && videoView.isPlaying()) {
          mediaController.pause();
        }

        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
          LogUtil.debug("PlaybackScreen", "EXTRA_STATE is '" + intent.getStringExtra(TelephonyManager.EXTRA_STATE) +
              "'");
          // A ringing phone posts RingingFinishRunnable3 to the UI thread. Every phone-state
          // broadcast, ringing or not, then calls onReady.
          if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            getLogger(PlaybackScreen.this)
                .error(
                    "[PlaybackScreen] Phone is ringing.  Pause playback and return to the previous screen.");

            runOnUiThread(new RingingFinishRunnable3(this));
          }
          onReady();
        }

      } catch (Exception e) {
        // Failures are logged with the action when it was read, so one bad broadcast does not
        // escape the receiver.
        if (action != null) {
          LogUtil.logException("PlaybackScreen",
              "PlayerEventReceiver:  caught exception processing action '" +
                  action + "'", e);
        } else {
          LogUtil.logException("PlaybackScreen", "PlayerEventReceiver:  caught exception", e);
        }
      }
    }
  }
}
