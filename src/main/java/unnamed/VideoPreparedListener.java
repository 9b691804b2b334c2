/*
 * Prepared-player callback for the deprecated streaming screen. It sets full volume, and if a play
 * request is pending it sets the initial position, clears the request and starts the video. It
 * seeks when the resume position is positive and sets the media controller's flags. Exceptions are
 * logged, not rethrown.
 */
package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;
import com.syvovex.qew.ui.streaming.StreamingVideoView;
import com.syvovex.qew.ui.widget.QewMediaController;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

  private StreamingPlaybackScreenDeprecated owner;

  public VideoPreparedListener(StreamingPlaybackScreenDeprecated owner) {
    this.owner = owner;
  }


  public final void onPrepared(MediaPlayer mp) {

    try {
      Logger logger = StreamingPlaybackScreenDeprecated.getLogger(this.owner);
      logger.info("[StreamingPlaybackScreen] Prepare is done");

      // 1.0 is full volume, applied to both the left and right channels.
      float volume = 1.0F;
      mp.setVolume(volume, volume);

      if (StreamingPlaybackScreenDeprecated.isPlayPending(this.owner)) {

        this.owner.videoView.setInitialPosition(StreamingPlaybackScreenDeprecated.getResumePosition(this.owner));
        // The pending flag is cleared before starting, so a later prepare does not start playback
        // again unless the flag is set anew.
        StreamingPlaybackScreenDeprecated.clearPlayPending(this.owner);

        StreamingVideoView videoView = this.owner.videoView;
        videoView.start();

        if (StreamingPlaybackScreenDeprecated.getResumePosition(this.owner) > 0) {
          videoView = this.owner.videoView;
          int position = StreamingPlaybackScreenDeprecated.getResumePosition(this.owner);
          videoView.seekTo(position);
        }

        QewMediaController controller = this.owner.mediaController;
        // The flags are set only when the controller is not already loading and has a player.
        if (!controller.isLoading && controller.mediaPlayer != null) {

          controller.autoPlay = true;
          controller.pausedByUser = true;
          controller.isLoading = true;
        }
      }
    } catch (Exception e) {
      LogUtil.logException("StreamingPlaybackScreen", "mVideoPlayer.onPrepared:  caught exception", e);
    }
  }
}
