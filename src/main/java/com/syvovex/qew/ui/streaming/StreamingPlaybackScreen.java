/*
 * Plays one media item as a stream in a StreamingVideoView. onCreate stops the engine, looks up
 * the media by the intent's mediaID, and starts a playback session whose current-state string
 * becomes the video URI. The view's prepared, completion, error and touch events go to separate
 * listener classes, which reach this screen's private state through the static accessors. The
 * session reports seeks, progress, errors and playlist position back through the ProgressListener2
 * callbacks, with progress and errors posted to the UI thread. onDestroy tears the session and
 * controller down and returns the engine to a paused state, and the playback position is kept
 * across instance-state saves.
 */
package com.syvovex.qew.ui.streaming;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.MediaObjectActivity;
import com.syvovex.qew.ui.widget.QewMediaController;

import javax.inject.Inject;

import unnamed.AspectRatioUpdateTask;
import unnamed.CustomDialog;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.PlayerControls;
import unnamed.ProgressListener2;
import unnamed.StreamAbortRunnable;
import unnamed.StreamingCompletionListener;
import unnamed.StreamingErrorListener;
import unnamed.StreamingPreparedListener;
import unnamed.StreamingResumeCallback;
import unnamed.StreamingTouchListener;

public class StreamingPlaybackScreen extends MediaObjectActivity implements
    ProgressListener2 {

  @Inject
  private NetworkManager networkManager;
  private MediaPlayer mediaPlayer = null;
  private int initialPosition;
  private QewMediaController mediaController;
  private TextView seekText;
  private Media media;
  private StreamingVideoView videoView;
  private String tag = "NativeHLS";
  private CustomDialog dialog;
  /**
   * While this flag is false, Back shows a dialog instead of finishing.
   */
  private volatile boolean playbackCancellable = true;
  private StreamingPlaybackScreen thisScreen;
  private PlayerControls playbackSession;
  private PlayerControls alternateSession;

  public static Logger getLogger(StreamingPlaybackScreen screen) {
    return screen.logger;
  }

  public static void requestClosePlayback(StreamingPlaybackScreen screen) {
    screen.closePlayback();
  }

  /**
   * Unlike requestClosePlayback, this resets the session before closing.
   */
  public static void resetPlayback(StreamingPlaybackScreen screen) {
    screen.playbackSession.reset();
    screen.closePlayback();
  }

  /**
   * Drops the dialog reference and always returns null.
   */
  public static CustomDialog clearDialog(StreamingPlaybackScreen screen) {
    screen.dialog = null;
    return null;
  }

  public static String getTag(StreamingPlaybackScreen screen) {
    return screen.tag;
  }

  public static Logger getPlaybackLogger(StreamingPlaybackScreen screen) {
    return screen.logger;
  }

  public static StreamingVideoView getVideoView(StreamingPlaybackScreen screen) {
    return screen.videoView;
  }

  public static int getInitialPosition(StreamingPlaybackScreen screen) {
    return screen.initialPosition;
  }

  public static NetworkManager getNetworkManager(StreamingPlaybackScreen screen) {
    return screen.networkManager;
  }

  public static QewMediaController getMediaController(StreamingPlaybackScreen screen) {
    return screen.mediaController;
  }

  public static StreamingPlaybackScreen getThisScreen(StreamingPlaybackScreen screen) {
    return screen.thisScreen;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logger.log("[" + tag + "] entering onCreate()");
    // The alert receiver is disabled for the length of playback and is enabled again in onDestroy.
    setAlertReceiverEnabled(false);
    // The engine is stopped and finished before the stream starts. onDestroy later pauses it and
    // marks it dirty.
    qewEngine.stop();
    qewEngine.finish();
    setContentView(R.layout.streaming_playback_screen);

    videoView = (StreamingVideoView) findViewById(R.id.vid1);
    mediaController = (QewMediaController) findViewById(R.id.mediaController);
    seekText = (TextView) findViewById(R.id.positionText);

    Bundle bundle = getIntent().getExtras();
    // The launching intent must carry extras, because a missing bundle throws a
    // NullPointerException here.
    String mediaID = bundle.getString("mediaID");

    // Checked in allContentManager first, then the activity's manager; media can still be null after both.
    media = allContentManager.findMedia(mediaID);
    if (media == null) {
      media = manager.findMedia(mediaID);
    }

    thisScreen = this;
    playbackSession = qewEngine.getPlaybackState();
    // The listener is registered before start4, so callbacks raised while the session starts reach
    // this screen.
    playbackSession.setListener(this);
    playbackSession.start4();
    alternateSession = qewEngine.getPlaybackState();
    mediaController.setMediaPlayer(videoView, media, true);

    mediaController.setInitialTimeIndex(initialPosition);
    videoView.setSoundEffectsEnabled(true);

    videoView.setMedia(media);
    // The stream URI is taken from the session's current-state string once the session has been
    // started.
    videoView.setVideoURI(Uri.parse(playbackSession.getCurrentState()));
    videoView.setMediaController(mediaController);

    videoView
        .setOnPreparedListener(new StreamingPreparedListener(this));
    videoView
        .setOnCompletionListener(new StreamingCompletionListener(this));
    videoView.setOnErrorListener(new StreamingErrorListener(this));
    videoView
        .setOnTouchListener(new StreamingTouchListener(this));

  }

  @Override
  protected void onDestroy() {
    // The whole teardown sits inside a try block so that an exception is logged and
    // super.onDestroy still runs, which Android requires.
    try {
      playbackSession.reset();
      closePlayback();

      if (mediaController != null) {
        mediaController.seekable = false;
        // The handler is a static shared by the controller class. Its pending messages are removed
        // and the handler nulled, so no delayed message runs against a torn-down controller.
        if (QewMediaController.handler != null) {
          QewMediaController.handler.removeMessages(4014010);
          QewMediaController.handler.removeMessages(4014011);
          QewMediaController.handler = null;
        }
      }

      qewEngine.pause();
      qewEngine.markDirty();

      setAlertReceiverEnabled(true);

      // The listener is removed before the second reset, so that reset raises no callback into
      // this closing screen.
      playbackSession.removeListener(this);
      playbackSession.reset();
    } catch (Exception e) {
      Log.e(tag, "onDestroy:  caught exception", e);
    }

    super.onDestroy();
  }

  /**
   * Stops the video view and then the session, logging any exception instead of throwing it. The
   * paused and loading flags are cleared first so the controller does not keep showing either
   * state.
   */
  private void closePlayback() {
    try {
      if (videoView != null) {
        videoView.clearFocus();
        mediaController.pausedByUser = false;
        mediaController.isLoading = false;

        videoView.stopPlayback();
      }

      playbackSession.stop();
    } catch (Exception e) {
      Log.e(tag, "closePlayback:  caught exception", e);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle icicle) {
    super.onSaveInstanceState(icicle);
    logger.log("[" + tag + "] onSaveInstanceState was called");

    if (videoView != null) {
      int currentPosition = videoView.getCurrentPosition();

      // A reported position of 0 does not replace an earlier saved position. For example, a value
      // of 120000 saved earlier survives when the view now reports 0.
      if (currentPosition != 0) {
        initialPosition = currentPosition;
      }
    }
    logger.log("[" + tag + "] onSaveInstanceState, playback mInitialPosition = "
        + initialPosition);
    icicle.putInt("PlaybackScreen.playbackLeft", initialPosition);
  }

  @Override
  public void onRestoreInstanceState(Bundle state) {
    super.onRestoreInstanceState(state);
    logger.log("[" + tag + "] onRestoreInstanceState was called");

    // getInt returns 0 when the key is absent.
    initialPosition = state.getInt("PlaybackScreen.playbackLeft");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The screen stays open only when the keyboard state is YES or NO. Any other value, such as
    // HARDKEYBOARDHIDDEN_UNDEFINED, finishes the activity.
    if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES
        || newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
    } else {
      this.finish();
    }
  }

  @Override
  public final void onStarted() {
    logger.log("[" + tag + "] onMediaStreamStartSeek()");
    // The seek text is shown when a seek starts, and onComplete hides it again.
    seekText.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onComplete() {
    logger.log("[" + tag + "] onMediaStreamSeekComplete()");
    seekText.setVisibility(View.GONE);
  }

  @Override
  public final void onError2(ProgressListener2.ErrorSource errorSource, int errorStatus) {
    logger.log("[" + tag + "] onMediaStreamAborted()");
    // The abort handling is run through runOnUiThread, which runs it at once when the call is
    // already on the UI thread and otherwise posts it there.
    Runnable r = new StreamAbortRunnable(this, errorSource);
    StreamingPlaybackScreen.this.runOnUiThread(r);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = false;

    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      consumed = true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back closes the screen only while playback can be cancelled. Otherwise a dialog explains
      // why, and the key is still consumed.
      if (playbackCancellable) {
        finish();
      } else {
        dialog = new CustomDialog();
        dialog.showActionDialog(this, "GenieGO",
            "Cannot cancel playback\nwhile a live stream is initializing.",
            new StreamingResumeCallback(this), "OK");
      }
      consumed = true;
    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
      consumed = true;
    } else {
      // Keys not handled above fall through to the superclass.
      consumed = super.onKeyDown(keyCode, event);
    }

    return consumed;
  }

  @Override
  public final void onProgress(float progress) {
    Runnable r = new AspectRatioUpdateTask(this, progress);
    StreamingPlaybackScreen.this.runOnUiThread(r);
  }

  @Override
  public final void onCancel() {
    logger.log("[" + tag + "] onPlaylistUpdate");
    // The playlist position reported by the session is used as the controller's duration.
    int position = playbackSession.getPosition();
    logger.log("[" + tag + "]Using value accumulated from the playlist: "
        + position);
    mediaController.setDuration(position);
  }

  @Override
  public final void onRetry() {
  }

}
