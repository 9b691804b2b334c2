package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * Task run when a paused stream has resumed.
 *
 **/
public final class MediaStreamResumedTask implements Runnable {

    /** Reference to my parent Nex Playback Screen */
    private NexPlaybackScreen screen;
    
    /**
     * @param theScreen the playback screen to update
     */
    public MediaStreamResumedTask(final NexPlaybackScreen theScreen) {
        this.screen = theScreen;
    }
    
    public final void run() {
        // An exception while hiding the loading views is logged and swallowed, so it never leaves
        // run.
        try {
            // We have resumed playback after paused event
            NexPlaybackScreen.hideLoadingViews(this.screen);
            NexPlaybackScreen.disableLoadingOnTrickplay(this.screen);
        } catch (Exception e) {
            LogUtil.logException("NexPlaybackScreen", "onMediaStreamResumed:  caught exception", e);
        }
    }
}
