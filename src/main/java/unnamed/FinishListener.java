package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * Action that finishes the playback screen.
 *
 */
public final class FinishListener implements Action {
    /** Reference to the playback screen to finish */
    private NexPlaybackScreen screen;

    /**
     * @param thePlaybackScreen the screen to finish
     */
    public FinishListener(final NexPlaybackScreen thePlaybackScreen) {
        this.screen = thePlaybackScreen;
    }
    
    public final void perform() {
        // perform does nothing but finish the screen.
        this.screen.finish();
    }
}
