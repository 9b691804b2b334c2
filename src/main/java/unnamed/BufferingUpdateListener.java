/*
 * Logs every buffering progress update from the media player as an error-level message on the
 * playback screen's logger, with the buffered percentage the player reports appended.
 */
package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.playback.PlaybackScreen;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    private PlaybackPreparedListener outer;

    BufferingUpdateListener(PlaybackPreparedListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp,
                                        int percent) {
        PlaybackScreen.getLogger(outer.screen).error("[PlaybackScreen] --------------------------------" + percent);
    }
}
