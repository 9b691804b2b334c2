package unnamed;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;

/**
 * Only clears the screen's dialog. Nothing else happens here.
 */
public final class ResumePlaybackCallback implements Action {
    private StreamingPlaybackScreenDeprecated screen;

    public ResumePlaybackCallback(StreamingPlaybackScreenDeprecated playbackScreen) {
        this.screen = playbackScreen;
    }

    @Override
    public final void perform() {
        StreamingPlaybackScreenDeprecated.clearDialog(this.screen);
    }
}
