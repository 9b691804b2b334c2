package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;

/**
 * Simple MediaPlayer OnErrorListener which logs the error and reports it as
 * not handled.
 */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    private StreamingPlaybackScreenDeprecated screen;

    public PlaybackErrorListener(StreamingPlaybackScreenDeprecated screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.error("StreamingPlaybackScreen", "onError:  what " + what
				+ ", extra " + extra);
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call its
        // OnCompletionListener.
        return false;
    }
}
