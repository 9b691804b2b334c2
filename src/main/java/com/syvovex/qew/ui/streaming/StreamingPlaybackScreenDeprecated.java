/*
 * Plays one streamed media item in a StreamingVideoView and controls it while it plays. onCreate
 * stops the engine, looks the media up by id, and wires the view, controller and listeners, or
 * shows a dialog that finishes the activity. Each onResume either sends the user to UnlockScreen
 * for a parental-controls check or sets the stream URI once and starts playback. onActivityResult
 * marks a passed unlock for the next onResume. onPause, onDestroy and the static helpers shut down
 * the view and playback session, and saved state carries the resume position across recreation.
 */
package com.syvovex.qew.ui.streaming;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.MediaObjectActivity;
import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;
import com.syvovex.qew.ui.widget.QewMediaController;

import javax.inject.Inject;

import unnamed.CustomDialog;
import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.MediaItemInfo3;
import unnamed.NetworkManager;
import unnamed.PlayerControls;
import unnamed.PlayerDatabase;
import unnamed.ProgressListener2;
import unnamed.ReflectiveLoader;
import unnamed.VideoPreparedListener;
import unnamed.PlaybackCompletionListener3;
import unnamed.PlaybackErrorListener;
import unnamed.PlaybackTouchListener2;
import unnamed.FinishActivityCallback;
import unnamed.ResumePlaybackCallback;
import unnamed.MediaStreamAbortedRunnable;
import unnamed.AspectRatioRunnable2;
import unnamed.PreferencesManager;

/**
 * Deprecated screen that sets up and controls the video playback screen used for streaming, while it is playing.
 */

public class StreamingPlaybackScreenDeprecated extends MediaObjectActivity implements ProgressListener2 {

    /**
     * Resolved in onCreate from the "mediaID" extra; null there means the stream was not found,
     * and no playback is set up.
     */
    private Media media;
    private TextView titleView;
    private TextView subtitleView;

    // the code to interface with the SDK Video Engine
    private PlayerControls playbackSession;

    // Video playback viewer and controller.
    public StreamingVideoView videoView;
    public QewMediaController mediaController;

    // All-purpose convenience dialog used here.
    private CustomDialog dialog;

    /**
     * Set true in onCreate and cleared only through clearPlayPending; onResume starts the view
     * only while it is true.
     */
    private boolean playPending = false;
    /**
     * Volatile, so a write made on another thread is seen by reads here.
     */
    private volatile boolean prepared;
    /**
     * Makes sure start4 and setVideoURI run once per activity instance, even though onResume runs
     * on every return to the screen.
     */
    private boolean urlSet;
    /**
     * Starting point for playback. It is read from the session in onCreate, refreshed in
     * onSaveInstanceState and restored from the bundle; zero means onResume skips
     * setInitialPosition.
     */
    private int resumePosition = 0;

    /**
     * True only between a successful unlock result and the end of the next onResume, so one unlock
     * covers one resume.
     */
    private boolean unlocked = false;
    /**
     * True only when media was found and has a non-empty stream URL; onResume does nothing with
     * the view otherwise.
     */
    private boolean mediaReady = false;

    @Inject
    private NetworkManager networkManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Disabled for the life of the screen; onDestroy turns it back on.
            setAlertReceiverEnabled(false);
            // The engine is stopped before its playback state is taken below; onDestroy later
            // pauses it and marks it dirty.
            qewEngine.stop();
            qewEngine.finish();
        }

        playPending = true;
        urlSet = false;

        Bundle bun = getIntent().getExtras();
        String mediaId = bun.getString("mediaID");
        // Falls back to the second manager when the first has no media with this id.
        media = allContentManager.findMedia(mediaId);
        if (media == null) {
            media = manager.findMedia(mediaId);
        }
        if (media != null) {
            setContentView(R.layout.streaming_playback_screen);

            prepared = false;
            playbackSession = qewEngine.getPlaybackState();
            playbackSession.setListener(this);
            titleView = (TextView) findViewById(R.id.video_title);
            subtitleView = (TextView) findViewById(R.id.video_subtitle);
            subtitleView.setVisibility(View.VISIBLE);
            videoView = (StreamingVideoView) findViewById(R.id.playback_display);
            // Read before the controller is given its initial time index, so the controller and
            // onResume's setInitialPosition use the same start point.
            resumePosition = playbackSession.getPosition();
            mediaController = (QewMediaController) findViewById(R.id.media_controller);
            mediaController.setMediaPlayer(videoView, media, true);
            mediaController.setInitialTimeIndex(resumePosition);
            videoView.setMediaController(mediaController);
            videoView.setParentActivity(this);

            // An empty stream URL leaves mediaReady false and leads to the error dialog below
            // instead of playback.
            if (media != null && !media.getStreamUrl().isEmpty()) {
                videoView.setSoundEffectsEnabled(true);
                videoView.setMedia(media);
                videoView.setOnPreparedListener(new VideoPreparedListener(this));
                videoView.setOnCompletionListener(new PlaybackCompletionListener3(this));
                videoView.setOnErrorListener(new PlaybackErrorListener(this));
                videoView.setOnTouchListener(new PlaybackTouchListener2(this));
                // Hardware volume keys adjust the music stream while this screen is in front.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaReady = true;
            } else {
                mediaReady = false;
            }

            if (!mediaReady) {
                // The error dialog gets a callback built from this activity, and the activity
                // stays open until the user answers.
                FinishActivityCallback finishCallback = new FinishActivityCallback(this);
                CustomDialog errorDialog = new CustomDialog();
                getResources();
                getResources();
                errorDialog.showMessageDialog(this
                        , "Playback Error"
                        , ""
                        , "Cannot complete your stream request at this time. Please try again later."
                        , finishCallback, null, "OK");
            }
        } else {
            // The media id matched nothing, so the only way out is an OK button that closes the
            // screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            FinishOnClickListener clickListener = new FinishOnClickListener(this);
            builder.setTitle(R.string.StreamingPlaybackScreen_StreamNotFoundDialog_title)
                    .setMessage(R.string.StreamingPlaybackScreen_StreamNotFoundDialog_body)
                    .setPositiveButton(R.string.Common_Button_OK, clickListener);
            AlertDialog alert = builder.create();
            alert.show();
        }

    } // end onCreate()

    /**
     * Dismisses the dialog first, then finishes the activity it was given, which is this screen's
     * instance.
     */
    final class FinishOnClickListener implements DialogInterface.OnClickListener {
        private final StreamingPlaybackScreenDeprecated activity;
        private StreamingPlaybackScreenDeprecated owner = StreamingPlaybackScreenDeprecated.this;

        public FinishOnClickListener(StreamingPlaybackScreenDeprecated activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if returning from a parental controls unlock, tell the playback screen to play.
        if (requestCode == 4) {
            if (resultCode != 5) {
                finish();
            } else {
                unlocked = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Any Throwable from the body is rethrown through sneakyThrow unchanged, because onResume
        // cannot declare checked exceptions.
        try {
            super.onResume();

            // invokes a static hook looked up by name
            try {
                ReflectiveLoader.loadClass("\u02e4").getMethod("\u02ca", null).invoke(null, null);
            } catch (Throwable e) {
                // Rethrows the cause, so an exception thrown by the invoked method surfaces as
                // itself rather than wrapped by reflection.
                throw e.getCause();
            }

            if (mediaReady) {
                try {
                    if (videoView != null) {
                        // Unlock is required only when no unlock has just passed, controls are
                        // locked, and the media's rating is not enabled.
                        if (!unlocked && PreferencesManager.isParentalControlsLocked()
                                && !PreferencesManager.isSettingEnabled(media.getRating())) {
                            Intent intent = new Intent(this, UnlockScreen.class);
                            intent.putExtra("unlockMode", 1);
                            startActivityForResult(intent, 4);
                        } else {
                            if (resumePosition != 0) {
                                videoView.setInitialPosition(resumePosition);
                                this.logger.debug("[StreamingPlaybackScreen] doPlay:  set starting position to " + resumePosition);
                            }
                            // Starting the session and setting the URI again on a later resume
                            // would restart the stream, so it is done once.
                            if (!urlSet) {
                                playbackSession.start4();
                                videoView.setVideoURI(Uri.parse(playbackSession.getCurrentState()));
                                videoView.setKeepScreenOn(true);
                                urlSet = true;
                            }
                            videoView.requestFocus();
                            // Playback starts only while playPending is set. Once it has been
                            // cleared, resuming refocuses the view without starting it.
                            if (playPending) {
                                videoView.start();
                                media.setPlaying(true);
                                // Requires media to be a MediaItemInfo3. Any exception here is
                                // caught below, which resets the session and finishes the screen.
                                PlayerDatabase.getInstance().putMedia((MediaItemInfo3) media);
                                this.logger.info("[StreamingPlaybackScreen] doPlay: media.state = " + media.getState().toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while starting ends the screen instead of leaving a half-set-up
                    // player.
                    this.logger.debug("[StreamingPlaybackScreen] doPlay:  caught exception; aborting playback: " + e.getMessage());
                    if (this.playbackSession != null)
                        this.playbackSession.reset();
                    finish();
                }
            }
            // Cleared even when mediaReady is false, so a later lock check is never skipped.
            unlocked = false;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stop playing.
     */
    @Override
    public void onPause() {
        try {
            // Suspend only applies to a playing view, but closePlayback runs either way and stops
            // the session.
            if (videoView != null && videoView.isPlaying())
                videoView.suspend();
        } catch (Exception e) {
            LogUtil.logException("StreamingPlaybackScreen", "pausePlayback:  caught exception", e);
        }
        closePlayback();

        super.onPause();
    }

    @Override
    public final void onReady() {
        super.onReady();
        boolean isPrepared = this.prepared;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the YES and NO values keep the screen. For example, HARDKEYBOARDHIDDEN_UNDEFINED or
        // any other value finishes the activity.
        switch (newConfig.hardKeyboardHidden) {
            case Configuration.HARDKEYBOARDHIDDEN_YES:
            case Configuration.HARDKEYBOARDHIDDEN_NO:
                break;
            default:
                this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The session is reset both before closePlayback and again after the listener is
            // removed, so its final state is reset.
            if (this.playbackSession != null)
                this.playbackSession.reset();
            closePlayback();
            if (mediaController != null) {
                // Marks the controller non-seekable before its shared static handler is dropped.
                mediaController.seekable = false;
                if (QewMediaController.handler != null) {
                    // Pending handler messages with these two codes are removed before the static
                    // handler is cleared, so none is delivered after the screen is gone.
                    QewMediaController.handler.removeMessages(4014010);
                    QewMediaController.handler.removeMessages(4014011);
                    QewMediaController.handler = null;
                }
            }
            qewEngine.pause();
            qewEngine.markDirty();
            setAlertReceiverEnabled(true);
            if (this.playbackSession != null) {
                this.playbackSession.removeListener(this);
                this.playbackSession.reset();
            }
        } catch (Exception e) {
            LogUtil.logException("StreamingPlaybackScreen", "onDestroy:  caught exception", e);
        }
        super.onDestroy();
    }

    /**
     * stop the video view and close the stream session.
     */
    private void closePlayback() {
        // The controller's paused and loading flags are cleared before the view stops. This
        // assumes mediaController was set whenever videoView was, as onCreate does.
        try {
            if (videoView != null) {
                videoView.clearFocus();
                mediaController.pausedByUser = false;
                mediaController.isLoading = false;
                videoView.stopPlayback();
            }
            // Runs even when there is no view. A failure here, such as a null session when media
            // was not found, is only logged.
            playbackSession.stop();
        } catch (Exception e) {
            LogUtil.logException("StreamingPlaybackScreen", "closePlayback:  caught exception", e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        this.logger.debug("[StreamingPlaybackScreen] onSaveInstanceState was called");

        // refresh the stored position from the current media playback marker
        int left;
        // A zero position never overwrites the stored one. For example, with resumePosition 5000
        // and a current position of 0, 5000 is saved.
        if (videoView != null && (left = videoView.getCurrentPosition()) != 0) {
            this.resumePosition = left;
        }
        this.logger.debug("[StreamingPlaybackScreen] onSaveInstanceState, playback mInitialPosition = " + this.resumePosition);

        outState.putInt("PlaybackScreen.playbackLeft", this.resumePosition); // saves the playback position to
        // establish the next start position.
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.logger.debug("[StreamingPlaybackScreen] onRestoreInstanceState was called");
        //restore playback location
        resumePosition = savedInstanceState.getInt("PlaybackScreen.playbackLeft");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and search are consumed. Back never leaves directly; it always asks for
        // confirmation first.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                boolean v = this.prepared;
                // always use dialog to ask whether or not to exit.
                dialog = new CustomDialog();
                // The dialog's action callback is built with this activity.
                dialog.showActionDialog(this,
                        getString(R.string.ClosePlayer),
                        getString(R.string.Playback_Close_Confirmation),
                        new ResumePlaybackCallback(this),
                        getString(R.string.Common_Button_Cancel));
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError2(ProgressListener2.ErrorSource errorSource, int arg1) {
        // Error handling is posted to the UI thread with the error source, because this callback
        // may arrive off that thread.
        runOnUiThread(new MediaStreamAbortedRunnable(this, errorSource));
    }

    @Override
    public final void onProgress(float arg0) {
        // The progress value is handed to a runnable on the UI thread.
        runOnUiThread(new AspectRatioRunnable2(this, arg0));
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onCancel() {
    }


    /**
     * Static accessors let code holding an instance read or change its private state.
     */
    public static NetworkManager getNetworkManager(StreamingPlaybackScreenDeprecated x) {
        return x.networkManager;
    }

    public static Logger getLogger(StreamingPlaybackScreenDeprecated x) {
        return x.logger;
    }

    public static boolean isPlayPending(StreamingPlaybackScreenDeprecated x) {
        return x.playPending;
    }

    public static int getResumePosition(StreamingPlaybackScreenDeprecated x) {
        return x.resumePosition;
    }

    /**
     * Clears playPending so later resumes do not restart playback; the return value is always
     * false.
     */
    public static boolean clearPlayPending(StreamingPlaybackScreenDeprecated x) {
        x.playPending = false;
        return false;
    }

    public static CustomDialog clearDialog(StreamingPlaybackScreenDeprecated x) {
        x.dialog = null;
        // Drops the reference to the exit dialog; always returns null.
        return null;
    }

    public static void releasePlayback(StreamingPlaybackScreenDeprecated x) {
        // Resets the session before closePlayback stops the view and the session.
        x.playbackSession.reset();
        x.closePlayback();
    }

    public static void closeScreen(StreamingPlaybackScreenDeprecated x) {
        x.closePlayback();
    }

    // rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
