/*
 * Finishes setting up the media player once it is prepared. It hides the info view, sets full
 * volume, and installs the buffering, seek-complete, info and completion listeners, each given
 * this object so they can reach the screen. With auto-play pending, it restores the resume
 * position, starts playback and clears the auto-play flag. Looping is then turned off and the
 * controller's play/pause state is toggled; any exception is logged.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.syvovex.qew.ui.playback.PlaybackScreen;

/**
 * Listener triggered when VideoView is prepared to play video
 */
final public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    final PlaybackScreen screen;

    public PlaybackPreparedListener(PlaybackScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        try {
            // disable title on video
            PlaybackScreen.getInfoView(screen).setVisibility(View.GONE);

            PlaybackScreen.getLogger(screen).info("[PlaybackScreen] Prepare was done");
            mp.setVolume(1.0f, 1.0f);

            // register buffering update listener
            mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this));

            PlaybackScreen.getLogger(screen).info("[PlaybackScreen] setOnSeekCompleteListener onSeekComplete()");

            mp.setOnSeekCompleteListener(new SeekCompleteListener(this));

            mp.setOnInfoListener(new MediaInfoListener(this));

            mp.setOnCompletionListener(new PlaybackCompletionListener(this));

            if (PlaybackScreen.isAutoPlay(screen)) {
                screen.videoView.setInitialPosition(PlaybackScreen.getResumePosition(screen));
                screen.videoView.setPosition(PlaybackScreen.getResumePosition(screen));
                // Auto-play is cleared so this start-up path runs only once; SeekCompleteListener
                // also reads this flag when deciding whether to monitor a seek.
                PlaybackScreen.disableAutoPlay(screen);
                screen.videoView.setInitialComplete();
                screen.videoView.start();
                // start playback immediately
                mp.start();
                // A resume position of 0 means starting from the beginning, so no seek is issued.
                if (PlaybackScreen.getResumePosition(screen) > 0) {
                    screen.videoView.seekTo(PlaybackScreen.getResumePosition(screen));
                }
            }
            mp.setLooping(false);

            screen.mediaController.togglePlayPause();
        } catch (Exception e) {
            LogUtil
                    .logException("PlaybackScreen", "mVideoPlayer.onPrepared:  caught exception", e);
        }
    }


}
