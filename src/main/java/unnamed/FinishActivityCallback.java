/*
 * Completion callback that closes the playback activity by calling finish on the stored screen
 * when onComplete fires.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;

public final class FinishActivityCallback implements Callback {
    private StreamingPlaybackScreenDeprecated screen;

    public FinishActivityCallback(StreamingPlaybackScreenDeprecated playbackScreen) {
        this.screen = playbackScreen;
    }

    @Override
    public final void onComplete() {
        this.screen.finish();
    }
}
