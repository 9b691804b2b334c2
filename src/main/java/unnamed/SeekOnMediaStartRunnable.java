/*
 * Clears captions on the playback screen, enables the loading indicator for trick play and shows
 * it. Any exception is logged under the screen's tag instead of escaping run.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class SeekOnMediaStartRunnable implements Runnable {
    private NexPlaybackScreen screen;

    public SeekOnMediaStartRunnable(NexPlaybackScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        try {
            NexPlaybackScreen.clearCaptionsStatic(this.screen);
            NexPlaybackScreen.enableLoadingOnTrickplay(this.screen);
            NexPlaybackScreen.setLoadingShown(this.screen, true);
        } catch (Exception e) {
            LogUtil.logException("NexPlaybackScreen", "onMediaStartSeek:  caught exception", e);
        }
    }
}
