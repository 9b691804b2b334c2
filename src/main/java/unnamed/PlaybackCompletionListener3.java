/*
 * When streaming playback completes, runs the screen's close routine and then finishes the
 * deprecated streaming screen.
 */
package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;

public final class PlaybackCompletionListener3 implements MediaPlayer.OnCompletionListener {
    private StreamingPlaybackScreenDeprecated screen;

    public PlaybackCompletionListener3(StreamingPlaybackScreenDeprecated screen) {
        this.screen = screen;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The close routine runs before finish is requested.
        StreamingPlaybackScreenDeprecated.closeScreen(this.screen);
        this.screen.finish();
    }
}
