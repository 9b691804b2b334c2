/*
 * Completion callback that clears the playback screen's current dialog through the static
 * clearDialog helper when onComplete fires.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;

public final class ResumePlaybackCallback implements Callback {
    private StreamingPlaybackScreenDeprecated screen;

    public ResumePlaybackCallback(StreamingPlaybackScreenDeprecated playbackScreen) {
        this.screen = playbackScreen;
    }

    @Override
    public final void onComplete() {
        StreamingPlaybackScreenDeprecated.clearDialog(this.screen);
    }
}
